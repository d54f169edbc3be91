/*
 * Base for group templates that turn a fixed number of resources into DisplayWrappers sized to the
 * screen. A subclass supplies the item count, each position's share of the row, the row total and
 * a factory method. createDisplayWrappers combines these and keeps the result in wrappers, which
 * stays null until the first successful call.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import com.jaltevio.lcc.entity.Resource;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class WrapperGroupTransformer<W extends DisplayWrapper> {

    protected ArrayList<W> wrappers;

    public ArrayList<W> getWrappers() {
        return wrappers;
    }

    public ArrayList<W> createDisplayWrappers(int maxSpanSize, List<Resource> resources) {
        // On rejection this returns null without touching wrappers, so a list from an earlier call
        // remains.
        if (size() <= 0 || resources == null || resources.size() != size()) {
            return null;
        }

        if (totalSpanSizeInRow() <= 0) {
            return null;
        }
        double screenWidth = ScreenUtils.getScreenWidth();
        // Each successful call replaces the previous list with a new one.
        wrappers = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            // The division happens before the multiplication. For template G at position 0,
            // maxSpanSize 12 gives 12 / 4 * 3 = 9, but maxSpanSize 6 gives 6 / 4 * 3 = 3.
            int groupSpanSize = maxSpanSize / totalSpanSizeInRow() * spanSizeInRow(i);
            // For template G at position 0 with screen width 1080, the width is 1080 / 4 * 3 =
            // 810.
            double itemWidth = (screenWidth / totalSpanSizeInRow()) * spanSizeInRow(i);
            W displayWrapper = createWrapper(itemWidth, groupSpanSize, resources.get(i));
            wrappers.add(displayWrapper);
        }
        return wrappers;
    }


    public abstract String type();

    public abstract int size();

    abstract W createWrapper(double screenWidth, int maxSpanSize, Resource res);

    abstract int spanSizeInRow(int position);

    public abstract int totalSpanSizeInRow();

}

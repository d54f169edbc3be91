/*
 * Three-item square template in a row split into three parts. The first item takes two parts and
 * the other two items take one part each. At screen width 1080, the first item is a 720 square and
 * the others are 360 squares.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import com.jaltevio.lcc.entity.Resource;

public class WrapperGroupETransform extends BaseWrapperGroupTransformer<DisplayWrapper> {

    @Override
    public String type() {
        return "TemplateE";
    }

    @Override
    public int size() {
        return 3;
    }


    @Override
    DisplayWrapper createWrapper(double screenWidth, int maxSpanSize, Resource res) {
        return new DisplayWrapper(screenWidth, maxSpanSize, res) {
            @Override
            double aspectRatio() {
                return 1.0D;
            }
        };
    }

    @Override
    int spanSizeInRow(int position) {
        // Position 0 gets span 2, and positions 1 and 2 get span 1, so the spans add up to the
        // total of 3.
        return position >= 1 ? 1 : 2;
    }

    @Override
    public int totalSpanSizeInRow() {
        return 3;
    }

}

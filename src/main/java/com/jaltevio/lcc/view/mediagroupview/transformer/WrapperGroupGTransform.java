/*
 * Four-item square template in a row split into four parts. The first item takes three parts and
 * the next three items take one part each. At screen width 1080, this gives one 810 square and
 * three 270 squares, which MediaWrapperGGroupView uses to size its cells.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import com.jaltevio.lcc.entity.Resource;

public class WrapperGroupGTransform extends BaseWrapperGroupTransformer<DisplayWrapper> {

    @Override
    public String type() {
        return "TemplateG";
    }

    @Override
    public int size() {
        return 4;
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
        return position >= 1 ? 1 : 3;
    }

    @Override
    public int totalSpanSizeInRow() {
        return 4;
    }
}

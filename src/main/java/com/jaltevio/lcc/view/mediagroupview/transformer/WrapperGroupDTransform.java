/*
 * Two-item template with equal halves and square items. At screen width 1080, each item is 540 by
 * 540. Each item takes half of the maxSpanSize given to createDisplayWrappers, for example 3 of 6.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import com.jaltevio.lcc.entity.Resource;

public class WrapperGroupDTransform extends BaseWrapperGroupTransformer<DisplayWrapper> {

    @Override
    public String type() {
        return "TemplateD";
    }

    @Override
    public int size() {
        return 2;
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
        return 1;
    }

    @Override
    public int totalSpanSizeInRow() {
        return 2;
    }

}

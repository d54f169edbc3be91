/*
 * Two-item template with equal halves, span 1 of 2 each, and a fixed width-to-height ratio of
 * 0.75, so each item is taller than it is wide. At screen width 1080, each item is 540 wide and
 * 720 high.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import com.jaltevio.lcc.entity.Resource;

public class WrapperGroupCTransform extends BaseWrapperGroupTransformer<DisplayWrapper> {

    @Override
    public String type() {
        return "TemplateC";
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
                return 0.75D;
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

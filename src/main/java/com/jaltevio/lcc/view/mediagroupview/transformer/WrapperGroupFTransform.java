/*
 * Three-item template of equal square thirds, span 1 of 3 each. At screen width 1080, each item is
 * 360 by 360. With maxSpanSize 6, each item takes 2 grid spans.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import com.jaltevio.lcc.entity.Resource;

public class WrapperGroupFTransform extends BaseWrapperGroupTransformer<DisplayWrapper> {

    @Override
    public String type() {
        return "TemplateF";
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
        return 1;
    }

    @Override
    public int totalSpanSizeInRow() {
        return 3;
    }

}

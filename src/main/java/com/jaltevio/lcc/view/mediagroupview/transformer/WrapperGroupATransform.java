/*
 * Single-item template that fills the whole row, taking span 1 of 1. Its height follows the
 * resource's own shape within the clamp. At width 1080, a 1920x1080 resource gives ratio 1.777 and
 * height 607.5. A 100x200 resource gives 0.5, which is raised to 1, for height 1080. The generator
 * maps both TemplateA and TemplateB to this class.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import com.jaltevio.lcc.entity.Resource;

public class WrapperGroupATransform extends BaseWrapperGroupTransformer<DisplayWrapper> {

    @Override
    public String type() {
        return "TemplateA";
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    DisplayWrapper createWrapper(double screenWidth, int maxSpanSize, Resource res) {
        return new DisplayWrapper(screenWidth, maxSpanSize, res) {
            @Override
            double aspectRatio() {
                // clamp the resource's aspect ratio to [1, 16:9]
                double m = res.getWidth().doubleValue() / res.getHeight().doubleValue();
                if ((m < 1.0D)) m = 1.0D;
                else if ((m > 1.7777777777777777)) m = 1.7777777777777777;
                return m;
            }
        };
    }

    @Override
    int spanSizeInRow(int position) {
        return 1;
    }

    @Override
    public int totalSpanSizeInRow() {
        return 1;
    }
}

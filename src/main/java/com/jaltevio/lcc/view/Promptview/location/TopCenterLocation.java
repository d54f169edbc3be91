/*
 * Places content above the anchor: y subtracts the anchor height, and x subtracts half the
 * anchor-minus-content width difference.
 */
package com.jaltevio.lcc.view.Promptview.location;

import android.view.View;

/**
 * Describe:顶部居中
 */
public class TopCenterLocation  implements ICalculateLocation {

    public TopCenterLocation() {

    }

    @Override
    public int[] calculate(int[] baseLocation, View contentView, View anchorView) {
        int[] xy = new int[2];
        int halfOffsetX = (anchorView.getWidth() - contentView.getWidth()) / 2;
        xy[0] = baseLocation[0] - halfOffsetX;
        // Moves up by the anchor's height, not the content's.
        xy[1] = baseLocation[1] - anchorView.getHeight();
        return xy;
    }
}

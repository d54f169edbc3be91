/*
 * Places content above the anchor: y subtracts the anchor height, and x subtracts the full
 * anchor-minus-content width difference.
 */
package com.jaltevio.lcc.view.Promptview.location;

import android.view.View;

/**
 * Describe:顶部右侧
 */
public class TopRightLocation implements ICalculateLocation {

    public TopRightLocation() {

    }

    @Override
    public int[] calculate(int[] baseLocation, View contentView, View anchorView) {
        int[] xy = new int[2];
        // An anchor 100 px wide with content 60 px wide gives 40, so x becomes base x minus 40.
        int offsetX = anchorView.getWidth() - contentView.getWidth();
        xy[0] = baseLocation[0] - offsetX;
        xy[1] = baseLocation[1] - anchorView.getHeight();
        return xy;
    }
}

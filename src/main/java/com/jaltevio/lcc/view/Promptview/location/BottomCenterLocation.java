/*
 * Places content below the anchor: y adds the anchor height, and x subtracts half the difference
 * between the anchor and content widths.
 */
package com.jaltevio.lcc.view.Promptview.location;

import android.view.View;

/**
 * Describe:底部居中
 */
public class BottomCenterLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] baseLocation, View contentView, View anchor) {
        int[] xy = new int[2];
        // An anchor 100 px wide with content 60 px wide gives 20, so x is base x minus 20; integer
        // division truncates.
        int halfOffsetX = (anchor.getWidth() - contentView.getWidth()) / 2;
        xy[0] = baseLocation[0] - halfOffsetX;
        xy[1] = baseLocation[1] + anchor.getHeight();

        return xy;
    }
}

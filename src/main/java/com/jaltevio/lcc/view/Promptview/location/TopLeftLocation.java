/*
 * Keeps the base x unchanged and moves y up by the anchor height, so the content sits above the
 * base point.
 */
package com.jaltevio.lcc.view.Promptview.location;

import android.view.View;

/**
 * Describe:顶部左侧
 */
public class TopLeftLocation implements ICalculateLocation {

    public TopLeftLocation() {

    }

    @Override
    public int[] calculate(int[] baseLocation, View contentView, View anchorView) {

        int[] xy = new int[2];
        xy[0] = baseLocation[0];
        xy[1] = baseLocation[1] - anchorView.getHeight();
        return xy;
    }
}

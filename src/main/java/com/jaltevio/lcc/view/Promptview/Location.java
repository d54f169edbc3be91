/*
 * Maps each prompt position to the strategy object that turns the anchor's screen position and the
 * measured prompt size into popup coordinates; PromptViewHelper reads calculateLocation directly
 * when it shows the prompt.
 */
package com.jaltevio.lcc.view.Promptview;

import com.jaltevio.lcc.view.Promptview.location.BottomCenterLocation;
import com.jaltevio.lcc.view.Promptview.location.ICalculateLocation;
import com.jaltevio.lcc.view.Promptview.location.TopCenterLocation;
import com.jaltevio.lcc.view.Promptview.location.TopLeftLocation;
import com.jaltevio.lcc.view.Promptview.location.TopRightLocation;

/**
 * 提示框相对锚点 View 的位置，每个位置对应 location 包里的一种计算方式
 */
public enum Location {
    TOP_LEFT(new TopLeftLocation()),
    TOP_CENTER(new TopCenterLocation()),
    TOP_RIGHT(new TopRightLocation()),
    BOTTOM_CENTER(new BottomCenterLocation());

    /**
     * One strategy instance per constant, shared by every prompt that uses that position.
     */
    final ICalculateLocation calculateLocation;

    Location(ICalculateLocation calculateLocation) {
        this.calculateLocation = calculateLocation;
    }
}

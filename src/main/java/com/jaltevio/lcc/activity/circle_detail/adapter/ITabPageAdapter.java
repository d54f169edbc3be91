/*
 * Contract for tab page adapters to receive select-mode changes and the circle's state.
 */
package com.jaltevio.lcc.activity.circle_detail.adapter;

import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;

public interface ITabPageAdapter {
    void notifyWithSelectMode(boolean selectMode);

    void setCircle(CircleDetailResponse.CircleState circle);
}

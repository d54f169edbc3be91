/*
 * Carries the circle returned by the API, on top of the common reply fields from ApiResponse.
 */
package com.jaltevio.lcc.activity.circle_info;

import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.net.ApiResponse;

/**
 * Reply of /api/circle/get: the circle with its members.
 */
public class CircleInfoResponse extends ApiResponse {

    /**
     * Stays null if the reply has no circle field. Callers should check before use.
     */
    private Circle circle;

    public Circle getCircle() {
        return circle;
    }
}

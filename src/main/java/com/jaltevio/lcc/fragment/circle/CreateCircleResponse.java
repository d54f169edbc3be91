/*
 * ApiResponse subtype that adds one circleId string with a plain getter and setter.
 */
package com.jaltevio.lcc.fragment.circle;

import com.jaltevio.lcc.net.ApiResponse;

public class CreateCircleResponse extends ApiResponse {

    private String circleId;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}

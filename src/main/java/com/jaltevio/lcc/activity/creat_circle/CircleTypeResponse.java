/*
 * Carries the list of circle kinds the user may create.
 */
package com.jaltevio.lcc.activity.creat_circle;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * Reply of /api/circle/type/list.
 */
public class CircleTypeResponse extends ApiResponse {

    /**
     * Null when the reply leaves the list out.
     */
    private List<CircleType> circleTypes;

    public List<CircleType> getCircleTypes() {
        return circleTypes;
    }
}

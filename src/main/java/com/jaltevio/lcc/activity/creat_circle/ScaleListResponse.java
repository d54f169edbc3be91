/*
 * Response body for the circle scale request, carrying the list of scale entries that the view
 * model publishes.
 */
package com.jaltevio.lcc.activity.creat_circle;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

public class ScaleListResponse extends ApiResponse {
    
    /**
     * Filled by GsonUtils from the response JSON; stays null if the field is absent.
     */
    private List<ScaleModel> circleScales;

    public List<ScaleModel> getCircleScales() {
        return circleScales;
    }

    public void setCircleScales(List<ScaleModel> circleScales) {
        this.circleScales = circleScales;
    }
}

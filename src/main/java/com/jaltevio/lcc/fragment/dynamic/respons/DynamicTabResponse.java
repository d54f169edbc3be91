/*
 * Bundles the combined circle data and the dynamic-feed list into one ApiResponse for a single
 * tab, with setters so either part can be replaced after construction.
 */
package com.jaltevio.lcc.fragment.dynamic.respons;

import com.jaltevio.lcc.net.ApiResponse;

public class DynamicTabResponse extends ApiResponse {


    /**
     * 圈子列表数据
     */
    private AllCircleResponse circleListResponse;

    private DynamicListResponse dynamicListResponse;

    /**
     * The circle argument is an AllCircleResponse, not a plain circle list, despite the field
     * name.
     */
    public DynamicTabResponse(AllCircleResponse circleListResponse, DynamicListResponse dynamicListResponse) {
        this.circleListResponse = circleListResponse;
        this.dynamicListResponse = dynamicListResponse;
    }

    public AllCircleResponse getCircleListResponse() {
        return circleListResponse;
    }

    public void setCircleListResponse(AllCircleResponse circleListResponse) {
        this.circleListResponse = circleListResponse;
    }

    public DynamicListResponse getDynamicListResponse() {
        return dynamicListResponse;
    }

    public void setDynamicListResponse(DynamicListResponse dynamicListResponse) {
        this.dynamicListResponse = dynamicListResponse;
    }
}

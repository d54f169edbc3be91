/*
 * Holds the recommended-circles result and the user's own circle list together as one ApiResponse,
 * set only through the constructor.
 */
package com.jaltevio.lcc.fragment.dynamic.respons;

import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.net.ApiResponse;

public class AllCircleResponse extends ApiResponse {
    /**
     * 推荐圈子列表
     */
    private RecommendCircleResponse recommendCircleResponse;
    /**
     * 我的圈子列表
     * */
    private CircleListResponse circleListResponse;

    /**
     * Parameters come in the opposite order to the field declarations: the user's own list first,
     * then the recommended list.
     */
    public AllCircleResponse(CircleListResponse circleListResponse, RecommendCircleResponse recommendCircleResponse) {
        this.circleListResponse = circleListResponse;
        this.recommendCircleResponse = recommendCircleResponse;
    }

    public CircleListResponse getCircleListResponse() {
        return circleListResponse;
    }

    public RecommendCircleResponse getRecommendCircleResponse() {
        return recommendCircleResponse;
    }
}

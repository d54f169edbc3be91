/*
 * Circle-list reply on the common ApiResponse. It holds one page of circles, the lastId cursor to
 * send for the next page, and three strings for the root entry, all kept as the server formats
 * them. setCircles lets a caller replace the list.
 */
package com.jaltevio.lcc.fragment.circle;

import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * A list of circles; lastId is the cursor of the next page. The rootCircle* values describe the
 * "全部" entry of the feed.
 */
public class CircleListResponse extends ApiResponse {

    private List<Circle> circles;
    private String lastId;
    private String rootCircleName;
    private String rootCircleAvatar;
    /**
     * The update time as text; no date parsing is done here.
     */
    private String rootCircleUpdateTime;

    public List<Circle> getCircles() {
        return circles;
    }

    public void setCircles(List<Circle> circles) {
        this.circles = circles;
    }

    public String getLastId() {
        return lastId;
    }

    public String getRootCircleName() {
        return rootCircleName;
    }

    public String getRootCircleAvatar() {
        return rootCircleAvatar;
    }

    public String getRootCircleUpdateTime() {
        return rootCircleUpdateTime;
    }
}

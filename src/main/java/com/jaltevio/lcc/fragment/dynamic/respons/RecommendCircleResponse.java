/*
 * Carries a list of recommended circles plus two display flags, showMore and showList, all filled
 * in through setters.
 */
package com.jaltevio.lcc.fragment.dynamic.respons;

import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

public class RecommendCircleResponse extends ApiResponse {
    private boolean showMore;
    private boolean showList;
    private List<Circle> circles;

    public boolean isShowMore() {
        return showMore;
    }

    public boolean isShowList() {
        return showList;
    }

    /**
     * The accessor is named getCircleList while the field is circles; a null list is returned as
     * is.
     */
    public List<Circle> getCircleList() {
        return circles;
    }

    public void setCircleList(List<Circle> circles){
        this.circles = circles;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

}

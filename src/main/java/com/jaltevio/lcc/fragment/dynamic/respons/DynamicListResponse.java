/*
 * Feed-page reply on ApiResponse. Its items use the detail screen's header model, and a nested
 * PageInfo carries page-number paging.
 */
package com.jaltevio.lcc.fragment.dynamic.respons;

import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * One page of the feed. pageInfo.pageNum is the page to ask for next; lastPage ends the paging.
 */
public class DynamicListResponse extends ApiResponse {

    private List<DynamicHeaderResponse> dynamics;
    private PageInfo pageInfo;

    public List<DynamicHeaderResponse> getDynamics() {
        return dynamics;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Both fields are primitives, so a reply without them yields page 0 and lastPage false.
     */
    public static class PageInfo {
        private int pageNum;
        private boolean lastPage;

        public int getPageNum() {
            return pageNum;
        }

        public boolean isLastPage() {
            return lastPage;
        }
    }
}

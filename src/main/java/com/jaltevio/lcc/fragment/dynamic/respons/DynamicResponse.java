/*
 * Cursor-paged reply on ApiResponse. It carries full Dynamic entries plus lastId, unlike the
 * page-number paging of DynamicListResponse.
 */
package com.jaltevio.lcc.fragment.dynamic.respons;

import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * One page of dynamics for the media viewer; lastId is the cursor of the next page.
 */
public class DynamicResponse extends ApiResponse {

    private List<Dynamic> dynamics;
    private String lastId;

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public String getLastId() {
        return lastId;
    }
}

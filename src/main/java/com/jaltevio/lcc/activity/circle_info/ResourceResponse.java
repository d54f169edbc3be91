/*
 * Carries one page of resources and the cursor for the next page.
 */
package com.jaltevio.lcc.activity.circle_info;

import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * One page of resources; lastId is the cursor of the next page.
 */
public class ResourceResponse extends ApiResponse {

    private List<Resource> resources;
    /**
     * Sent back on the next request to continue after this page.
     */
    private String lastId;

    public List<Resource> getResources() {
        return resources;
    }

    public String getLastId() {
        return lastId;
    }
}

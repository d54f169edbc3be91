/*
 * Carries the tips text of the publish reply beside the shared ApiResponse fields, readable only
 * through its getter.
 */
package com.jaltevio.lcc.activity.home;

import com.jaltevio.lcc.net.ApiResponse;

/**
 * Reply of /api/dynamic/publish. tips is shown for print orders.
 */
public class PublishResponse extends ApiResponse {

    private String tips;

    public String getTips() {
        return tips;
    }
}

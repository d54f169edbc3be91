/*
 * Carries a nullable bind flag on top of the fields ApiResponse provides.
 */
package com.jaltevio.lcc.activity.media;

import com.jaltevio.lcc.net.ApiResponse;

public class BindResponse extends ApiResponse {

    private Boolean bind;

    public Boolean getBind() {
        return bind;
    }

    public void setBind(Boolean bind) {
        this.bind = bind;
    }
}

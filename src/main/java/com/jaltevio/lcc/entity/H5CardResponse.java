/*
 * Extends ApiResponse with one H5Card payload, exposed through a plain getter and setter.
 */
package com.jaltevio.lcc.entity;

import com.jaltevio.lcc.net.ApiResponse;

public class H5CardResponse extends ApiResponse {
    private H5Card share;

    public H5Card getShare() {
        return share;
    }

    public void setShare(H5Card share) {
        this.share = share;
    }
}

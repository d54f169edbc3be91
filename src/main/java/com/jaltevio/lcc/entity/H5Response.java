/*
 * Extends the common ApiResponse reply with one field: the share card that the reply carries.
 */
package com.jaltevio.lcc.entity;

import com.jaltevio.lcc.net.ApiResponse;

/**
 * Reply of /api/h5/get: the share card built by the server.
 */
public class H5Response extends ApiResponse {

    private H5Card card;

    public H5Card getCard() {
        return card;
    }
}

/*
 * Extends the common ApiResponse reply with the single dynamic that a detail request returns.
 */
package com.jaltevio.lcc.fragment.dynamic.respons;

import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.net.ApiResponse;

/**
 * One dynamic with its resources.
 */
public class DynamicInfoResponse extends ApiResponse {

    private Dynamic dynamic;

    public Dynamic getDynamic() {
        return dynamic;
    }
}

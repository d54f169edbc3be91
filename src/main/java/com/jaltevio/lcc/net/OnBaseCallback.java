/*
 * Callback pair for a request: success receives the response text, and error receives the failure.
 */
package com.jaltevio.lcc.net;

import com.jaltevio.lcc.net.exception.ApiException;

public interface OnBaseCallback  {
    /**
     * 请求成功
     */
    void success(String data);

    /**
     * 请求失败
     */
    void error(ApiException e);
}

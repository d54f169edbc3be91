package com.jaltevio.lcc.entity;

import com.jaltevio.lcc.net.ApiResponse;

/**
 * OSS upload credentials from /api/resource/auth: the signing keys, the endpoint and bucket, and
 * the server callback settings.
 */
public class Auth extends ApiResponse {

    private String ak;
    private String sk;
    private String endpoint;
    private String bucket;
    private String callbackUrl;
    private String callbackHost;
    private String callbackBodyType;

    public String getAk() {
        return ak;
    }

    public String getSk() {
        return sk;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCallbackHost() {
        return callbackHost;
    }

    public String getCallbackBodyType() {
        return callbackBodyType;
    }
}

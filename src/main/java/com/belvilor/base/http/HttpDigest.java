package com.belvilor.base.http;

/**
 * Builds the value of an HTTP Digest Authorization header.
 */
public interface HttpDigest {

    /**
     * @param path the signed path, without url parameters
     */
    String buildDigest(String userName, String password, String nonce, String opaque, String path);
}

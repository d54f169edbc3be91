package com.jaltevio.lcc.server;

/** Uploads: the OSS stand-in (auth, PutObject with its callback), stored files served back by URL, publishing. */
public class UploadApi {

    private final LccServer server;

    UploadApi(LccServer server) {
        this.server = server;
    }
}

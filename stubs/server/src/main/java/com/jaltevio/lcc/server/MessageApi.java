package com.jaltevio.lcc.server;

/** Messages, the Mine page, profile and points. */
public class MessageApi {

    private final LccServer server;

    MessageApi(LccServer server) {
        this.server = server;
    }
}

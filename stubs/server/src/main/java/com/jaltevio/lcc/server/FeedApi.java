package com.jaltevio.lcc.server;

/** The feed: dynamics, likes, comments, subjects. */
public class FeedApi {

    private final LccServer server;

    FeedApi(LccServer server) {
        this.server = server;
    }
}

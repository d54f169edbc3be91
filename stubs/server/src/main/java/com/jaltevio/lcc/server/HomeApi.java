package com.jaltevio.lcc.server;

/** The home screen's own data: version check, recommend positions, share cards and H5 links, user type. */
public class HomeApi {

    private final LccServer server;

    HomeApi(LccServer server) {
        this.server = server;
    }
}

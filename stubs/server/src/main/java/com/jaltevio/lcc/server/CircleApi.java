package com.jaltevio.lcc.server;

/** Circles, their members, roles and settings, and the person relations of a circle (/api/circle/*, /api/iv/*). */
public class CircleApi {

    private final LccServer server;

    CircleApi(LccServer server) {
        this.server = server;
    }
}

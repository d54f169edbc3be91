package com.jaltevio.lcc.server;

/** Media and persons: the circle's resources, persons and their faces (one face per photo). */
public class PersonApi {

    private final LccServer server;

    PersonApi(LccServer server) {
        this.server = server;
    }
}

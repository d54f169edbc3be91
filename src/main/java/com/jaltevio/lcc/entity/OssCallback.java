/*
 * Parsed reply of an upload callback, holding only the id under which the server stored the
 * uploaded file.
 */
package com.jaltevio.lcc.entity;

/**
 * Body the server returns to an OSS upload callback: the id of the stored resource.
 */
public class OssCallback {

    private String resourceId;

    public String getResourceId() {
        return resourceId;
    }
}

/*
 * Wraps the list of Resource entries in the uploaded-resources reply. The list is read-only here
 * and stays null if the reply never set it.
 */
package com.jaltevio.lcc.activity.home;

import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * Resources this device has already uploaded, each with its localIdentifier and resourceId.
 */
public class UploadedResponse extends ApiResponse {

    private List<Resource> resources;

    public List<Resource> getResources() {
        return resources;
    }
}

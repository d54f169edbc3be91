/*
 * Wraps the single Resource of the resource lookup reply; getResource returns null if the reply
 * set none.
 */
package com.jaltevio.lcc.activity.user_edit;

import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.ApiResponse;

/**
 * Reply of /api/resource/get: the uploaded resource, whose url becomes the avatar.
 */
public class AvatarResponse extends ApiResponse {

    private Resource resource;

    public Resource getResource() {
        return resource;
    }
}

/*
 * Wraps the single User of the user reply; getUser returns null if the reply set none.
 */
package com.jaltevio.lcc.activity.vcode;

import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.ApiResponse;

/**
 * Reply of /api/user/get: the current user.
 */
public class UserResponse extends ApiResponse {

    private User user;

    public User getUser() {
        return user;
    }
}

/*
 * Wraps the User list of a circle-members reply; the list is read-only here and is null if the
 * reply set none.
 */
package com.jaltevio.lcc.activity.set_lookauth;

import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * Members of a circle; bind tells whether a member may see the person.
 */
public class UsersResponse extends ApiResponse {

    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}

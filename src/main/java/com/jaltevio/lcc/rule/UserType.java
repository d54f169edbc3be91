/*
 * Maps the server's raw type string to a UserTypeEnum; a string that matches no constant yields
 * null.
 */
package com.jaltevio.lcc.rule;

import com.jaltevio.lcc.net.ApiResponse;

public class UserType extends ApiResponse {

    private String type;

    public UserTypeHelper.UserTypeEnum getType() {
        return UserTypeHelper.UserTypeEnum.parse(type);
    }

}

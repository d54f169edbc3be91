/*
 * Response body that carries a list of User entries under the homeMemberInfoList field, on top of
 * the common ApiResponse fields.
 */
package com.jaltevio.lcc.activity.circle_info;

import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * 类说明:家庭成员响应
 */
public class FamilyMemberResponse extends ApiResponse {

    private List<User> homeMemberInfoList;

    public List<User> getHomeMemberInfoList() {
        return homeMemberInfoList;
    }

    public void setHomeMemberInfoList(List<User> homeMemberInfoList) {
        this.homeMemberInfoList = homeMemberInfoList;
    }
}

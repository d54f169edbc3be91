/*
 * Response body that carries a list of Resource entries under the dynamicList field, on top of the
 * common ApiResponse fields.
 */
package com.jaltevio.lcc.activity.circle_info;

import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * 类说明:照片响应
 */
public class FamilyAlbumResponse extends ApiResponse {

    private List<Resource> dynamicList;

    public List<Resource> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<Resource> dynamicList) {
        this.dynamicList = dynamicList;
    }
}

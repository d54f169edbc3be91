/*
 * Response body for the face query: the base response fields plus the list of faces detected in
 * the resource.
 */
package com.jaltevio.lcc.activity.choose_create_person;

import com.jaltevio.lcc.entity.Face;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

public class FacesResponse extends ApiResponse {
    private List<Face> faceMatas;

    public List<Face> getFaceMatas() {
        return faceMatas;
    }

    public void setFaceMatas(List<Face> faceMatas) {
        this.faceMatas = faceMatas;
    }
}

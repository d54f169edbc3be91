/*
 * Response body holding the raw, untyped list of all semesters, exposed through a plain getter and
 * setter.
 */
package com.jaltevio.lcc.fragment.mine;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

public class YearResponse extends ApiResponse {

    private List allSemester;

    public List getAllSemester() {
        return allSemester;
    }

    public void setAllSemester(List allSemester) {
        this.allSemester = allSemester;
    }
}

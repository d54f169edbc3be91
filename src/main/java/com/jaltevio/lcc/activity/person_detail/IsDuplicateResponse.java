/*
 * Holds a server reply that adds to the shared ApiResponse fields a duplicate flag, a name string
 * and a list of PersonBean entries. It has plain getters and setters, and each field keeps its
 * Java default (false or null) until something assigns it.
 */
package com.jaltevio.lcc.activity.person_detail;

import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

public class IsDuplicateResponse extends ApiResponse {
    private boolean isDuplicate;
    private String reName;
    private List<PersonBean> persons;

    public boolean isDuplicate() {
        return isDuplicate;
    }

    public void setDuplicate(boolean duplicate) {
        isDuplicate = duplicate;
    }

    public String getReName() {
        return reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public List<PersonBean> getPersons() {
        return persons;
    }

    public void setPersons(List<PersonBean> persons) {
        this.persons = persons;
    }
}

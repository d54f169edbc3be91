/*
 * Carries one list of persons plus a flag about whether all of them may be viewed.
 */
package com.jaltevio.lcc.activity.circle_info;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * Persons of a circle, a subject or a resource. personViewStatus tells whether the user may see
 * all persons.
 */
public class PersonListResponse extends ApiResponse {

    /**
     * False when the reply leaves it out, since a primitive boolean defaults to false.
     */
    private boolean personViewStatus;
    /**
     * May be null when the reply has no persons field.
     */
    private List<PersonBean> persons;

    public boolean getPersonViewStatus() {
        return personViewStatus;
    }

    public List<PersonBean> getPersons() {
        return persons;
    }
}

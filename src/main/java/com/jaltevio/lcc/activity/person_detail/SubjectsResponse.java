/*
 * Holds the subject list of a reply; unlike most replies here, it also has a setter.
 */
package com.jaltevio.lcc.activity.person_detail;

import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * Subjects of a circle or of a person.
 */
public class SubjectsResponse extends ApiResponse {

    private List<Subject> subjects;

    public List<Subject> getSubjects() {
        return subjects;
    }

    /**
     * Replaces the held list reference, so later getSubjects calls return the list given here.
     */
    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }
}

/*
 * Wraps the one Subject that the create reply returns, as a read-only field beside the shared
 * ApiResponse fields.
 */
package com.jaltevio.lcc.activity.person_detail;

import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.net.ApiResponse;

/**
 * Reply of /api/subject/create: the new subject.
 */
public class SubjectResponse extends ApiResponse {

    private Subject subject;

    public Subject getSubject() {
        return subject;
    }
}

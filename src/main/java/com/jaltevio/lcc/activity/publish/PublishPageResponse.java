/*
 * Holds the merged data for the publish page. Circles and promotion info come in through the
 * constructor; the person and subject lists are filled only through their setters.
 */
package com.jaltevio.lcc.activity.publish;

import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

public class PublishPageResponse extends ApiResponse {
    /**
     * Circles from the circle request, or the empty fallback's value if that request failed.
     */
    private List<Circle> circleListResponse;
    private List<PersonBean> personListResponse;
    private List<Subject> subjectListResponse;
    /**
     * Promotion details, null when the promotion request failed and the fallback was used.
     */
    private PublishPromoteResponse.PromoteInfo promoteResponse;

    /**
     * Leaves the person and subject lists null until their setters are called.
     */
    public PublishPageResponse( List<Circle> circleListResponse, PublishPromoteResponse.PromoteInfo promoteResponse) {
        this.circleListResponse = circleListResponse;
        this.promoteResponse = promoteResponse;
    }

    public List<Subject> getSubjectListResponse() {
        return subjectListResponse;
    }

    public void setSubjectListResponse(List<Subject> subjectListResponse) {
        this.subjectListResponse = subjectListResponse;
    }

    public List<PersonBean> getPersonListResponse() {
        return personListResponse;
    }

    public void setPersonListResponse(List<PersonBean> personListResponse) {
        this.personListResponse = personListResponse;
    }

    public List<Circle> getCircleListResponse() {
        return circleListResponse;
    }

    public PublishPromoteResponse.PromoteInfo getPromoteResponse() {
        return promoteResponse;
    }
}

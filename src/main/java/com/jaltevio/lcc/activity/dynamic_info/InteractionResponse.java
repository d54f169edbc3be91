/*
 * Carries the id the server assigns to a newly posted interaction; on success DynamicInfoVM
 * publishes it through its publishInteraction LiveData.
 */
package com.jaltevio.lcc.activity.dynamic_info;

import com.jaltevio.lcc.net.ApiResponse;

public class InteractionResponse extends ApiResponse {

    private String interactionId;

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }
}

/*
 * Gson-mapped reply of the promotion request, with the payload nested in a PromoteInfo whose
 * fields are filled from the JSON or set by callers.
 */
package com.jaltevio.lcc.activity.publish;

import com.jaltevio.lcc.net.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class PublishPromoteResponse extends ApiResponse {

    /**
     * Stays null when the object is built by its default constructor, as the page request's
     * fallback does.
     */
    private PromoteInfo data;

    public PromoteInfo getData() {
        return data;
    }

    public static class PromoteInfo {
        private String label;
        private String content;
        /**
         * Gson reads the JSON key "activity" into promoteId, so the server field name and the Java
         * name differ; renaming the field alone keeps this mapping.
         */
        @SerializedName(value = "activity")
        private String promoteId;

        /**
         * The remaining fields have no annotation and map to JSON keys with the same names.
         */
        private String publishHint;
        private String circleId;
        private String subjectId;

        public String getCircleId() {
            return circleId;
        }

        public String getPublishHint() {
            return publishHint;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getLabel() {
            return label;
        }

        public String getContent() {
            return content;
        }

        public String getPromoteId() {
            return promoteId;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPromoteId(String promoteId) {
            this.promoteId = promoteId;
        }

        public void setPublishHint(String publishHint) {
            this.publishHint = publishHint;
        }
    }
}

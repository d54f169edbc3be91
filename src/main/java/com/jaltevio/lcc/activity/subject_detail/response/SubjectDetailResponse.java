/*
 * Carries the subject header of one reply: the name and background url strings, a list of photo
 * url strings and a list of InfoItem name/value pairs. Every field is read-only and null if the
 * reply set none.
 */
package com.jaltevio.lcc.activity.subject_detail.response;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * Header of a subject page: its name, background, a few photo urls and the statistics shown as
 * tags.
 */
public class SubjectDetailResponse extends ApiResponse {

    private String subjectName;
    private String subjectBgUrl;
    private List<String> subjectPhotos;
    private List<InfoItem> statistics;

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectBgUrl() {
        return subjectBgUrl;
    }

    public List<String> getSubjectPhotos() {
        return subjectPhotos;
    }

    public List<InfoItem> getStatistics() {
        return statistics;
    }

    /**
     * One statistic, such as a count, by name and value.
     */
    public static class InfoItem {
        private String name;
        /**
         * value is a string, so a count arrives as text and needs parsing before any arithmetic.
         */
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}

/*
 * Nests the page payload under data: a list of point changes plus the paging pair nextPage and
 * hasNextPage. getData is null if the reply carried no data object, so check it before reading the
 * list or the paging fields.
 */
package com.jaltevio.lcc.activity.point_detail;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * One page of the point record; data.nextPage is the page to ask for next.
 */
public class PointRecordResponse extends ApiResponse {

    private PointRecordData data;

    public PointRecordData getData() {
        return data;
    }

    public static class PointRecordData {
        private List<PointRecordBean> list;
        /**
         * Both paging fields are primitives, so a reply without them reads as page 0 and no next
         * page.
         */
        private int nextPage;
        private boolean hasNextPage;

        public List<PointRecordBean> getList() {
            return list;
        }

        public int getNextPage() {
            return nextPage;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }

    /**
     * One change of points: what it was for, when, and how many points.
     */
    public static class PointRecordBean {
        private String content;
        private String createTime;
        /**
         * number is a plain int, so a record without an amount reads as 0.
         */
        private int number;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getNumber() {
            return number;
        }
    }
}

/*
 * Response payload for the point center: data holds the user's point total and a task list, which
 * PointDetailActivity renders into a header and one row per task.
 */
package com.jaltevio.lcc.activity.point_detail;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

public class PointCenterResponse extends ApiResponse {
    private PointCenterData data;

    public  static class PointCenterData{
        private int point;
        private List<TaskIterm> tasks;

        public int getPoint() {
            return point;
        }

        public List<TaskIterm> getTasks() {
            return tasks;
        }
    }

    /**
     * One task row; the activity uses pointType 1, 2 or 3 to pick its icon and action, status 0 or
     * 1 to enable or disable that action, and shows name and number as "name +number".
     */
    public static class TaskIterm{
        private String completionDesc;
        private String name;
        private int number;
        private int pointType;
        private int status;

        public int getPointType() {
            return pointType;
        }

        public String getName() {
            return name;
        }

        public String getCompletionDesc() {
            return completionDesc;
        }

        public int getNumber() {
            return number;
        }

        public int getStatus() {
            return status;
        }
    }

    public PointCenterData getData() {
        return data;
    }
}

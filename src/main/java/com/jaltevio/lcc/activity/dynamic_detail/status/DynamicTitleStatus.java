/*
 * Holds three strings, an image path, a name and a posting time, as a mutable holder whose getters
 * and setters copy them without checks.
 */
package com.jaltevio.lcc.activity.dynamic_detail.status;

public class DynamicTitleStatus {
    // 带圈图像路径
    private String circleImgUrl;
    // 昵称或协会名字
    private String circleName;
    // 发表时间
    private String circleTime;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public DynamicTitleStatus() {}
    // circleExtra 未被使用
    public DynamicTitleStatus(String circleImgUrl, String circleName, String circleExtra, String circleTime) {
        this.circleImgUrl = circleImgUrl;
        this.circleName = circleName;
        // The time comes from the fourth argument, so a time passed third is dropped.
        this.circleTime = circleTime;
    }

    public String getCircleImgUrl() { return circleImgUrl; }

    public void setCircleImgUrl(String circleImgUrl) { this.circleImgUrl = circleImgUrl; }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCircleTime() {
        return circleTime;
    }

    public void setCircleTime(String circleTime) {
        this.circleTime = circleTime;
    }

}

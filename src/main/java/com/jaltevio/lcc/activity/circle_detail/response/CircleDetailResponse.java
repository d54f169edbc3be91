/*
 * Describes the server reply for a circle's detail screen, parsed by Gson into the current circle,
 * its member list and member count, a create-circle flag, and groups of related circles. The top
 * class extends ApiResponse and exposes each parsed part through a getter. The nested CircleState
 * and RelatedCircleState classes carry the per-circle fields, and RelatedCircle groups
 * RelatedCircleState entries under a subtitle. Values are filled in by deserialization through the
 * fields, so field types and @SerializedName keys must match the JSON. Keys absent from a reply
 * leave objects null, booleans false and ints 0.
 */
package com.jaltevio.lcc.activity.circle_detail.response;

import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Offers getters but no setters for its own fields, so callers read what parsing produced.
 */
public class CircleDetailResponse extends ApiResponse {

    /**
     * The JSON key curCircleInfo is mapped onto the field circle. The field can be renamed, but
     * the annotation value must keep matching the reply key or this stays null.
     */
    @SerializedName("curCircleInfo")
    private CircleState circle;//圈子信息
    @SerializedName("createButton")
    private boolean canCreateCircle;//是否可以创建圈子
    @SerializedName("circleUsers")
    private List<User> circleMembers;//圈子成员列表
    /**
     * Sent separately from circleUsers, and nothing here ties it to that list's size. For example,
     * a reply may carry 10 members in the list and a count of 40.
     */
    @SerializedName("circleUserCount")
    private int circleMemberCount;//圈子人数
    @SerializedName("circleList")
    private List<RelatedCircle> relatedCircles;//相关圈子列表

    public CircleState getCircle(){return this.circle;}

    public boolean isCanCreateCircle() {
        return canCreateCircle;
    }

    /**
     * Returns the parsed list itself, not a copy, so a caller's changes are seen by every other
     * holder of this response. It is null when the reply has no circleUsers key.
     */
    public List<User> getCircleMembers() {
        return circleMembers;
    }

    public int getCircleMemberCount() { return circleMemberCount;}

    public List<RelatedCircle> getRelatedCircles() {
        return relatedCircles;
    }

    public static class CircleState{
        private String circleId;//圈子id
        private String circleName;//圈子名称
        private String circleNumber;//圈子编号
        /**
         * Heat and the three counts below are strings, so any sorting or arithmetic must parse
         * them first. A missing key gives null rather than 0.
         */
        private String heat;//圈子热度
        private String photoCount;//圈子照片数量
        private String videoCount;//圈子视频数量
        private String batchCount;//圈子批量分享数量
        private String circleDescription;//圈子描述信息
        private String circleBackgroundPhoto;//圈子封面
        private String circleAvatar;//圈子头像
        private String latestDynamicInfo;//圈子动态预览信息
        /**
         * Kept as the raw int from the reply; this class gives no meaning to its values.
         */
        private int joinApplyButton;//邀请成员/申请加入按钮
        private List<String> circleTags;//圈子标签列表
        /**
         * With the default naming this reads the key isManager. It is false when the key is
         * absent, which a caller cannot tell apart from an explicit false.
         */
        private boolean isManager;//空间管理权限
        private int isHistory;//历史圈子 0不是 1是
        private String parentCircleName;//父圈子名
        private int isFaceRecognition;//是否具备人脸识别
        private String childCircleType;//子圈类型

        public String getCircleId() {
            return circleId;
        }

        //0 不是历史圈子 1 是历史圈子
        public int getIsHistory() {
            // Values other than 0 and 1 pass through unchecked.
            return isHistory;
        }

        public boolean isManager() {
            return isManager;
        }

        public String getParentCircleName() {
            return parentCircleName;
        }

        public void setParentCircleName(String parentCircleName) {
            this.parentCircleName = parentCircleName;
        }

        //是否具备人脸识别
        public int isFaceRecognition() {
            // Returns the raw int flag rather than a boolean, so callers must compare it to a
            // number. It is 0 when the key is missing.
            return isFaceRecognition;
        }

        /**
         * The parameter name drops the is prefix but writes the same isFaceRecognition field that
         * is read above.
         */
        public void setFaceRecognition(int faceRecognition) {
            isFaceRecognition = faceRecognition;
        }

        public String getChildCircleType() {
            return childCircleType;
        }

        public void setChildCircleType(String childCircleType) {
            this.childCircleType = childCircleType;
        }

        public void setManager(boolean manager) {
            isManager = manager;
        }

        public void setIsHistory(int isHistory) {
            this.isHistory = isHistory;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public String getCircleName() {
            return circleName;
        }

        public void setCircleName(String circleName) {
            this.circleName = circleName;
        }

        public String getCircleNumber() {
            return circleNumber;
        }

        public void setCircleNumber(String circleNumber) {
            this.circleNumber = circleNumber;
        }

        public String getHeat() {
            return heat;
        }

        public void setHeat(String heat) {
            this.heat = heat;
        }

        public String getPhotoCount() {
            return photoCount;
        }

        public void setPhotoCount(String photoCount) {
            this.photoCount = photoCount;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(String videoCount) {
            this.videoCount = videoCount;
        }

        public String getBatchCount() {
            return batchCount;
        }

        public void setBatchCount(String batchCount) {
            this.batchCount = batchCount;
        }

        public String getCircleDescription() {
            return circleDescription;
        }

        public void setCircleDescription(String circleDescription) {
            this.circleDescription = circleDescription;
        }

        public String getCircleAvatar() {
            return circleAvatar;
        }

        public void setCircleAvatar(String circleAvatar) {
            this.circleAvatar = circleAvatar;
        }

        public String getCircleBackgroundPhoto() {
            return circleBackgroundPhoto;
        }

        public void setCircleBackgroundPhoto(String circleBackgroundPhoto) {
            this.circleBackgroundPhoto = circleBackgroundPhoto;
        }

        public String getLatestDynamicInfo() {
            return latestDynamicInfo;
        }

        public void setLatestDynamicInfo(String latestDynamicInfo) {
            this.latestDynamicInfo = latestDynamicInfo;
        }

        public int getJoinApplyButton() {
            return joinApplyButton;
        }

        public void setJoinApplyButton(int joinApplyButton) {
            this.joinApplyButton = joinApplyButton;
        }

        public List<String> getCircleTags() {
            return circleTags;
        }

        public void setCircleTags(List<String> circleTags) {
            this.circleTags = circleTags;
        }
    }

    /**
     * One titled group of related circles. A reply can hold several such groups, each with its own
     * subtitle and list.
     */
    public static class RelatedCircle {
        /**
         * The key circleSubtitle is mapped onto circleTitle, so the Java name and the JSON key
         * differ. Keep the annotation when renaming the field.
         */
        @SerializedName("circleSubtitle")
        private String circleTitle;
        /**
         * Filled from the key relateCircle. It is null rather than empty when a group arrives
         * without that key, so check for null before iterating.
         */
        @SerializedName("relateCircle")
        private List<RelatedCircleState> circles;
        public String getCircleTitle() {
            return circleTitle;
        }

        public List<RelatedCircleState> getCircles() {
            return circles;
        }
    }

    /**
     * Per-circle entry inside a related group. It shares most fields with CircleState and adds
     * latestDynamicPhoto and curCircleUser. It has no background photo, manager, history, parent
     * name, face-recognition or child-type fields.
     */
    public static class RelatedCircleState {

        private String circleId;//圈子id
        private String circleName;//圈子名称
        private String circleNumber;//圈子编号
        private String heat;//圈子热度
        private String photoCount;//圈子照片数量
        private String videoCount;//圈子视频数量
        private String batchCount;//圈子批量分享数量
        private String circleDescription;//圈子描述信息
        private String latestDynamicPhoto;//圈子动态照片
        private String latestDynamicInfo;//圈子动态预览信息
        private String circleAvatar;//圈子头像
        private int joinApplyButton;//邀请成员/申请加入按钮
        private List<String> circleTags;//圈子标签列表
        /**
         * Read from the key curCircleUser by field name. It is false both when the reply says
         * false and when the key is missing.
         */
        private boolean curCircleUser;

        /**
         * The avatar and join-button value have getters but no setters in this class.
         */
        public String getCircleAvatar() {
            return circleAvatar;
        }

        public int getJoinApplyButton() {
            return joinApplyButton;
        }

        public String getCircleId() {
            return circleId;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public String getCircleName() {
            return circleName;
        }

        public void setCircleName(String circleName) {
            this.circleName = circleName;
        }

        public String getCircleNumber() {
            return circleNumber;
        }

        public void setCircleNumber(String circleNumber) {
            this.circleNumber = circleNumber;
        }

        public String getHeat() {
            return heat;
        }

        public void setHeat(String heat) {
            this.heat = heat;
        }

        public String getPhotoCount() {
            return photoCount;
        }

        public void setPhotoCount(String photoCount) {
            this.photoCount = photoCount;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(String videoCount) {
            this.videoCount = videoCount;
        }

        public String getBatchCount() {
            return batchCount;
        }

        public void setBatchCount(String batchCount) {
            this.batchCount = batchCount;
        }

        public String getCircleDescription() {
            return circleDescription;
        }

        public void setCircleDescription(String circleDescription) {
            this.circleDescription = circleDescription;
        }

        public String getLatestDynamicPhoto() {
            return latestDynamicPhoto;
        }

        public void setLatestDynamicPhoto(String latestDynamicPhoto) {
            this.latestDynamicPhoto = latestDynamicPhoto;
        }

        public String getLatestDynamicInfo() {
            return latestDynamicInfo;
        }

        public void setLatestDynamicInfo(String latestDynamicInfo) {
            this.latestDynamicInfo = latestDynamicInfo;
        }

        public boolean isCurCircleUser() {
            return curCircleUser;
        }

        public void setCurCircleUser(boolean curCircleUser) {
            this.curCircleUser = curCircleUser;
        }

        /**
         * Returns the held list directly. It is null when the reply omits circleTags, so check
         * before iterating.
         */
        public List<String> getCircleTags() {
            return circleTags;
        }

        public void setCircleTags(List<String> circleTags) {
            this.circleTags = circleTags;
        }
    }
}

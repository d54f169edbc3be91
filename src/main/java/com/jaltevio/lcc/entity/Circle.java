/*
 * Holds one circle as plain fields: every getter hands back the stored field as is, and only some
 * fields have setters, so the rest can be filled only by writing the fields directly, for example
 * by reflection. A circle can nest, since childCircleList holds further Circle objects, while
 * parentCircleId and parentCircleName point back up by value only, so no object reference ties a
 * child to its parent. No method checks, derives, copies or reconciles any value.
 */
package com.jaltevio.lcc.entity;

import java.util.List;

/**
 * 圈子。A parent circle lists its children in childCircleList; a child names its parent in
 * parentCircleId and parentCircleName. Sent whole by fastjson when a circle is modified.
 */
public class Circle {

    private String circleId;
    /**
     * name and circleName are separate fields that nothing here links; setting one leaves the
     * other unchanged, and either may be null while the other is filled.
     */
    private String name;
    private String circleName;
    private String type;
    /**
     * avatar and circleAvatar are likewise independent, and only avatar can be changed through a
     * setter.
     */
    private String avatar;
    private String circleAvatar;
    private String circleNumber;
    /**
     * desc and description are two independent fields with no setter, so neither can be changed
     * from outside except by writing the field directly.
     */
    private String desc;
    private String description;
    //当前用户在圈子内的昵称
    private String nickName;
    /**
     * The times are kept as raw strings, and nothing here parses or validates their format.
     */
    private String updateTime;
    private String publishTime;
    private String publisher;
    private String publishInfo;
    private String circleLatestPhotoUrl;
    /**
     * Null when never filled; its length is not tied to imageCount or videoCount.
     */
    private List<String> resourceUrls;
    /**
     * Plain int counts default to 0 when absent, so a 0 here cannot be told apart from a missing
     * value.
     */
    private int imageCount;
    private int videoCount;
    /**
     * Every primitive boolean flag defaults to false when not set.
     */
    private boolean isManager;
    private boolean isDefault;
    private boolean isJoined;
    private boolean isOpenLive;
    private String liveUrl;
    private boolean isKindergarten;
    private boolean ivStatus;
    //1 已开启人脸识别
    private int faceRecognition;
    /**
     * facePersent, restrictDownload, isHistory and needCreateChild are boxed and stay null when
     * unset; a test such as getIsHistory() == 1 unboxes the value and throws NullPointerException
     * in that case, so check for null before comparing.
     */
    private Integer facePersent;
    //1 禁止下载
    private Integer restrictDownload;
    //1 历史圈子，不能再发布
    private Integer isHistory;
    /**
     * joinApplyButton and joinStatus default to 0; only joinStatus has a setter.
     */
    private int joinApplyButton;
    private int joinStatus;
    private List<User> users;
    private String parentCircleId;
    private String parentCircleName;
    private String childCircleType;
    /**
     * Each entry is itself a Circle and may carry its own childCircleList, so any walk over this
     * tree has to recurse; the field is null when never filled.
     */
    private List<Circle> childCircleList;
    /**
     * Kept apart from childCircleList, so it need not equal that list's size.
     */
    private int childsCount;
    private Integer needCreateChild;
    private String createChildName;
    private String createChildDes;
    /**
     * Has both a getter and a setter and nothing here reads it, so its value is whatever the last
     * setSelected call left.
     */
    private boolean selected;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCircleAvatar() {
        return circleAvatar;
    }

    public String getCircleNumber() {
        return circleNumber;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishInfo() {
        return publishInfo;
    }

    public String getCircleLatestPhotoUrl() {
        return circleLatestPhotoUrl;
    }

    public List<String> getResourceUrls() {
        return resourceUrls;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public boolean isOpenLive() {
        return isOpenLive;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public boolean isKindergarten() {
        return isKindergarten;
    }

    public boolean isIvStatus() {
        return ivStatus;
    }

    public void setIvStatus(boolean ivStatus) {
        this.ivStatus = ivStatus;
    }

    /**
     * Returns the int flag, not a boolean, despite the is prefix.
     */
    public int isFaceRecognition() {
        return faceRecognition;
    }

    public void setFaceRecognition(int faceRecognition) {
        this.faceRecognition = faceRecognition;
    }

    public Integer getFacePersent() {
        return facePersent;
    }

    public void setFacePersent(Integer facePersent) {
        this.facePersent = facePersent;
    }

    public Integer getRestrictDownload() {
        return restrictDownload;
    }

    public Integer getIsHistory() {
        return isHistory;
    }

    public int getJoinApplyButton() {
        return joinApplyButton;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public List<User> getUsers() {
        return users;
    }

    public String getParentCircleId() {
        return parentCircleId;
    }

    public void setParentCircleId(String parentCircleId) {
        this.parentCircleId = parentCircleId;
    }

    public String getParentCircleName() {
        return parentCircleName;
    }

    public void setParentCircleName(String parentCircleName) {
        this.parentCircleName = parentCircleName;
    }

    public String getChildCircleType() {
        return childCircleType;
    }

    public void setChildCircleType(String childCircleType) {
        this.childCircleType = childCircleType;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * circle's own children.
     */
    public List<Circle> getChildCircleList() {
        return childCircleList;
    }

    public int getChildsCount() {
        return childsCount;
    }

    /**
     * Returns the boxed field, which is null when unset, so unboxing it needs the same null check.
     */
    public Integer isNeedCreateChild() {
        return needCreateChild;
    }

    public String getCreateChildName() {
        return createChildName;
    }

    public String getCreateChildDes() {
        return createChildDes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

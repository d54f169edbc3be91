/*
 * Holds one posted item: its circle, description, counts, praise state, media resources,
 * interactions, a user and layout hints, filled either through setters or by Gson using the
 * SerializedName keys. It travels between Android components as a Parcel, but only part of its
 * state is parcelled. writeToParcel and the Parcel constructor share a fixed sequence of twenty
 * values, and the fields outside it (circle, subjects, templateTag, userNameInCircle,
 * shootingTime, modifyTimeDate, aspectRatio, editable) come back as null, false or zero after a
 * round trip. The resource and interaction lists go through their CREATORs, and the user goes
 * through readParcelable.
 */
package com.jaltevio.lcc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Dynamic implements Parcelable {
    //圈名称
    private String circleName;
    //圈id
    private String circleId;
    //评论数量
    private Integer commentCount;
    //创建时间
    private String createTime;
    private String description;
    private String dynamicId;
    //是否点赞
    private boolean isPraise;
    //修改时间
    private String modifyTime;
    //点赞数量
    private Integer praiseCount;
    //资源数量
    private Integer resourceCount;
    //资源类型
    //1-视频
    //2-图片
    private Integer resourceType;
    //资源列表
    private List<Resource> resources;
    //互动，包含评论以及赞
    private List<Interaction> interactions;
    //用户
    private User user;
    //比率，图片的高/宽
    private Float ratio;
    /**
     * Gson fills this from the JSON key curCircleUserName. Renaming the field is harmless, but
     * changing the annotation value changes which key is read.
     */
    @SerializedName("curCircleUserName")
    private String userNameInCircle;

    /**
     * Read from the JSON key arrangeType. Only a getter exists, so deserialization is the only
     * path that sets it in this class.
     */
    @SerializedName("arrangeType")
    private String templateTag;

    private String shootingTime;

    /**
     * Has only a getter, so no method here assigns it; a value can arrive only through field-level
     * deserialization.
     */
    private String modifyTimeDate;

    /**
     * A primitive double, separate from the boxed ratio field above. Unlike ratio, it is not
     * parcelled.
     */
    private double aspectRatio;

    /**
     * Mapped from the JSON key circleLatestInfo.
     */
    @SerializedName("circleLatestInfo")
    private Circle circle;

    private List<Subject> subjects;

    private String subjectId;

    private String subjectName;

    private String batchId;

    private boolean isBatch;

    /**
     * Mapped from the JSON key threePointButtonShow. As a primitive it stays false when that key
     * is absent.
     */
    @SerializedName("threePointButtonShow")
    private boolean editable;

    /**
     * Primitive int, so it reads 0 until set. It is the last value in the parcel sequence.
     */
    private int visibleRange;

    public int getVisibleRange() {
		return visibleRange;
	}

	public void setVisibleRange(int visibleRange) {
		this.visibleRange = visibleRange;
	}

	public String getModifyTimeDate() {
        return modifyTimeDate;
    }

    public String getShootingTime() {
        return shootingTime;
    }

    public void setShootingTime(String shootingTime) {
        this.shootingTime = shootingTime;
    }

    public List<Interaction> getInteractions() {
        return interactions;
    }

    public void setInteractions(List<Interaction> interactions) {
        this.interactions = interactions;
    }

    public String getUserNameInCircle() {
        return userNameInCircle;
    }

    public void setUserNameInCircle(String userNameInCircle) {
        this.userNameInCircle = userNameInCircle;
    }

    public Float getRatio() {
        return ratio;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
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

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getTemplateTag() {
		return templateTag;
	}

	public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(Integer resourceCount) {
        this.resourceCount = resourceCount;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public User getUser() {
        return user;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
    public void setUser(User user) {
        this.user = user;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public boolean isBatch() {
        return isBatch;
    }

    public void setBatch(boolean batch) {
        isBatch = batch;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Dynamic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value's position here must match its read in the Parcel constructor. For example,
        // circleId is written before circleName even though the fields are declared the other way
        // round, and the constructor follows this same order.
        dest.writeString(this.circleId);
        dest.writeString(this.circleName);
        dest.writeValue(this.commentCount);
        dest.writeString(this.createTime);
        dest.writeString(this.description);
        dest.writeString(this.dynamicId);
        // Primitive booleans are stored as a single byte, 1 for true and 0 for false. On reading,
        // any non-zero byte counts as true.
        dest.writeByte(this.isPraise ? (byte) 1 : (byte) 0);
        dest.writeString(this.modifyTime);
        dest.writeValue(this.praiseCount);
        dest.writeValue(this.resourceCount);
        dest.writeValue(this.resourceType);
        // writeTypedList writes each element's own parcel data without class names, so the reader
        // must supply the element creator. A null list is written as a length marker and reads
        // back as null.
        dest.writeTypedList(this.resources);
        dest.writeTypedList(this.interactions);
        // writeParcelable records the User's class name before its data, which is why the reader
        // passes User's class loader.
        dest.writeParcelable(this.user, flags);
        dest.writeValue(this.ratio);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.batchId);
        dest.writeByte(this.isBatch ? (byte) 1 : (byte) 0);
        // The int is autoboxed to Integer by writeValue, so the reader gets an Integer object
        // back.
        dest.writeValue(visibleRange);
    }

    protected Dynamic(Parcel in) {
        this.circleId = in.readString();
        this.circleName = in.readString();
        this.commentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createTime = in.readString();
        this.description = in.readString();
        this.dynamicId = in.readString();
        this.isPraise = in.readByte() != 0;
        this.modifyTime = in.readString();
        this.praiseCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.resourceCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.resourceType = (Integer) in.readValue(Integer.class.getClassLoader());
        // createTypedArrayList needs the element CREATOR that matches what writeTypedList wrote.
        // An empty list comes back as an empty ArrayList.
        this.resources = in.createTypedArrayList(Resource.CREATOR);
        this.interactions = in.createTypedArrayList(Interaction.CREATOR);
        this.user = in.readParcelable(User.class.getClassLoader());
        this.ratio = (Float) in.readValue(Float.class.getClassLoader());
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.batchId = in.readString();
        this.isBatch = in.readByte() != 0;
        // Casting the Object to int unboxes an Integer. Since writeToParcel always boxes a
        // primitive in this slot, the value is never null.
        this.visibleRange = (int) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Dynamic> CREATOR = new Creator<Dynamic>() {
        @Override
        public Dynamic createFromParcel(Parcel source) {
            return new Dynamic(source);
        }

        @Override
        public Dynamic[] newArray(int size) {
            return new Dynamic[size];
        }
    };
}

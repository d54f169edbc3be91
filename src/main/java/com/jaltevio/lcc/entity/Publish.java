/*
 * Holds one publish record as a plain bean: ids, circle, title, time, size, state, device, album,
 * upload count, batch details and the list of PreviewBean items. It implements Parcelable so
 * Android can pass it between components. A Parcel stores values by position with no field names,
 * so the Parcel constructor and writeToParcel must handle the same fields in the same order with
 * matching read and write calls. CREATOR is how the platform rebuilds an instance through that
 * constructor. Getters and setters only store and return fields, except getPublishTime, which
 * reports a missing time as 0.
 */
package com.jaltevio.lcc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltevio.lcc.activity.publish_preview.PreviewBean;

import java.util.List;

public class Publish implements Parcelable {

    /**
     * Parcelable requires this static field, and Android finds it by name. createFromParcel hands
     * off to the protected constructor, and newArray supplies typed arrays when an array of
     * Publish is parcelled.
     */
    public static final Creator<Publish> CREATOR = new Creator<Publish>() {
        @Override
        public Publish createFromParcel(Parcel source) {
            return new Publish(source);
        }

        @Override
        public Publish[] newArray(int size) {
            return new Publish[size];
        }
    };
    private String uuid;
    private String id;
    private String circleId;
    private String circleName;
    /**
     * Boxed, so it can be null. writeValue and readValue keep null across a Parcel, while
     * getPublishTime turns null into 0.
     */
    private Long publishTime;
    private String title;
    private List<PreviewBean> previewBeanList;
    private Integer state;
    private Long size;
    private String deviceID;
    private String dynamicId;
    private String albumId;
    private int type;
    /**
     * Starts at 0 for a new instance and is parcelled as a plain int, so it is never null.
     */
    private int uploadedNum = 0;

    private String subjectId;//主题id
    private int visibleRange;//可见范围
    private String personId;//人物id
    private String batchId;//批次id
    private boolean isBatch = false;//是否是批量上传

    public Publish() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Every new field must go in at
     * the same position in both methods, or each later field is read from the wrong bytes.
     */
    protected Publish(Parcel in) {
        uuid = in.readString();
        id = in.readString();
        circleId = in.readString();
        circleName = in.readString();
        // readValue returns null when writeValue stored null, so the cast leaves publishTime null
        // rather than failing. The same holds for state and size below.
        publishTime = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        // Builds a new ArrayList by calling PreviewBean.CREATOR for each element. A list written
        // as null comes back as null, not as an empty list.
        previewBeanList = in.createTypedArrayList(PreviewBean.CREATOR);
        state = (Integer) in.readValue(Integer.class.getClassLoader());
        size = (Long) in.readValue(Long.class.getClassLoader());
        deviceID = in.readString();
        dynamicId = in.readString();
        albumId = in.readString();
        type = in.readInt();
        uploadedNum = in.readInt();
        subjectId = in.readString();
        visibleRange = in.readInt();
        personId = in.readString();
        batchId = in.readString();
        // Any nonzero byte reads as true, which matches the 1/0 byte written for isBatch.
        isBatch = in.readByte() != 0;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    /**
     * Never returns null. Example: after the empty constructor publishTime is null, and this
     * returns 0L. The int 0 and the unboxed publishTime are promoted to long and boxed back to
     * Long.
     */
    public Long getPublishTime() {
        return publishTime == null ? 0 : publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PreviewBean> getPreviewBeanList() {
        return previewBeanList;
    }

    public void setPreviewBeanList(List<PreviewBean> previewBeanList) {
        this.previewBeanList = previewBeanList;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getUploadedNum() {
        return uploadedNum;
    }

    public void setUploadedNum(int uploadedNum) {
        this.uploadedNum = uploadedNum;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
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

    @Override
    public int describeContents() {
        // 0 tells the platform that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor relies on. Reorder one side
        // only and the read gets shifted values.
        dest.writeString(this.uuid);
        dest.writeString(this.id);
        dest.writeString(this.circleId);
        dest.writeString(this.circleName);
        // writeValue is used for the boxed Long and Integer fields so that null survives the round
        // trip. writeLong or writeInt would need a non-null value.
        dest.writeValue(this.publishTime);
        dest.writeString(this.title);
        // Each PreviewBean is flattened by its own writeToParcel. A null list is written as a
        // marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.previewBeanList);
        dest.writeValue(this.state);
        dest.writeValue(this.size);
        dest.writeString(this.deviceID);
        dest.writeString(this.dynamicId);
        dest.writeString(this.albumId);
        dest.writeInt(this.type);
        dest.writeInt(this.uploadedNum);
        dest.writeString(this.subjectId);
        dest.writeInt(this.visibleRange);
        dest.writeString(this.personId);
        dest.writeString(this.batchId);
        // A boolean is stored as one byte, 1 or 0, because the constructor reads it with readByte.
        dest.writeByte(this.isBatch ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        // Prints only the fields from uuid to type, so uploadedNum, subjectId, visibleRange,
        // personId, batchId and isBatch do not show. publishTime is printed raw and can read
        // "null", unlike getPublishTime.
        return "Publish{" +
                "uuid='" + uuid + '\'' +
                ", id='" + id + '\'' +
                ", circleId='" + circleId + '\'' +
                ", circleName='" + circleName + '\'' +
                ", publishTime=" + publishTime +
                ", title='" + title + '\'' +
                ", previewBeanList=" + previewBeanList +
                ", state=" + state +
                ", size=" + size +
                ", deviceID='" + deviceID + '\'' +
                ", dynamicId='" + dynamicId + '\'' +
                ", albumId='" + albumId + '\'' +
                ", type=" + type +
                '}';
    }
}

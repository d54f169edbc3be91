/*
 * Describes one detected face: its bounding box in pixels, two identifier fields, image URLs, the
 * number of faces in the photo, a quality score and head pose angles. It carries these between
 * Android components as a Parcel. The accessors are plain with no range checks, so the ranges
 * noted on the fields are not enforced here. writeToParcel and the Parcel constructor handle the
 * thirteen fields in one fixed order, with the boxed Float fields sent through writeValue so that
 * null survives.
 */
package com.jaltevio.lcc.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Face implements Parcelable {
    //人脸区域________________________________________________________________________________________
    //人脸框左上角x坐标。点位单位像素，取值(0, image_width]
    private Float faceBoundaryLeft;
    //人脸框左上角y坐标。点位单位像素，取值(0, image_height]
    private Float faceBoundaryTop;
    //人脸框的宽度
    private Float faceBoundaryWidth;
    //人脸框的高度
    private Float faceBoundaryHeight;
    //人脸识别来源的ID
    private String faceID;
    //同faceID
    private String faceId;
    //人脸图片url
    private String faceUrl;
    //人脸图片
    private String faceImageUrl;

    //照片里现实的人脸个数
    private int faceCountInPhoto;
    //人脸质量评分。[0-1]
    private Float faceQuality;
    //头部的俯仰角度。取值(-90, 100]。数值为正表示仰头，为负表示低头
    private Float headPosePitch;
    //头部的翻滚角度。取值(-360,180]。数值为0表示人头是正过来头，为负表示左斜，为正表示右斜
    private Float headPoseRoll;
    //头部的偏航角(平面内旋转角度)。取值(-90,100]。数字为0表示人头是平视正方，为负表示往左，为正表示往右
    private Float headPoseYaw;

    /**
     * Together the four boundary values give the face box: left and top are its top-left corner,
     * width and height its size. For example, left 10 with width 40 puts the right edge at x 50.
     */
    public Float getFaceBoundaryLeft() {
        return faceBoundaryLeft;
    }

    public void setFaceBoundaryLeft(Float faceBoundaryLeft) {
        this.faceBoundaryLeft = faceBoundaryLeft;
    }

    public Float getFaceBoundaryTop() {
        return faceBoundaryTop;
    }

    public void setFaceBoundaryTop(Float faceBoundaryTop) {
        this.faceBoundaryTop = faceBoundaryTop;
    }

    public Float getFaceBoundaryWidth() {
        return faceBoundaryWidth;
    }

    public void setFaceBoundaryWidth(Float faceBoundaryWidth) {
        this.faceBoundaryWidth = faceBoundaryWidth;
    }

    public Float getFaceBoundaryHeight() {
        return faceBoundaryHeight;
    }

    public void setFaceBoundaryHeight(Float faceBoundaryHeight) {
        this.faceBoundaryHeight = faceBoundaryHeight;
    }

    /**
     * faceID and faceId are distinct fields with their own accessors and their own parcel slots,
     * so setting one leaves the other untouched.
     */
    public String getFaceID() {
        return faceID;
    }

    public void setFaceID(String faceID) {
        this.faceID = faceID;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public void setFaceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    /**
     * Primitive int, so it is 0 until set rather than null.
     */
    public int getFaceCountInPhoto() {
        return faceCountInPhoto;
    }

    public void setFaceCountInPhoto(int faceCountInPhoto) {
        this.faceCountInPhoto = faceCountInPhoto;
    }

    /**
     * Boxed, so null means no score was supplied. Nothing here clamps the value to the 0 to 1
     * range.
     */
    public Float getFaceQuality() {
        return faceQuality;
    }

    public void setFaceQuality(Float faceQuality) {
        this.faceQuality = faceQuality;
    }

    public Float getHeadPosePitch() {
        return headPosePitch;
    }

    public void setHeadPosePitch(Float headPosePitch) {
        this.headPosePitch = headPosePitch;
    }

    public Float getHeadPoseRoll() {
        return headPoseRoll;
    }

    public void setHeadPoseRoll(Float headPoseRoll) {
        this.headPoseRoll = headPoseRoll;
    }

    public Float getHeadPoseYaw() {
        return headPoseYaw;
    }

    public void setHeadPoseYaw(Float headPoseYaw) {
        this.headPoseYaw = headPoseYaw;
    }

    public Face() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed Float with its type so that null fields round-trip as null.
        // The string fields in between use writeString, which also accepts null.
        dest.writeValue(this.faceBoundaryLeft);
        dest.writeValue(this.faceBoundaryTop);
        dest.writeValue(this.faceBoundaryWidth);
        dest.writeValue(this.faceBoundaryHeight);
        dest.writeString(this.faceID);
        dest.writeString(this.faceId);
        dest.writeString(this.faceUrl);
        dest.writeString(this.faceImageUrl);
        // The primitive int is autoboxed to Integer here, so the reader must unbox an Integer from
        // readValue.
        dest.writeValue(this.faceCountInPhoto);
        dest.writeValue(this.faceQuality);
        dest.writeValue(this.headPosePitch);
        dest.writeValue(this.headPoseRoll);
        dest.writeValue(this.headPoseYaw);
    }

    /**
     * Reads the values in the exact order writeToParcel wrote them. Swapping faceID and faceId on
     * only one side would silently exchange their contents, since both are strings.
     */
    protected Face(Parcel in) {
        this.faceBoundaryLeft = (Float) in.readValue(Float.class.getClassLoader());
        this.faceBoundaryTop = (Float) in.readValue(Float.class.getClassLoader());
        this.faceBoundaryWidth = (Float) in.readValue(Float.class.getClassLoader());
        this.faceBoundaryHeight = (Float) in.readValue(Float.class.getClassLoader());
        this.faceID = in.readString();
        this.faceId = in.readString();
        this.faceUrl = in.readString();
        this.faceImageUrl = in.readString();
        // The cast to Integer followed by unboxing into int would throw on null. The writer always
        // boxes a primitive, though, so a value is always present.
        this.faceCountInPhoto = (Integer) in.readValue(Integer.class.getClassLoader());
        this.faceQuality = (Float) in.readValue(Float.class.getClassLoader());
        this.headPosePitch = (Float) in.readValue(Float.class.getClassLoader());
        this.headPoseRoll = (Float) in.readValue(Float.class.getClassLoader());
        this.headPoseYaw = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Parcelable.Creator<Face> CREATOR = new Parcelable.Creator<Face>() {
        @Override
        public Face createFromParcel(Parcel source) {
            return new Face(source);
        }

        @Override
        public Face[] newArray(int size) {
            return new Face[size];
        }
    };
}

/*
 * Carries one resource entry, described in the class comment as a photo. Its data covers URLs at
 * several thumbnail sizes, dimensions, duration, size, face-detection bounds and scores, review
 * flags, the owning User, and screen-side values such as position, show count and holder mode. It
 * implements Parcelable so instances can move between Android components. The Parcel constructor
 * and writeToParcel must read and write the same fields in the same order, and only part of the
 * fields take part in that round trip. getDuration and getPersonBind replace null with 0 and
 * false; the other accessors only store and return values.
 */
package com.jaltevio.lcc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * 照片实体类
 */
public class Resource implements Parcelable {

    /**
     * Parcelable requires this static field, and Android finds it by name. createFromParcel builds
     * through the protected constructor, and newArray supplies typed arrays.
     */
    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel source) {
            return new Resource(source);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };
    /**
     * position and showNumber are not written to a Parcel, so they come back as 0 after a round
     * trip.
     */
    private int position;//当前position
    private int showNumber;
    private int hiddenResourceCount;//隐藏数量
    private String autoOrientUrl;
    private String createTime;
    /**
     * Primitive pixel sizes that are separate from the boxed width and height below. Their setters
     * touch only these two fields, they are not parcelled, and they default to 0.
     */
    private int widthInPixel;
    private int heightInPixel;
    /**
     * Boxed and may be null. writeValue and readValue keep null across a Parcel. Of these fields,
     * only getDuration swaps null for a value.
     */
    private Integer duration;
    private Integer height;
    private Integer width;
    private Long size;
    private String qrCodeUri;
    private String resourceId;
    private String shootingTime;
    private String url;
    private String thumbnailHDUrl;
    private String thumbnailUrl100;
    private String thumbnailUrl300;
    private String thumbnailUrl1290;
    private String localIdentifier;
    private Integer type;
    /**
     * Parcelled as a nested Parcelable, so User must supply its own writeToParcel and CREATOR.
     */
    private User user;
    private String source;
    private String format;
    private Integer faceBoundaryHeight;
    private Integer faceBoundaryWidth;
    private Integer faceBoundaryX;
    private Integer faceBoundaryY;
    private String faceId;
    private String faceImageUrl;
    private Float facePersent;
    private Float faceQuality;
    /**
     * These review flags are strings, not booleans, and are passed through exactly as set. No code
     * here reads their meaning.
     */
    private String isDuplicatedPhoto;
    private Boolean isUsed;
    private Float faceSizeRate;
    private String isFacePersentLow;
    private String isFaceQualityLow;
    private String isPixelLow;
    private String isSizeUnusual;
    private String isStar;
    private String dynamicId;
    /**
     * These default to false but stay boxed, so a setter can still put null. writeToParcel writes
     * null as 0, so after a round trip they are false, never null.
     */
    private Boolean isPraise = false;
    private Boolean isBind = false;//是否已绑定
    /**
     * circleId, batchId, description and personId are not in the Parcel order, so an unparcelled
     * copy has them null.
     */
    private String circleId;
    private String batchId;
    private String description;
    private String personId;
    /**
     * holderMode, gender and age are also left out of the Parcel order, so they reset to false and
     * null.
     */
    private boolean holderMode;
    private String gender;//性别
    private String age;//年龄
    private String facesFailReason;//审核未通过原因
    /**
     * Null by default. getPersonBind reports null as false, and writeToParcel writes the value
     * through that getter.
     */
    private Boolean personBind;//是否已绑定人物

    public Resource() {
    }

    /**
     * Reads in the same order as writeToParcel. Fields missing from that order keep their initial
     * values: position, showNumber, widthInPixel, heightInPixel and holderMode stay 0 or false;
     * circleId, batchId, description, personId, gender and age stay null.
     */
    protected Resource(Parcel in) {
        autoOrientUrl = in.readString();
        createTime = in.readString();
        hiddenResourceCount = in.readInt();
        // readValue returns null where writeValue stored null, so these casts keep a missing value
        // null.
        duration = (Integer) in.readValue(Integer.class.getClassLoader());
        height = (Integer) in.readValue(Integer.class.getClassLoader());
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        size = (Long) in.readValue(Long.class.getClassLoader());
        qrCodeUri = in.readString();
        resourceId = in.readString();
        shootingTime = in.readString();
        url = in.readString();
        thumbnailHDUrl = in.readString();
        thumbnailUrl100 = in.readString();
        thumbnailUrl300 = in.readString();
        thumbnailUrl1290 = in.readString();
        localIdentifier = in.readString();
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        // Uses User's class loader to find its CREATOR. If null was written, this returns null.
        user = in.readParcelable(User.class.getClassLoader());
        source = in.readString();
        format = in.readString();
        faceBoundaryHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        faceBoundaryWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        faceBoundaryX = (Integer) in.readValue(Integer.class.getClassLoader());
        faceBoundaryY = (Integer) in.readValue(Integer.class.getClassLoader());
        faceId = in.readString();
        faceImageUrl = in.readString();
        facePersent = (Float) in.readValue(Float.class.getClassLoader());
        faceQuality = (Float) in.readValue(Float.class.getClassLoader());
        isDuplicatedPhoto = in.readString();
        isUsed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        faceSizeRate = (Float) in.readValue(Float.class.getClassLoader());
        isFacePersentLow = in.readString();
        isFaceQualityLow = in.readString();
        isPixelLow = in.readString();
        isSizeUnusual = in.readString();
        isStar = in.readString();
        dynamicId = in.readString();
        // These three are read from single bytes, so after unparcelling they are never null: any
        // nonzero byte is true, and 0 is false.
        isPraise = in.readByte() != 0;
        isBind = in.readByte() != 0;
        facesFailReason = in.readString();
        personBind = in.readByte() != 0;
    }

    public String getLocalIdentifier() {
        return localIdentifier;
    }

    public void setLocalIdentifier(String localIdentifier) {
        this.localIdentifier = localIdentifier;
    }

    public Long getSize() {
        return size;
    }

    public int getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    public boolean isHolderMode() {
        return holderMode;
    }

    public void setHolderMode(boolean holderMode) {
        this.holderMode = holderMode;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getAutoOrientUrl() {
        return autoOrientUrl;
    }

    public void setAutoOrientUrl(String autoOrientUrl) {
        this.autoOrientUrl = autoOrientUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getDuration() {
        // Returns 0 instead of null. Example: a Resource with no duration set returns 0. The int
        // branch makes the result an int, which is then boxed back to Integer.
        return duration==null?0:duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getQrCodeUri() {
        return qrCodeUri;
    }

    public void setQrCodeUri(String qrCodeUri) {
        this.qrCodeUri = qrCodeUri;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getShootingTime() {
        return shootingTime;
    }

    public void setShootingTime(String shootingTime) {
        this.shootingTime = shootingTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailHDUrl() {
        return thumbnailHDUrl;
    }

    public void setThumbnailHDUrl(String thumbnailHDUrl) {
        this.thumbnailHDUrl = thumbnailHDUrl;
    }

    public String getThumbnailUrl100() {
        return thumbnailUrl100;
    }

    public void setThumbnailUrl100(String thumbnailUrl100) {
        this.thumbnailUrl100 = thumbnailUrl100;
    }

    public String getThumbnailUrl300() {
        return thumbnailUrl300;
    }

    public void setThumbnailUrl300(String thumbnailUrl300) {
        this.thumbnailUrl300 = thumbnailUrl300;
    }

    public String getThumbnailUrl1290() {
        return thumbnailUrl1290;
    }

    public void setThumbnailUrl1290(String thumbnailUrl1290) {
        this.thumbnailUrl1290 = thumbnailUrl1290;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Integer getFaceBoundaryHeight() {
        return faceBoundaryHeight;
    }

    public void setFaceBoundaryHeight(Integer faceBoundaryHeight) {
        this.faceBoundaryHeight = faceBoundaryHeight;
    }

    public Integer getFaceBoundaryWidth() {
        return faceBoundaryWidth;
    }

    public void setFaceBoundaryWidth(Integer faceBoundaryWidth) {
        this.faceBoundaryWidth = faceBoundaryWidth;
    }

    public Integer getFaceBoundaryX() {
        return faceBoundaryX;
    }

    public void setFaceBoundaryX(Integer faceBoundaryX) {
        this.faceBoundaryX = faceBoundaryX;
    }

    public Integer getFaceBoundaryY() {
        return faceBoundaryY;
    }

    public void setFaceBoundaryY(Integer faceBoundaryY) {
        this.faceBoundaryY = faceBoundaryY;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public void setFaceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    public Float getFacePersent() {
        return facePersent;
    }

    public void setFacePersent(Float facePersent) {
        this.facePersent = facePersent;
    }

    public Float getFaceQuality() {
        return faceQuality;
    }

    public void setFaceQuality(Float faceQuality) {
        this.faceQuality = faceQuality;
    }

    public String getIsDuplicatedPhoto() {
        return isDuplicatedPhoto;
    }

    public void setIsDuplicatedPhoto(String isDuplicatedPhoto) {
        this.isDuplicatedPhoto = isDuplicatedPhoto;
    }

    /**
     * Unlike the praise and person-bind flags, isUsed keeps null both here and through the Parcel,
     * which carries it with writeValue. Callers must check for null before unboxing.
     */
    public Boolean getUsed() {
        return isUsed;
    }

    public void setUsed(Boolean used) {
        isUsed = used;
    }

    public Float getFaceSizeRate() {
        return faceSizeRate;
    }

    public void setFaceSizeRate(Float faceSizeRate) {
        this.faceSizeRate = faceSizeRate;
    }

    public String getIsFacePersentLow() {
        return isFacePersentLow;
    }

    public void setIsFacePersentLow(String isFacePersentLow) {
        this.isFacePersentLow = isFacePersentLow;
    }

    public String getIsFaceQualityLow() {
        return isFaceQualityLow;
    }

    public void setIsFaceQualityLow(String isFaceQualityLow) {
        this.isFaceQualityLow = isFaceQualityLow;
    }

    public String getIsPixelLow() {
        return isPixelLow;
    }

    public void setIsPixelLow(String isPixelLow) {
        this.isPixelLow = isPixelLow;
    }

    public String getIsSizeUnusual() {
        return isSizeUnusual;
    }

    public void setIsSizeUnusual(String isSizeUnusual) {
        this.isSizeUnusual = isSizeUnusual;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public Boolean getPraise() {
        return isPraise;
    }

    public void setPraise(Boolean praise) {
        isPraise = praise;
    }

    public Boolean getBind() {
        return isBind;
    }

    public void setBind(Boolean bind) {
        isBind = bind;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getFacesFailReason() {
        return facesFailReason;
    }

    public void setFacesFailReason(String facesFailReason) {
        this.facesFailReason = facesFailReason;
    }

    public Boolean getPersonBind() {
        // ObjectUtils.isEmpty is true for null, so a Resource whose personBind was never set
        // reports false. Otherwise the stored Boolean is returned unchanged.
        return ObjectUtils.isEmpty(personBind) ? false : personBind;
    }

    public int getHiddenResourceCount() {
        return hiddenResourceCount;
    }

    public void setHiddenResourceCount(int hiddenResourceCount) {
        this.hiddenResourceCount = hiddenResourceCount;
    }

    public void setPersonBind(Boolean personBind) {
        this.personBind = personBind;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        // 0 signals that no file descriptors are held in the parcelled content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor relies on. Adding, removing or
        // moving a line here needs the same change there.
        dest.writeString(this.autoOrientUrl);
        dest.writeString(this.createTime);
        dest.writeInt(this.hiddenResourceCount);
        dest.writeValue(this.duration);
        dest.writeValue(this.height);
        dest.writeValue(this.width);
        dest.writeValue(this.size);
        dest.writeString(this.qrCodeUri);
        dest.writeString(this.resourceId);
        dest.writeString(this.shootingTime);
        dest.writeString(this.url);
        dest.writeString(this.thumbnailHDUrl);
        dest.writeString(this.thumbnailUrl100);
        dest.writeString(this.thumbnailUrl300);
        dest.writeString(this.thumbnailUrl1290);
        dest.writeString(this.localIdentifier);
        dest.writeValue(this.type);
        // Writes User's class name followed by its own data, passing flags on. readParcelable
        // needs that class name to find the CREATOR.
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.source);
        dest.writeString(this.format);
        dest.writeValue(this.faceBoundaryHeight);
        dest.writeValue(this.faceBoundaryWidth);
        dest.writeValue(this.faceBoundaryX);
        dest.writeValue(this.faceBoundaryY);
        dest.writeString(this.faceId);
        dest.writeString(this.faceImageUrl);
        dest.writeValue(this.facePersent);
        dest.writeValue(this.faceQuality);
        dest.writeString(this.isDuplicatedPhoto);
        dest.writeValue(this.isUsed);
        dest.writeValue(this.faceSizeRate);
        dest.writeString(this.isFacePersentLow);
        dest.writeString(this.isFaceQualityLow);
        dest.writeString(this.isPixelLow);
        dest.writeString(this.isSizeUnusual);
        dest.writeString(this.isStar);
        dest.writeString(this.dynamicId);
        // Boolean.TRUE.equals turns both null and false into 0 and true into 1. This avoids
        // unboxing a null Boolean, which would throw.
        dest.writeByte(Boolean.TRUE.equals(this.isPraise) ? (byte) 1 : (byte) 0);
        dest.writeByte(Boolean.TRUE.equals(this.isBind) ? (byte) 1 : (byte) 0);
        dest.writeString(this.facesFailReason);
        // Goes through getPersonBind rather than the field, so a null personBind is written as 0
        // and read back as false.
        dest.writeByte(getPersonBind() ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        // Puts each field on its own line with \r\n separators and lists only a subset. The
        // thumbnail sizes, the praise and bind flags, the review string flags and the screen-side
        // values are left out.
        return "Resource{" +
                "autoOrientUrl='" + autoOrientUrl + '\'' +
                ", \r\ncreateTime='" + createTime + '\'' +
                ", \r\nduration=" + duration +
                ", \r\nheight=" + height +
                ", \r\nwidth=" + width +
                ", \r\nsize=" + size +
                ", \r\nresourceId='" + resourceId + '\'' +
                ", \r\nshootingTime='" + shootingTime + '\'' +
                ", \r\nurl='" + url + '\'' +
                ", \r\nthumbnailHDUrl='" + thumbnailHDUrl + '\'' +
                ", \r\nfaceBoundaryHeight=" + faceBoundaryHeight +
                ", \r\nfaceBoundaryWidth=" + faceBoundaryWidth +
                ", \r\nfaceBoundaryX=" + faceBoundaryX +
                ", \r\nfaceBoundaryY=" + faceBoundaryY +
                ", \r\nfaceId='" + faceId + '\'' +
                ", \r\nfaceImageUrl='" + faceImageUrl + '\'' +
                ", \r\nfacePersent=" + facePersent +
                ", \r\nfaceQuality=" + faceQuality +
                ", \r\nfaceSizeRate=" + faceSizeRate +
                ", \r\nisStar='" + isStar + '\'' +
                ", \r\ndynamicId='" + dynamicId + '\'' +
                ", \r\ncircleId='" + circleId + '\'' +
                ", \r\nbatchId='" + batchId + '\'' +
                ", \r\ndescription='" + description + '\'' +
                ", \r\npersonId='" + personId + '\'' +
                ", \r\nisUsed=" + isUsed +
                ", \r\ntype=" + type +
                ", \r\nuser=" + user +
                '}';
    }

    /**
     * Sets only widthInPixel. The boxed width field and getWidth are not touched.
     */
    public void setWidthInPixel(int width) {
        widthInPixel = width;
    }

    public void setHeightInPixel(int height) {
        heightInPixel = height;
    }

    /**
     * Returns 0 until set, including on any instance rebuilt from a Parcel, since this field is
     * not parcelled.
     */
    public int getWidthInPixel() {
        return widthInPixel;
    }

    public int getHeightInPixel() {
        return heightInPixel;
    }
}

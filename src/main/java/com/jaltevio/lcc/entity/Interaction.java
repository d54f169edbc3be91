/*
 * Represents one interaction on a post: a comment or a praise, by type, with the acting user, an
 * optional replied-to user, an attached resource, text and timestamps. It passes between Android
 * components as a Parcel. The nested User and Resource objects are parcelled with writeParcelable
 * and rebuilt using their class loaders. All eight fields must be written and read in the same
 * order.
 */
package com.jaltevio.lcc.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Interaction implements Parcelable {

    //回复的哪个用户
    private User beRepliedUser;
    //评论内容
    private String comment;
    //创建时间
    private String createTime;
    //动态id
    private String dynamicId;
    //交互id
    private String interactionId;

    private Resource resource;
    //交互类型
    //0-评论，1-赞
    private Integer type;
    //评论/赞用户
    private User user;

    /**
     * Returns the user being replied to. It is null when never set, or when a null was parcelled.
     */
    public User getBebeRepliedUser() {
        return beRepliedUser;
    }

    public void setbeRepliedUser(User beRepliedUser) {
        this.beRepliedUser = beRepliedUser;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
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

    public Interaction() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes a null marker for a null user or resource, and readParcelable
        // returns null for that marker, so optional nested objects round-trip.
        dest.writeParcelable(this.beRepliedUser, flags);
        dest.writeString(this.comment);
        dest.writeString(this.createTime);
        dest.writeString(this.dynamicId);
        dest.writeString(this.interactionId);
        dest.writeParcelable(this.resource, flags);
        // The boxed type uses writeValue so that a missing type stays null instead of becoming 0.
        dest.writeValue(this.type);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Mirrors writeToParcel line for line. Each nested read passes the class loader of the
     * expected type so that the recorded class name can be resolved.
     */
    protected Interaction(Parcel in) {
        this.beRepliedUser = in.readParcelable(User.class.getClassLoader());
        this.comment = in.readString();
        this.createTime = in.readString();
        this.dynamicId = in.readString();
        this.interactionId = in.readString();
        this.resource = in.readParcelable(Resource.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<Interaction> CREATOR = new Creator<Interaction>() {
        @Override
        public Interaction createFromParcel(Parcel source) {
            return new Interaction(source);
        }

        @Override
        public Interaction[] newArray(int size) {
            return new Interaction[size];
        }
    };
}

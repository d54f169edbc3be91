/*
 * User record shared by circle member lists and the profile page, made Parcelable so it can travel
 * in Intents and Bundles. writeToParcel and the Parcel constructor must handle the same thirteen
 * values in the same order, from userId to likeNum, so a new field has to be added at the same
 * place in both. Only nickName, avatar and actionMode have setters, which lets the member grid tag
 * placeholder users as add or remove buttons.
 */
package com.jaltevio.lcc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户。In a circle's member list roleId, manager, creator and bind describe the member;
 * actionMode marks the add (1) and remove (2) buttons that the member grid shows as users.
 */
public class User implements Parcelable {

    private String userId;
    private String nickName;
    private String avatar;
    private String phone;
    private int roleId;
    private boolean manager;
    private boolean creator;
    private boolean bind;
    private int actionMode;
    //个人主页的名字和统计
    private String name;
    /**
     * Counts shown on the profile page; if a reply omits them, they keep the int default of 0.
     */
    private int dynamicNum;
    private int circleNum;
    private int likeNum;

    public User() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them; any mismatch would silently
     * shift every later field.
     */
    protected User(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        phone = in.readString();
        roleId = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        manager = in.readByte() != 0;
        creator = in.readByte() != 0;
        bind = in.readByte() != 0;
        actionMode = in.readInt();
        name = in.readString();
        dynamicNum = in.readInt();
        circleNum = in.readInt();
        likeNum = in.readInt();
    }

    /**
     * Lets Android rebuild a User, or an array of them, from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(phone);
        dest.writeInt(roleId);
        dest.writeByte(manager ? (byte) 1 : (byte) 0);
        dest.writeByte(creator ? (byte) 1 : (byte) 0);
        dest.writeByte(bind ? (byte) 1 : (byte) 0);
        dest.writeInt(actionMode);
        dest.writeString(name);
        dest.writeInt(dynamicNum);
        dest.writeInt(circleNum);
        dest.writeInt(likeNum);
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getRoleId() {
        return roleId;
    }

    public boolean getManager() {
        return manager;
    }

    public boolean getCreator() {
        return creator;
    }

    public boolean getBind() {
        return bind;
    }

    public int getActionMode() {
        return actionMode;
    }

    public void setActionMode(int actionMode) {
        this.actionMode = actionMode;
    }

    public String getName() {
        return name;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public int getCircleNum() {
        return circleNum;
    }

    public int getLikeNum() {
        return likeNum;
    }
}

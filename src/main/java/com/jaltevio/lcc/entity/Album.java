/*
 * Carries one home's display data (name, avatar, background, media and member counts, group
 * identifier, permission, admin flags and creator) and passes it between Android components as a
 * Parcel. Every getter and setter is a plain field access with no checks. The counts are kept as
 * strings, so any numeric parsing is left to callers. writeToParcel and the Parcel constructor
 * must handle all fourteen fields in exactly the same order, because a Parcel stores values by
 * position and not by name.
 */
package com.jaltevio.lcc.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {

	private String homeId;


	//家名字
	private String homeName;

	//家头像
	private String homeAvatar;

	//家背景
	private String background;

	//视频数量
	private String videoCount;

	//群组识别码
	private String imGroupId;

	private String photoCount;

	//用户数量
	private String memberCount;

	//设备数量
	private String devCount;

	/**
	 * Boxed, so it can stay null. For that reason it is parcelled with writeValue, which records
	 * the type along with the value, instead of writeInt.
	 */
	private Integer type;

	//权限
	private String permission;

	/**
	 * Both admin flags are nullable Booleans, so an unknown state survives parcelling as null
	 * instead of turning into false.
	 */
	private Boolean userHAdmin;

	private Boolean userAdmin;

	//创建人
	private String creator;

	public String getHomeAvatar() {
		return homeAvatar;
	}

	public void setHomeAvatar(String homeAvatar) {
		this.homeAvatar = homeAvatar;
	}

	public String getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(String videoCount) {
		this.videoCount = videoCount;
	}

	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

	public String getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(String photoCount) {
		this.photoCount = photoCount;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public String getDevCount() {
		return devCount;
	}

	public void setDevCount(String devCount) {
		this.devCount = devCount;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public Boolean getUserHAdmin() {
		return userHAdmin;
	}

	public void setUserHAdmin(Boolean userHAdmin) {
		this.userHAdmin = userHAdmin;
	}

	public Boolean getUserAdmin() {
		return userAdmin;
	}

	public void setUserAdmin(Boolean userAdmin) {
		this.userAdmin = userAdmin;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getHomeId() {
		return homeId;
	}
	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}

	public String getHomeName() {
		return homeName;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}



	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}


	public Album() {
	}

	/**
	 * Zero means the parcelled data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.homeId);
		dest.writeString(this.homeName);
		dest.writeString(this.homeAvatar);
		dest.writeString(this.background);
		dest.writeString(this.videoCount);
		dest.writeString(this.imGroupId);
		dest.writeString(this.photoCount);
		dest.writeString(this.memberCount);
		dest.writeString(this.devCount);
		// writeValue is used for the boxed Integer and Boolean fields so that null round-trips.
		// The matching reads in the constructor cast the returned Object back to its type.
		dest.writeValue(this.type);
		dest.writeString(this.permission);
		dest.writeValue(this.userHAdmin);
		dest.writeValue(this.userAdmin);
		dest.writeString(this.creator);
	}

	/**
	 * Rebuilds an Album by reading fields in the same sequence writeToParcel wrote them. Moving or
	 * adding a line on only one side shifts every later field onto the wrong value.
	 */
	protected Album(Parcel in) {
		this.homeId = in.readString();
		this.homeName = in.readString();
		this.homeAvatar = in.readString();
		this.background = in.readString();
		this.videoCount = in.readString();
		this.imGroupId = in.readString();
		this.photoCount = in.readString();
		this.memberCount = in.readString();
		this.devCount = in.readString();
		this.type = (Integer) in.readValue(Integer.class.getClassLoader());
		this.permission = in.readString();
		this.userHAdmin = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.userAdmin = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.creator = in.readString();
	}

	/**
	 * Android looks up this static CREATOR by name when unparcelling. newArray only allocates an
	 * empty array of the given size.
	 */
	public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel source) {
			return new Album(source);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
}

package com.jaltevio.lcc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 收货地址。Passed to AddressEditActivity and back to OrderSubmitActivity as a Parcelable, and sent
 * whole by fastjson (through its getters) when an address is created or modified.
 */
public class Address implements Parcelable {

    private String addressId;
    private String receiverName;
    private String receiverPhone;
    private String province;
    private String city;
    private String county;
    private String town;
    private String details;
    //是否默认地址
    @SerializedName("default")
    private boolean isDefault;

    public Address() {
    }

    protected Address(Parcel in) {
        addressId = in.readString();
        receiverName = in.readString();
        receiverPhone = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        town = in.readString();
        details = in.readString();
        isDefault = in.readByte() != 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressId);
        dest.writeString(receiverName);
        dest.writeString(receiverPhone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(town);
        dest.writeString(details);
        dest.writeByte(isDefault ? (byte) 1 : (byte) 0);
    }

    public String getAddressId() {
        return addressId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    // fastjson writes the request body through the getters, so town needs one to be sent.
    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public boolean getDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}

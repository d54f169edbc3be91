/*
 * Holds one coupon record and lets it travel between Android components as a Parcelable. Plain
 * getters and setters expose each field. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order and with the same write/read kind, because a Parcel carries no
 * field names. CREATOR is what the framework calls to rebuild instances, for example when
 * CouponActivity returns the chosen coupon in an Intent extra.
 */
package com.jaltevio.lcc.activity.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Coupon implements Parcelable {

    /**
     * Total uses allowed; together with usedTimes it drives the "数量" line of a list row. Like the
     * other Integer fields, it is written to a parcel as 0 when null, so a null value comes back
     * as 0.
     */
    private Integer availableTimes;
    private String backgroundImage;
    private List<String> bindSkuIds;
    private List<String> bindSpuIds;
    private String couponId;
    private String enableDate;
    private String icon;
    private String invalidDate;
    /**
     * The setters of this flag and of isBindSpu, isCanShare and isUseable store false for null.
     * isFreeShipping has no such mapping.
     */
    private Boolean isBindSku;
    private Boolean isBindSpu;
    private Boolean isCanShare;
    private Boolean isUseable;
    private String link;
    private String name;
    private String offsetValue;
    /**
     * Status code read by the list row: "0", "1", "2" and "-1" each pick a background and a stamp
     * image.
     */
    private String status;
    /**
     * Selects which value is displayed: "0" shows fullOffsetValue, "1" shows offsetValue and "2"
     * shows discountValue.
     */
    private String type;
    private Integer usedTimes;
    private String fullOffsetValue;
    private String fullValue;
    private Boolean isFreeShipping;
    private String discountImageUrl;
    private String rightCornerMarkerImageUrl;
    private String popupDiscountImageUrl;
    /**
     * Displayed divided by 10 for type "2" coupons. For example, 85 becomes 8.5 and is formatted
     * as "8.50" before further trimming.
     */
    private Integer discountValue;
    private String discountBase;

    /**
     * Leaves every field null, so the Boolean getters return null until a setter or the parcel
     * constructor assigns them.
     */
    public Coupon() {

    }

    public Integer getAvailableTimes() {
        return availableTimes;
    }

    public void setAvailableTimes(Integer availableTimes) {
        this.availableTimes = availableTimes;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public List<String> getBindSkuIds() {
        return bindSkuIds;
    }

    public void setBindSkuIds(List<String> bindSkuIds) {
        this.bindSkuIds = bindSkuIds;
    }

    public List<String> getBindSpuIds() {
        return bindSpuIds;
    }

    public void setBindSpuIds(List<String> bindSpuIds) {
        this.bindSpuIds = bindSpuIds;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getEnableDate() {
        return enableDate;
    }

    public void setEnableDate(String enableDate) {
        this.enableDate = enableDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    /**
     * Returns the raw Boolean, which is null if neither a setter nor the parcel constructor
     * assigned it.
     */
    public Boolean getBindSku() {
        return isBindSku;
    }

    /**
     * Stores false for null, so once this setter has run the getter never yields null.
     */
    public void setBindSku(Boolean bindSku) {
        isBindSku = bindSku == null ? false : bindSku;
    }

    public Boolean getBindSpu() {
        return isBindSpu;
    }

    public void setBindSpu(Boolean bindSpu) {
        isBindSpu = bindSpu == null ? false : bindSpu;
    }

    public Boolean getCanShare() {
        return isCanShare;
    }

    public void setCanShare(Boolean canShare) {
        isCanShare = canShare == null ? false : canShare;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffsetValue() {
        return offsetValue;
    }

    public void setOffsetValue(String offsetValue) {
        this.offsetValue = offsetValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(Integer usedTimes) {
        this.usedTimes = usedTimes;
    }

    public String getFullValue() {
        return fullValue;
    }

    public void setFullValue(String fullValue) {
        this.fullValue = fullValue;
    }

    public String getFullOffsetValue() {
        return fullOffsetValue;
    }

    public void setFullOffsetValue(String fullOffsetValue) {
        this.fullOffsetValue = fullOffsetValue;
    }

    public Boolean getUseable() {
        return isUseable;
    }

    public void setUseable(Boolean useable) {
        isUseable = useable == null ? false : useable;
    }

    public Boolean getFreeShipping() {
        return isFreeShipping;
    }

    /**
     * Unlike the other flag setters, this stores null as given; a null only becomes false after a
     * parcel round trip.
     */
    public void setFreeShipping(Boolean freeShipping) {
        isFreeShipping = freeShipping;
    }

    public String getDiscountImageUrl() {
        return discountImageUrl;
    }

    public void setDiscountImageUrl(String discountImageUrl) {
        this.discountImageUrl = discountImageUrl;
    }

    public String getRightCornerMarkerImageUrl() {
        return rightCornerMarkerImageUrl;
    }

    public void setRightCornerMarkerImageUrl(String rightCornerMarkerImageUrl) {
        this.rightCornerMarkerImageUrl = rightCornerMarkerImageUrl;
    }

    public String getPopupDiscountImageUrl() {
        return popupDiscountImageUrl;
    }

    public void setPopupDiscountImageUrl(String popupDiscountImageUrl) {
        this.popupDiscountImageUrl = popupDiscountImageUrl;
    }

    public Integer getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(Integer discountValue) {
        this.discountValue = discountValue;
    }

    public String getDiscountBase() {
        return discountBase;
    }

    public void setDiscountBase(String discountBase) {
        this.discountBase = discountBase;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes fields in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a field here needs the same change there, or every later
        // field is read from the wrong slot.
        dest.writeInt(availableTimes == null ? 0 : availableTimes);
        dest.writeString(backgroundImage);
        // A null list is written as length -1, and readStringList then leaves the target list
        // empty, so null comes back as an empty list.
        dest.writeStringList(bindSkuIds);
        dest.writeStringList(bindSpuIds);
        dest.writeString(couponId);
        dest.writeString(enableDate);
        dest.writeString(icon);
        dest.writeString(invalidDate);
        // Booleans go out as text: null becomes "null", which Boolean.valueOf reads back as false,
        // so a null flag returns as false.
        dest.writeString(String.valueOf(isBindSku));
        dest.writeString(String.valueOf(isBindSpu));
        dest.writeString(String.valueOf(isCanShare));
        dest.writeString(String.valueOf(isUseable));
        dest.writeString(link);
        dest.writeString(name);
        dest.writeString(offsetValue);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeInt(usedTimes == null ? 0 : usedTimes);
        dest.writeString(fullOffsetValue);
        dest.writeString(fullValue);
        dest.writeString(String.valueOf(isFreeShipping));

        dest.writeString(discountImageUrl);
        dest.writeString(rightCornerMarkerImageUrl);
        dest.writeString(popupDiscountImageUrl);
        dest.writeInt(discountValue == null ? 0 : discountValue);
        dest.writeString(discountBase);
    }


    /**
     * Reached through CREATOR.createFromParcel; it reads values in the order writeToParcel wrote
     * them.
     */
    protected Coupon(Parcel in) {

        availableTimes = in.readInt();
        backgroundImage = in.readString();
        // New lists are created first because readStringList fills an existing list rather than
        // returning one.
        bindSkuIds = new ArrayList<String>();
        in.readStringList(bindSkuIds);
        bindSpuIds = new ArrayList<String>();
        in.readStringList(bindSpuIds);
        couponId = in.readString();
        enableDate = in.readString();
        icon = in.readString();
        invalidDate = in.readString();
        isBindSku = Boolean.valueOf(in.readString());
        isBindSpu = Boolean.valueOf(in.readString());
        isCanShare = Boolean.valueOf(in.readString());
        isUseable = Boolean.valueOf(in.readString());
        link = in.readString();
        name = in.readString();
        offsetValue = in.readString();
        status = in.readString();
        type = in.readString();
        usedTimes = in.readInt();
        fullOffsetValue = in.readString();
        fullValue = in.readString();
        isFreeShipping = Boolean.valueOf(in.readString());

        discountImageUrl = in.readString();
        rightCornerMarkerImageUrl = in.readString();
        popupDiscountImageUrl = in.readString();
        discountValue = in.readInt();
        discountBase = in.readString();
    }

    /**
     * The framework looks up this field by its exact name to unparcel coupons; newArray supplies
     * typed arrays.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}

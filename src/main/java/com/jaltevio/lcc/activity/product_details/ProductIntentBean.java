/*
 * Carries one chosen sku to order submission. It holds the coupon, name, cover, sku id, quantity,
 * prices as strings, shipping and discount flags, purchase limit, print method, and template
 * limits for images, videos and pages. ProductDetailsActivity.convertBean fills it and passes it
 * through DataHolder. As a Parcelable it writes its fields in a fixed order that the Parcel
 * constructor reads back in the same order.
 */
package com.jaltevio.lcc.activity.product_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltevio.lcc.activity.coupon.Coupon;

public class ProductIntentBean implements Parcelable {

    /**
     * Set by convertBean from the coupon the activity read from SpDataManager when it started.
     */
    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * The template fields come from the sku's properties template, and they keep 0 or null when
     * the sku has none. pageCount is the exception: convertBean sets it to 1 when the template
     * gives no page count.
     */
    private String templateId;
    private int imageCountMin;
    private int imageCountMax;
    private int videoCount;
    private int pageCount;
    private String skuId;
    /**
     * All prices stay strings as received from the sku: price is the sale price, realRrice the
     * real price and oriRrice the underline price.
     */
    private String price;
    private String realRrice;
    private String oriRrice;
    private String cover;
    private String name;
    private int count;
    private String discountPrice;
    /**
     * Starts as the sku's free-shipping flag, but convertBean forces it to true when the sku is
     * discounted and the coupon gives free shipping.
     */
    private boolean isFree;
    private boolean isDiscount;
    private String printMethod;
    private int limitBuyQuantity;

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPrintMethod() {
        return printMethod;
    }

    public void setPrintMethod(String printMethod) {
        this.printMethod = printMethod;
    }

    public int getLimitBuyQuantity() {
        return limitBuyQuantity;
    }

    public void setLimitBuyQuantity(int limitBuyQuantity) {
        this.limitBuyQuantity = limitBuyQuantity;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getImageCountMin() {
        return imageCountMin;
    }

    public void setImageCountMin(int imageCountMin) {
        this.imageCountMin = imageCountMin;
    }

    public int getImageCountMax() {
        return imageCountMax;
    }

    public void setImageCountMax(int imageCountMax) {
        this.imageCountMax = imageCountMax;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRealRrice() {
        return realRrice;
    }

    public void setRealRrice(String realRrice) {
        this.realRrice = realRrice;
    }

    public String getOriRrice() {
        return oriRrice;
    }

    public void setOriRrice(String oriRrice) {
        this.oriRrice = oriRrice;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Used by convertBean; every field starts at its default until set.
     */
    public ProductIntentBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor exactly; a new field has to be
        // written and read at the same position in both.
        dest.writeString(this.templateId);
        dest.writeInt(this.imageCountMin);
        dest.writeInt(this.imageCountMax);
        dest.writeInt(this.videoCount);
        dest.writeInt(this.pageCount);
        dest.writeString(this.skuId);
        dest.writeString(this.price);
        dest.writeString(this.realRrice);
        dest.writeString(this.oriRrice);
        dest.writeString(this.cover);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        // Each boolean is written as one byte, 1 or 0, and read back as true when the byte is
        // non-zero.
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDiscount ? (byte) 1 : (byte) 0);
        dest.writeInt(this.limitBuyQuantity);
        dest.writeString(this.printMethod);
        dest.writeString(this.discountPrice);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    protected ProductIntentBean(Parcel in) {
        this.templateId = in.readString();
        this.imageCountMin = in.readInt();
        this.imageCountMax = in.readInt();
        this.videoCount = in.readInt();
        this.pageCount = in.readInt();
        this.skuId = in.readString();
        this.price = in.readString();
        this.realRrice = in.readString();
        this.oriRrice = in.readString();
        this.cover = in.readString();
        this.name = in.readString();
        this.count = in.readInt();
        this.isFree = in.readByte() != 0;
        this.isDiscount = in.readByte() != 0;
        this.limitBuyQuantity = in.readInt();
        this.printMethod = in.readString();
        this.discountPrice = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single beans and arrays from a Parcel.
     */
    public static final Creator<ProductIntentBean> CREATOR = new Creator<ProductIntentBean>() {
        @Override
        public ProductIntentBean createFromParcel(Parcel source) {
            return new ProductIntentBean(source);
        }

        @Override
        public ProductIntentBean[] newArray(int size) {
            return new ProductIntentBean[size];
        }
    };
}

/*
 * Holds one purchasable variant of a product as delivered in the details response. It carries
 * identity, name and cover, price strings, a purchase limit, free-shipping and discount flags, and
 * its properties template. The index string lists property value ids separated by dots, one per
 * property group in order. ProductDetailsActivity matches that index against the response's
 * default index and splits it in assModel to rebuild the choice text.
 */
package com.jaltevio.lcc.activity.product_details;

public class Sku {

    /**
     * Copied unchanged into ProductIntentBean; as a primitive it is 0 when never set.
     */
    private int limitBuyQuantity;


    private String name;

    /**
     * For example, "2.5" selects value id "2" in the first property group and "5" in the second.
     */
    private String index;
    //当前sku属性
    private ProductDetailsResponse.Template properties;

    private String skuId;

    private String discountPrice;

    /**
     * Shown nowhere on this page, but copied into ProductIntentBean as oriRrice.
     */
    private String underlinePrice;

    //销售价格
    private String price;

    //实际价格
    private String realPrice;


    private String cover;


    /**
     * Boxed Boolean, so the value stays null, not false, until it is set.
     */
    private Boolean isFreeShipping;

    private Boolean isDiscount;

    private String discountImageUrl;

    public int getLimitBuyQuantity() {
        return limitBuyQuantity;
    }

    public void setLimitBuyQuantity(int limitBuyQuantity) {
        this.limitBuyQuantity = limitBuyQuantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductDetailsResponse.Template getProperties() {
        return properties;
    }

    public void setProperties(ProductDetailsResponse.Template properties) {
        this.properties = properties;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getUnderlinePrice() {
        return underlinePrice;
    }

    public void setUnderlinePrice(String underlinePrice) {
        this.underlinePrice = underlinePrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Boolean getFreeShipping() {
        return isFreeShipping;
    }

    public void setFreeShipping(Boolean freeShipping) {
        isFreeShipping = freeShipping;
    }

    public Boolean getDiscount() {
        return isDiscount;
    }

    public void setDiscount(Boolean discount) {
        isDiscount = discount;
    }

    public String getDiscountImageUrl() {
        return discountImageUrl;
    }

    public void setDiscountImageUrl(String discountImageUrl) {
        this.discountImageUrl = discountImageUrl;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
}

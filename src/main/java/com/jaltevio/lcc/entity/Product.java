/*
 * Read-only shop item in a product group. Both prices are strings, so they are shown as the server
 * formats them and no arithmetic is done on them here. The cover and discountImageUrl fields are
 * image urls.
 */
package com.jaltevio.lcc.entity;

/**
 * A product (spu) in a shop group.
 */
public class Product {

    private String spuId;
    private String name;
    private String cover;
    private String introduction;
    private String price;
    private String underlinePrice;
    private String discountImageUrl;

    public String getSpuId() {
        return spuId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPrice() {
        return price;
    }

    public String getUnderlinePrice() {
        return underlinePrice;
    }

    public String getDiscountImageUrl() {
        return discountImageUrl;
    }
}

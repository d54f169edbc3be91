package com.jaltevio.lcc.entity;

/**
 * Shop banner. linkType "0" opens link in the web view, "1" shares card to WeChat; a spuId opens
 * the product.
 */
public class Banner {

    private int type;
    private String url;
    private String cover;
    private String spuId;
    private String linkType;
    private String link;
    private H5Card card;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getSpuId() {
        return spuId;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLink() {
        return link;
    }

    public H5Card getCard() {
        return card;
    }
}

/*
 * Share card that the app can edit before sharing: the title, description and link each have a
 * setter.
 */
package com.jaltevio.lcc.entity;

/**
 * WeChat share card: title, description, the page link and the thumbnail image url.
 */
public class H5Card {

    private String title;
    private String descriptionInfo;
    private String link;
    /**
     * Has a getter but no setter, unlike the other three fields, so the image url stays as it was
     * read.
     */
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptionInfo() {
        return descriptionInfo;
    }

    public void setDescriptionInfo(String descriptionInfo) {
        this.descriptionInfo = descriptionInfo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

/*
 * Plain data holder for one banner page, filled through its setters; type stays 0 until it is set,
 * and nothing here checks that url or cover are present.
 */
package com.jaltevio.lcc.view.banner;

/**
 * One banner page: type 0 is an image at url, otherwise a video at url with cover as its poster.
 */
public class BannerBean {

    private int type;
    private String url;
    private String cover;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}

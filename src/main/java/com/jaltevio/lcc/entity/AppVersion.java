package com.jaltevio.lcc.entity;

/**
 * Newest app version from /api/version/check, also carried by a 503 error.
 */
public class AppVersion {

    private String versionId;
    private String title;
    private String description;
    private String downloadUrl;
    //当前版本是否仍可使用；不兼容则强制更新
    private boolean compatible;
    //服务端是否允许弹出更新提示
    private boolean popTip;

    public String getVersionId() {
        return versionId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isCompatible() {
        return compatible;
    }

    public boolean forceUpdate() {
        return !compatible;
    }

    public boolean shouldPopTip() {
        return popTip;
    }
}

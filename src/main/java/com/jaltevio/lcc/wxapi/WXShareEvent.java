/*
 * Read-only EventBus payload carrying a share outcome flag and the JSON identity of the shared
 * item, which can be null.
 */
package com.jaltevio.lcc.wxapi;

import com.alibaba.fastjson.JSONObject;

public class WXShareEvent {

    private boolean success;
    private JSONObject shareIdentity;

    public WXShareEvent(boolean success,JSONObject shareIdentity) {
        this.success = success;
        this.shareIdentity = shareIdentity;
    }


    public boolean isSuccess() {
        return success;
    }

    public JSONObject getShareIdentity() {
        return shareIdentity;
    }
}

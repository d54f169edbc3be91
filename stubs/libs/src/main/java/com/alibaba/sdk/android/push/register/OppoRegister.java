// Stand-in for Aliyun mobile push's OPPO channel: there is no vendor channel here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}

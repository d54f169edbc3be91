// Stand-in for Aliyun mobile push's Xiaomi channel: there is no vendor channel here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}

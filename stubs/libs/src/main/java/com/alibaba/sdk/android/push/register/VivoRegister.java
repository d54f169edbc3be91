// Stand-in for Aliyun mobile push's vivo channel: there is no vendor channel here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}

// Stand-in for Aliyun mobile push: the push service; see noonesdk.PushServiceFactory for what it does here.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setLogLevel(int logLevel);

    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);
}

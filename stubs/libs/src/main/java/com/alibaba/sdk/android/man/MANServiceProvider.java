// Stand-in for Aliyun Mobile Analytics (MAN): hands out the analytics service, which reports nothing here.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}

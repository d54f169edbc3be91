// Stand-in for Aliyun Mobile Analytics (MAN): the service that holds the analytics object.
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}

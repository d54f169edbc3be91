// Stand-in for Aliyun mobile push: a pushed message (none is delivered here).
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}

// Stand-in for Aliyun mobile push: the activity base that system-channel notifications open.
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

/**
 * No notification arrives here, so the stand-in never calls onSysNoticeOpened.
 */
public abstract class AndroidPopupActivity extends Activity {
    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}

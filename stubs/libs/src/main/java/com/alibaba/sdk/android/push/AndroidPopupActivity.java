// Stand-in for Aliyun mobile push: the activity base that system-channel notifications open.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * Opened with a notice (MessageReceiver's EXTRA_TITLE, EXTRA_SUMMARY and EXTRA_EXTRAS), it hands the notice to
 * onSysNoticeOpened.
 */
public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(MessageReceiver.EXTRA_EXTRAS)) {
            onSysNoticeOpened(getIntent().getStringExtra(MessageReceiver.EXTRA_TITLE),
                    getIntent().getStringExtra(MessageReceiver.EXTRA_SUMMARY),
                    MessageReceiver.toMap(getIntent().getStringExtra(MessageReceiver.EXTRA_EXTRAS)));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}

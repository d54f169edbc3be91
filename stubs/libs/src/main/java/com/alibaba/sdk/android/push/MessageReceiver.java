// Stand-in for Aliyun mobile push: the receiver base for push events. No push channel runs here: whatever sends the
// broadcasts below to the app's receiver (as the push service would) delivers a notification or its tap.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    /** A notification was delivered: onNotification. */
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    /** A notification was tapped: onNotificationClickedWithNoAction for OPEN_NO_ACTION, else onNotificationOpened. */
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "push_title";
    public static final String EXTRA_SUMMARY = "push_summary";
    /** The notification's extras, a JSON object of strings. */
    public static final String EXTRA_EXTRAS = "push_extras";
    public static final String EXTRA_OPEN_TYPE = "push_open_type";
    public static final int OPEN_NO_ACTION = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extras = intent.getStringExtra(EXTRA_EXTRAS);
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            onNotification(context, title, summary, toMap(extras));
        } else if (ACTION_OPENED.equals(intent.getAction())) {
            if (intent.getIntExtra(EXTRA_OPEN_TYPE, 1) == OPEN_NO_ACTION) {
                onNotificationClickedWithNoAction(context, title, summary, extras);
            } else {
                onNotificationOpened(context, title, summary, extras);
            }
        }
    }

    static Map<String, String> toMap(String extras) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(extras == null ? "{}" : extras);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            // not a JSON object: no extras
        }
        return map;
    }

    /**
     * onReceive never calls onMessage or onNotificationRemoved, so they never run in this stub,
     * unlike the push SDK, which delivers pushed messages and notification removals to them.
     */
    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }
}

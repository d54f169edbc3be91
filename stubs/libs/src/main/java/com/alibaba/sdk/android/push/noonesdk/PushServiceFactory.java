// Stand-in for Aliyun mobile push: the factory of the push service.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * There is no push server here. Registering gives this install a random device id, kept for the process; binding an
 * account succeeds; the service itself delivers nothing (MessageReceiver says how a notification is delivered).
 */
public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        private String deviceId;

        @Override
        public void setLogLevel(int logLevel) {
        }

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            if (callback != null) {
                callback.onSuccess("success");
            }
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (callback != null) {
                callback.onSuccess("success");
            }
        }
    };

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}

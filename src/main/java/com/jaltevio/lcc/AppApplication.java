/*
 * Application entry point that, on creation, runs the base setup, pre-initialises push and makes
 * sure a device id is stored. Every getResources call forces default configuration values. One
 * HttpProxyCacheServer per application is created lazily and reached through getProxy.
 */
package com.jaltevio.lcc;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.base.BaseApplication;
import com.jaltevio.lcc.push.MHPushService;
import com.danikula.videocache.HttpProxyCacheServer;

import java.util.UUID;

public class AppApplication extends BaseApplication {

    public static String homePendingPage;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();

        initManService();

        //推送初始化
        MHPushService.preInit(this);

        //设备ID创建
        initDeviceId();
    }

    //重置resources，为了忽略系统字体大小对APP字体大小的影响
    @Override
    public Resources getResources() {
        // setToDefaults resets every configuration field, not only the font scale. The app's
        // resources therefore resolve as if all system settings were at their defaults, on every
        // call.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();//新建一个configuration
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        AppApplication app = (AppApplication) context.getApplicationContext();
        // Created on the first call and reused afterwards. The cast requires the application
        // context to be an AppApplication.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    private void initDeviceId() {
        // The id is generated only when none is stored: a random UUID with its dashes removed,
        // giving 32 hex characters. It is saved through SpDataManager so that later launches reuse
        // it.
        if (StringUtil.isEmpty(SpDataManager.getDeviceid())) {
            String deviceId = UUID.randomUUID().toString();
            deviceId = deviceId.replaceAll("-", "");
            SpDataManager.setDeviceid(deviceId);
        }
    }

    private void initManService() {
    }
}

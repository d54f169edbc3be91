/*
 * Base class for bridge plugins that answer JavaScript calls from an X5WebView hosted by one
 * Activity. A subclass names the actions it accepts in isSupport and does the work in process,
 * replying through the given Response. JsBridgeChannel chooses the plugin and forwards
 * onActivityResult to it. The constructor subscribes to the Application's lifecycle events, so
 * that resume, pause and destroy of the owning Activity reach the overridable hooks.
 */
package com.jaltevio.lcc.activity.webview.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jaltevio.lcc.activity.webview.X5WebView;

public abstract class IPlugin {
    protected X5WebView webView;
    protected Activity activity;

    public IPlugin(X5WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;

        // The listener is registered on the Application, so it hears every Activity, and it stays
        // registered until the owning Activity is destroyed.
        this.activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifeCycleListener());
    }

    public abstract boolean isSupport(String action);

    public abstract void process(JsBridgeChannel.Request request, JsBridgeChannel.Response response);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onActivityResumed() {

    }

    public void onActivityPaused() {

    }

    public void onActivityDestroyed() {

    }

    private class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // This identity check stops the lifecycle events of other Activities from reaching
            // this plugin.
            if (IPlugin.this.activity == activity) {
                IPlugin.this.onActivityResumed();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (IPlugin.this.activity == activity) {
                IPlugin.this.onActivityPaused();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (IPlugin.this.activity == activity) {
                IPlugin.this.onActivityDestroyed();
                // Unregistering here frees the Application from holding this listener, and with it
                // the plugin, once the plugin's Activity is gone.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    }
}

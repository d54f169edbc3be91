/*
 * Connectivity callback that, whenever a network becomes available, calls
 * hasUploadFailedAndCompleted on the activity it was built with. The activity is held through a
 * WeakReference, so the callback does not keep it alive and does nothing once it has been
 * collected.
 */
package com.jaltevio.lcc.service;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.jaltevio.lcc.activity.home.HomeActivity;

import java.lang.ref.WeakReference;

/**
 * 用来监听网络变化
 */
public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

    private static final String TAG = "**-**";

    private WeakReference<Activity> reference;

    public NetworkCallbackImpl(Activity activity) {
        this.reference = new WeakReference<>(activity);
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        // The cast after this check assumes the activity passed in is a HomeActivity; any other
        // activity causes a ClassCastException.
        if (reference.get() == null) {
            return;
        }
        ((HomeActivity) reference.get()).hasUploadFailedAndCompleted();
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        super.onCapabilitiesChanged(network, capabilities);
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            } else {
            }
        }
    }
}

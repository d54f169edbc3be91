package com.jaltevio.lcc.camera.listener;

import android.view.ViewGroup;

/**
 * Implemented by the screen that hosts the camera view.
 */
public interface IObtainCameraView {

    ViewGroup getCustomCameraView();
}

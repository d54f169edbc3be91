package com.jaltevio.lcc.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the Intent of the camera screen (CameraActivity): the setters put the camera settings in
 * its extras, getIntent gives the same Intent for more extras, and start opens the screen for a
 * result.
 */
public class SimpleCameraX {

    private final Intent mCameraIntent = new Intent();

    private SimpleCameraX() {
    }

    public static SimpleCameraX of() {
        return new SimpleCameraX();
    }

    public SimpleCameraX isAutoRotation(boolean isAutoRotation) {
        mCameraIntent.putExtra(CustomCameraConfig.EXTRA_AUTO_ROTATION, isAutoRotation);
        return this;
    }

    /**
     * True sends captures on to NewPublishActivity, false to NewOriginPublishActivity.
     */
    public SimpleCameraX isRemote(boolean isRemote) {
        mCameraIntent.putExtra(CustomCameraConfig.EXTRA_IS_REMOTE, isRemote);
        return this;
    }

    public SimpleCameraX setCameraMode(int cameraMode) {
        mCameraIntent.putExtra(CustomCameraConfig.EXTRA_CAMERA_MODE, cameraMode);
        return this;
    }

    public SimpleCameraX setVideoFrameRate(int videoFrameRate) {
        mCameraIntent.putExtra(CustomCameraConfig.EXTRA_VIDEO_FRAME_RATE, videoFrameRate);
        return this;
    }

    public SimpleCameraX setVideoBitRate(int videoBitRate) {
        mCameraIntent.putExtra(CustomCameraConfig.EXTRA_VIDEO_BIT_RATE, videoBitRate);
        return this;
    }

    public SimpleCameraX isDisplayRecordChangeTime(boolean isDisplayRecordTime) {
        mCameraIntent.putExtra(CustomCameraConfig.EXTRA_DISPLAY_RECORD_CHANGE_TIME, isDisplayRecordTime);
        return this;
    }

    public SimpleCameraX isManualFocusCameraPreview(boolean isManualFocus) {
        mCameraIntent.putExtra(CustomCameraConfig.EXTRA_MANUAL_FOCUS, isManualFocus);
        return this;
    }

    public SimpleCameraX isZoomCameraPreview(boolean isZoom) {
        mCameraIntent.putExtra(CustomCameraConfig.EXTRA_ZOOM_PREVIEW, isZoom);
        return this;
    }

    public SimpleCameraX setOutputPathDir(String dir) {
        mCameraIntent.putExtra(CustomCameraConfig.EXTRA_OUTPUT_PATH_DIR, dir);
        return this;
    }

    public SimpleCameraX setImageEngine(CameraImageEngine engine) {
        CustomCameraConfig.imageEngine = engine;
        return this;
    }

    public SimpleCameraX setPermissionDeniedListener(CustomCameraConfig.OnSimpleXPermissionDeniedListener listener) {
        CustomCameraConfig.deniedListener = listener;
        return this;
    }

    public SimpleCameraX setPermissionDescriptionListener(CustomCameraConfig.OnSimpleXPermissionDescriptionListener listener) {
        CustomCameraConfig.explainListener = listener;
        return this;
    }

    public Intent getIntent(Context context) {
        mCameraIntent.setClass(context, CameraActivity.class);
        return mCameraIntent;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }
}

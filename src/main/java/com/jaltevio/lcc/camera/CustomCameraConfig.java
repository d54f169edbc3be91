package com.jaltevio.lcc.camera;

import android.view.ViewGroup;

/**
 * The intent extras SimpleCameraX sets for the camera screen, and the callbacks it hands over,
 * held statically until the camera screen is left (destroy()).
 */
public final class CustomCameraConfig {

    public static final String EXTRA_PREFIX = "com.mh.camerax.";
    public static final String EXTRA_IS_REMOTE = EXTRA_PREFIX + "isRemote";
    public static final String EXTRA_AUTO_ROTATION = EXTRA_PREFIX + "isAutoRotation";
    public static final String EXTRA_CAMERA_MODE = EXTRA_PREFIX + "CameraMode";
    public static final String EXTRA_VIDEO_FRAME_RATE = EXTRA_PREFIX + "VideoFrameRate";
    public static final String EXTRA_VIDEO_BIT_RATE = EXTRA_PREFIX + "VideoBitRate";
    public static final String EXTRA_DISPLAY_RECORD_CHANGE_TIME = EXTRA_PREFIX + "isDisplayRecordChangeTime";
    public static final String EXTRA_MANUAL_FOCUS = EXTRA_PREFIX + "isManualFocus";
    public static final String EXTRA_ZOOM_PREVIEW = EXTRA_PREFIX + "isZoomPreview";
    public static final String EXTRA_OUTPUT_PATH_DIR = EXTRA_PREFIX + "OutputPathDir";

    public static CameraImageEngine imageEngine;
    public static OnSimpleXPermissionDescriptionListener explainListener;
    public static OnSimpleXPermissionDeniedListener deniedListener;

    private CustomCameraConfig() {
    }

    public static void destroy() {
        imageEngine = null;
        explainListener = null;
        deniedListener = null;
    }

    /**
     * Shows why a permission is asked for over the camera view, and takes it away again.
     */
    public interface OnSimpleXPermissionDescriptionListener {
        void onDismiss(ViewGroup viewGroup);
    }

    /**
     * Told when a camera permission is refused.
     */
    public interface OnSimpleXPermissionDeniedListener {
    }
}

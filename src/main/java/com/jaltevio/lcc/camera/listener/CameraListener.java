package com.jaltevio.lcc.camera.listener;

/**
 * What the camera view reports: a photo or video saved at a path, an error, or a request to pick
 * from the album instead.
 */
public interface CameraListener {

    void onPictureSuccess(String url);

    void onRecordSuccess(String url);

    void onError(int videoCaptureError, String message, Throwable cause);

    void openResourceSelect();
}

package com.jaltevio.lcc.camera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.camera.listener.CameraListener;
import com.jaltevio.lcc.camera.listener.ClickListener;
import com.jaltevio.lcc.camera.listener.ImageCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the CameraX capture view: CameraX is not available to this build, so a plain
 * stand-in camera device is behind this view. It shows no preview; a tap on the shutter takes a
 * photo, a plain solid-colour JPEG written to the output folder and handed to
 * CameraListener.onPictureSuccess; a long press records a clip, a placeholder MP4 (only its
 * file-type box) written there and handed to CameraListener.onRecordSuccess. A missing or empty
 * output folder is the app's external Pictures folder. The album button asks for the album
 * (openResourceSelect), the close button cancels, and the newest picked file is shown on the album
 * button.
 */
public class CustomCameraView extends RelativeLayout {

    public static final int ERROR_NO_CAMERA = -1;
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    public ImageView ivClose;
    private final ImageView ivAlbum;
    private CameraListener mCameraListener;
    private File mOutputDir;
    private ClickListener mOnCancelClickListener;
    private ImageCallbackListener mImageCallbackListener;

    public CustomCameraView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        int button = (int) (64 * getResources().getDisplayMetrics().density);

        TextView hint = new TextView(context);
        hint.setText("相机不可用");
        hint.setTextColor(Color.WHITE);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(CENTER_IN_PARENT);
        addView(hint, hintParams);

        ivClose = new ImageView(context);
        ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivClose.setPadding(padding, padding, padding, padding);
        ivClose.setOnClickListener(v -> {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick();
            }
        });
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_START);
        addView(ivClose, closeParams);

        ImageView ivCapture = new ImageView(context);
        ivCapture.setImageResource(android.R.drawable.ic_menu_camera);
        ivCapture.setContentDescription("拍照");
        ivCapture.setOnClickListener(v -> takePicture());
        ivCapture.setOnLongClickListener(v -> {
            recordVideo();
            return true;
        });
        LayoutParams captureParams = new LayoutParams(button, button);
        captureParams.addRule(ALIGN_PARENT_BOTTOM);
        captureParams.addRule(CENTER_HORIZONTAL);
        captureParams.bottomMargin = padding * 2;
        addView(ivCapture, captureParams);

        ivAlbum = new ImageView(context);
        ivAlbum.setImageResource(android.R.drawable.ic_menu_gallery);
        ivAlbum.setContentDescription("相册");
        ivAlbum.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivAlbum.setOnClickListener(v -> {
            if (mCameraListener != null) {
                mCameraListener.openResourceSelect();
            }
        });
        LayoutParams albumParams = new LayoutParams(button, button);
        albumParams.addRule(ALIGN_PARENT_BOTTOM);
        albumParams.addRule(ALIGN_PARENT_START);
        albumParams.bottomMargin = padding * 2;
        albumParams.setMarginStart(padding * 2);
        addView(ivAlbum, albumParams);
    }

    /**
     * Only the output folder applies to the stand-in device.
     */
    public void setCameraConfig(Intent intent) {
        String dir = intent.getStringExtra(CustomCameraConfig.EXTRA_OUTPUT_PATH_DIR);
        mOutputDir = TextUtils.isEmpty(dir) ? null : new File(dir);
    }

    private File outputDir() {
        File dir = mOutputDir == null ? getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) : mOutputDir;
        dir.mkdirs();
        return dir;
    }

    private void takePicture() {
        if (mCameraListener == null) {
            return;
        }
        File file = new File(outputDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(0x5b, 0xb6, 0x54));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            mCameraListener.onError(ERROR_NO_CAMERA, "拍照失败", e);
            return;
        }
        mCameraListener.onPictureSuccess(file.getAbsolutePath());
    }

    private void recordVideo() {
        if (mCameraListener == null) {
            return;
        }
        File file = new File(outputDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(CLIP);
        } catch (IOException e) {
            mCameraListener.onError(ERROR_NO_CAMERA, "录像失败", e);
            return;
        }
        mCameraListener.onRecordSuccess(file.getAbsolutePath());
    }

    /**
     * No camera to bind.
     */
    public void buildUseCameraCases() {
    }

    /**
     * The stand-in has no recent-media strip to fill.
     */
    public void handleResourceList() {
    }

    /**
     * A clip is written at once, so nothing is still recording.
     */
    public void handleVideoingInPause() {
    }

    /**
     * Only a front-camera shot is mirrored, and there is none.
     */
    public boolean isReversedHorizontal() {
        return false;
    }

    // public, so the hosting screen can pass its configuration changes on
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void reloadSelectList(List<PreviewBean> selectList) {
        if (selectList.isEmpty() || mImageCallbackListener == null) {
            ivAlbum.setImageResource(android.R.drawable.ic_menu_gallery);
            return;
        }
        PreviewBean newest = selectList.get(selectList.size() - 1);
        String url = newest.getType() == 0 ? newest.getItem().path : newest.getResource().getThumbnailUrl300();
        mImageCallbackListener.onLoadImage(url, ivAlbum);
    }

    public void setCameraListener(CameraListener cameraListener) {
        mCameraListener = cameraListener;
    }

    public void setImageCallbackListener(ImageCallbackListener imageCallbackListener) {
        mImageCallbackListener = imageCallbackListener;
    }

    public void setOnCancelClickListener(ClickListener clickListener) {
        mOnCancelClickListener = clickListener;
    }

    public void onDestroy() {
        mCameraListener = null;
        mImageCallbackListener = null;
        mOnCancelClickListener = null;
    }
}

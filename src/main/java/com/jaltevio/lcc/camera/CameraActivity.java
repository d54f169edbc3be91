/*
 * Hosts a full-screen CustomCameraView and turns each captured photo or video into a PreviewBean.
 * The bean is appended to a shared selection list kept in DataHolder under "data_selected_upload",
 * and then one of two publish screens is opened. Intent extras choose the flow: isRemote picks
 * NewPublishActivity or NewOriginPublishActivity, and the edit and circle-publish flags decide
 * whether the earlier selection survives. A JSON list of PreviewBean reloads the view's selection
 * on create and on each new intent. Permission outcomes arrive through onActivityResult request
 * codes and a one-shot PermissionResultCallback, and an EventBus event of type 892222 closes the
 * screen.
 */
package com.jaltevio.lcc.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.publish.NewPublishActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.camera.listener.CameraListener;
import com.jaltevio.lcc.camera.listener.ClickListener;
import com.jaltevio.lcc.camera.listener.IObtainCameraView;
import com.jaltevio.lcc.camera.listener.ImageCallbackListener;
import com.jaltevio.lcc.camera.permissions.PermissionChecker;
import com.jaltevio.lcc.camera.permissions.PermissionResultCallback;
import com.jaltevio.lcc.camera.utils.SimpleXSpUtils;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends AppCompatActivity implements IObtainCameraView {

    /**
     * Created in onCreate and used by most later callbacks, which therefore assume onCreate has
     * already run.
     */
    private CustomCameraView mCameraView;
    /**
     * Set by setPermissionsResultAction and cleared after one delivery in
     * onRequestPermissionsResult, so each callback receives at most one result.
     */
    private PermissionResultCallback mPermissionResultCallback;
    /**
     * Read once from the launch intent. When true, captures go to NewPublishActivity and false is
     * passed to the media chooser. When false, captures go to NewOriginPublishActivity and true is
     * passed.
     */
    private boolean isRemote = false;
    /**
     * Extra that holds a JSON array of PreviewBean; a missing or empty value loads an empty list.
     */
    public static final String SELECTED_FILE_LIST_TAG = "selected_file_list_tag";
    //编辑模式，重新编辑上次编辑选择素材
    public static final String SELECTED_FILE_EDIT_MODE = "selected_file_edit_mode";

    public static final int REQ_CODE_DOODLE = 10231;

    /**
     * When this or CIRCLE_PUBLISH_MODE is true, onCreate keeps the earlier shared selection
     * instead of clearing it.
     */
    private boolean isEditMode = false;

    /**
     * Replaces the stored intent so that later getIntent calls, including those that read the
     * publish extras, see the new one, then reloads the selection list from it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleSelectedFile(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and setContentView so that the
        // full-screen, translucent layout applies from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // On API 28 and later, content also extends into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(getIntent()!=null){

            isRemote = getIntent().getBooleanExtra("com.mh.camerax.isRemote", false);
        }

        super.onCreate(savedInstanceState);
        mCameraView = new CustomCameraView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mCameraView.setLayoutParams(params);
        boolean isCirclePublish = false;
        if (getIntent() != null) {
            isEditMode = getIntent().getBooleanExtra(SELECTED_FILE_EDIT_MODE, false);
            isCirclePublish = getIntent().getBooleanExtra("CIRCLE_PUBLISH_MODE", false);
        }
        // A fresh capture session drops the shared selection, while edit and circle-publish
        // sessions append to it.
        if (!isEditMode && !isCirclePublish) {
            DataHolder.getInstance().removeData("data_selected_upload");
        }

        // Registered here and unregistered in onDestroy, which ties the subscription to the
        // activity lifecycle.
        EventBus.getDefault().register(this);
        setContentView(mCameraView);
        // Posted so the config is applied after the view is attached; it reads getIntent when it
        // runs, not when it is posted.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                mCameraView.setCameraConfig(getIntent());
            }
        });

        mCameraView.setImageCallbackListener(new ImageCallbackListener() {
            @Override
            public void onLoadImage(String url, ImageView imageView) {
                if (CustomCameraConfig.imageEngine != null) {
                    Log.e("camera","onLoadImage: url = "+url);
                    CustomCameraConfig.imageEngine.loadImage(imageView.getContext(), url, imageView);
                }

            }
        });
        mCameraView.setCameraListener(new CameraListener() {

            /**
             * 拍照成功图片地址
             *
             * @param url 图片地址
             */
            @Override
            public void onPictureSuccess(String url) {
                // Work runs on the main thread because it starts an activity. convertItem must run
                // first so the next screen finds the new item in DataHolder.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        convertItem(url,false);
                        //填充返回数据跳转
                        Intent intent;
                        if (isRemote) {

                            intent = new Intent(CameraActivity.this, NewPublishActivity.class);
                        }else {
                            intent = new Intent(CameraActivity.this, NewOriginPublishActivity.class);
                        }
                        if(getIntent()!=null){

                            // The subject id is read from SELECT_SUBJECT_ID but passed on under
                            // the key subjectId.
                            intent.putExtra("SELECT_CIRCLE_ID", getIntent().getStringExtra("SELECT_CIRCLE_ID"));
                            intent.putExtra("subjectId", getIntent().getStringExtra("SELECT_SUBJECT_ID"));
                            intent.putExtra("DYNAMIC_CONTENT", getIntent().getStringExtra("DYNAMIC_CONTENT"));
                        }
                        ActivityUtils.startActivity(intent);
                    }
                });

            }

            /**
             * 录制小视频成功视频地址
             *
             * @param url 视频地址
             */
            @Override
            public void onRecordSuccess(String url) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Mirrors the photo path but passes the extras as a Bundle. The isVideo
                        // argument does not change the bean that convertItem stores.
                        convertItem(url,true);
                        Bundle b = new Bundle();
                        if(getIntent()!=null){
                            b.putString("SELECT_CIRCLE_ID", getIntent().getStringExtra("SELECT_CIRCLE_ID"));
                            b.putString("subjectId", getIntent().getStringExtra("SELECT_SUBJECT_ID"));
                            b.putString("DYNAMIC_CONTENT", getIntent().getStringExtra("DYNAMIC_CONTENT"));
                        }
                        if (isRemote) {
                            ActivityUtils.startActivity(b, NewPublishActivity.class);
                        } else {
                            ActivityUtils.startActivity(b, NewOriginPublishActivity.class);
                        }
                    }
                });

            }

            /**
             * 发生异常
             *
             * @param videoCaptureError 错误码
             * @param message           异常说明
             * @param cause             错误原因
             */
            @Override
            public void onError(int videoCaptureError, String message, Throwable cause) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }

            /**
             * 启动素材选择页面
             */
            @Override
            public void openResourceSelect() {
                // Write-storage permission is requested on every open, and the chooser opens only
                // when it is granted.
                RxPermissions rxPermissions = new RxPermissions(CameraActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtil.showToastCenter("请开启相册权限");
                            } else {
                                MediaSelectorHelper.chooseUploadMedia(CameraActivity.this, isRemote?false:true);
                            }
                        });
            }
        });
        // Cancel sets RESULT_CANCELED and goes back, which also destroys the static camera config.
        mCameraView.setOnCancelClickListener(new ClickListener() {
            @Override
            public void onClick() {
                handleCameraCancel();
            }
        });

        // Posted after the view setup so the reloaded selection reaches an attached view;
        // onNewIntent calls handleSelectedFile directly instead.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                handleSelectedFile(getIntent());
            }
        });

    }

    /**
     * Decodes the JSON PreviewBean list with Gson and hands it to the view. A null intent does
     * nothing, and a missing or empty extra reloads an empty list.
     */
    private void handleSelectedFile(Intent intent) {
        if (intent == null) {
            return;
        }
        String json = intent.getStringExtra(SELECTED_FILE_LIST_TAG);
        List<PreviewBean> data = TextUtils.isEmpty(json) ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<List<PreviewBean>>() {
        }.getType());
        if (mCameraView != null) {
            mCameraView.reloadSelectList(data);
        }
    }

    /**
     * Builds a PreviewBean from the media at url and appends it to the shared list, creating the
     * list on first use. The bean records 1 when the view is reversed horizontally and 0
     * otherwise, and its type is always 0. The list object is changed in place and stored back.
     */
    private void convertItem(String url, boolean isVideo) {
        LocalMedia localMedia = LocalMedia.generateLocalMedia(this, url);
        List<PreviewBean> selectList;
        if (DataHolder.getInstance().getData("data_selected_upload") == null) {
            selectList = new ArrayList<>();
        } else {
            selectList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");

        }
        PreviewBean bean = new PreviewBean();
        bean.setCameraOri(mCameraView.isReversedHorizontal() ? 1 : 0);
        // The Item takes the LocalMedia's id, MIME type, size and duration, together with the
        // original url.
        bean.setItem(new Item(localMedia.getId(), localMedia.getMimeType(), localMedia.getSize(), localMedia.getDuration(),url));
        bean.setType(0);
        selectList.add(bean);
        DataHolder.getInstance().setData("data_selected_upload", selectList);
    }

    private void handleCameraCancel() {
        setResult(Activity.RESULT_CANCELED);
        // Routed through onBackPressed so that CustomCameraConfig.destroy runs on every cancel
        // path.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is redirected to the close button's click, so the view's close handling decides
        // what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCameraView.ivClose.performClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCameraView.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Clears the static camera config before leaving so it does not carry over to the next
        // launch.
        CustomCameraConfig.destroy();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any explain listener is dismissed first, whatever the request code.
        if (CustomCameraConfig.explainListener != null) {
            CustomCameraConfig.explainListener.onDismiss(mCameraView);
        }
        // Codes 1102 and 10023 both handle camera permission. If it is granted, the camera use
        // cases are built. If it is denied, a flag is stored under the CAMERA key and the screen
        // is cancelled.
        if (requestCode == 1102) {
            //相机权限
            if (PermissionChecker.checkSelfPermission(this, new String[]{Manifest.permission.CAMERA})) {
                //开启权限，可以进行一些操作
                mCameraView.buildUseCameraCases();
            } else {
                SimpleXSpUtils.putBoolean(this, Manifest.permission.CAMERA, true);
                //没有开启权限
                handleCameraCancel();
            }
        } else if (requestCode == 1103) {
            //录音权限
            if (!PermissionChecker.checkSelfPermission(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                //没有开启权限
                SimpleXSpUtils.putBoolean(this, Manifest.permission.RECORD_AUDIO, true);
                Toast.makeText(getApplicationContext(), "Missing recording permission", Toast.LENGTH_LONG).show();
            }
        }
        // Code 1104 covers storage read and write; when both are granted, the view reloads its
        // resource list.
        if (requestCode == 1104) {
            // 读写权限
            if (PermissionChecker.checkSelfPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                mCameraView.handleResourceList();
            } else {
                SimpleXSpUtils.putBoolean(this, Manifest.permission.CAMERA, true);
                //没有开启权限
                Toast.makeText(getApplicationContext(), "请打开相册权限", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == 10023) {
            //相机权限
            if (PermissionChecker.checkSelfPermission(this, new String[]{Manifest.permission.CAMERA})) {
                //开启权限，可以进行一些操作
                mCameraView.buildUseCameraCases();
            } else {
                SimpleXSpUtils.putBoolean(this, Manifest.permission.CAMERA, true);
                //没有开启权限
                handleCameraCancel();

            }
        }

    }

    /**
     * 添加权限申请回调接口
     *
     * @param permissionResultCallback 回调接口
     */
    public void setPermissionsResultAction(PermissionResultCallback permissionResultCallback) {
        mPermissionResultCallback = permissionResultCallback;
    }


    /**
     * EventBus 监听
     *
     * @param messageEvent EventBus数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // An event of type 892222 closes this screen; events of any other type are ignored.
        if (messageEvent.getType() == 892222) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before EventBus unregistration and before super.onDestroy.
        mCameraView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only while a callback is set, and the callback is cleared
        // afterwards so later results do not reach it.
        if (mPermissionResultCallback != null) {
            //授权结果回调给当前Activity/Fragment
            PermissionChecker.getInstance().onRequestPermissionsResult(grantResults, mPermissionResultCallback);
            mPermissionResultCallback = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraView != null) {
            // Lets the view deal with any recording in progress when the activity leaves the
            // foreground.
            mCameraView.handleVideoingInPause();
        }

    }

    @NonNull
    @Override
    public ViewGroup getCustomCameraView() {
        // Exposes the camera view through IObtainCameraView; it is null before onCreate has run.
        return mCameraView;
    }


    /**
     * Requests storage, camera, vibrate and flashlight permissions together. On grant it clears
     * the shared selection and opens the chooser with its default arguments.
     */
    private void getMedia() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                Manifest.permission.FLASHLIGHT)
                .subscribe(granted -> {
                    if (!granted) {
                        ToastUtil.showToastCenter("请开启相册权限");
                    } else {
                        DataHolder.getInstance().setData("data_selected_upload", null);
                        MediaSelectorHelper.chooseUploadMedia(this);
                    }
                });
    }

}

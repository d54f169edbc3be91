/*
 * Runs a live camera scan inside a fixed centre frame, and also decodes one image picked from the
 * gallery; either way the first decoded text goes to dealResult. Web links open in a web view,
 * with a stored token appended when isAppHost accepts the host. Other strings carrying the
 * expected host marker are Base64-decoded to JSON and sent through ScanVM.getScan, whose LiveData
 * answer subscribe turns into a coupon popup and navigation. Each live result pauses the camera
 * view and the sweep-line animation; rejected input and a null server answer resume both, so
 * scanning restarts only after a result is handled.
 */
package com.jaltevio.lcc.activity.scan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.product_details.ProductDetailsActivity;
import com.jaltevio.lcc.activity.product_list.ProductListActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.matisse.Matisse;
import com.jaltevio.lcc.matisse.MimeType;
import com.jaltevio.lcc.matisse.engine.GlideEngineX;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupCouponView;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lxj.xpopup.XPopup;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class HMScanActivity extends AgentVMActivity<ScanVM> {
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    public static final int REQUEST_CODE_PHOTO = 4371;
    public static final String SCAN_RESULT = "scanResult";
    private static final String TAG = "DefinedActivity";

    /**
     * Camera scan view built in initViews; each activity lifecycle callback below is forwarded to
     * it, and its onPause/onResume are also used to stop and restart recognition around each
     * result.
     */
    private RemoteView remoteView;

    private FrameLayout frameLayout;
    private ImageView flushBtn;


    private boolean lightOpen = false;

    private ImageView mQrLineView;

    /**
     * Side of the square recognition area in dp, converted to pixels with the display density in
     * initViews.
     */
    final int SCAN_FRAME_SIZE = 240;
    int mScreenWidth;
    int mScreenHeight;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        frameLayout = findViewById(R.id.rim);

        float mDensity = getResources().getDisplayMetrics().density;

        //设置自定义的识别区域，如果不设置，默认为整个布局的中心区域,矩形的中心和布局的中心重合
        //扫码框的宽为 SCAN_FRAME_SIZE dp，高为 SCAN_FRAME_SIZE dp
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // With density 3 the box is 720 px; on a 1080x2340 px display that gives left 180, right
        // 900, top 810, bottom 1530, centred on the display's pixel size.
        int scanFrameSize = (int) (SCAN_FRAME_SIZE * mDensity);
        Rect rect = new Rect();
        rect.left = mScreenWidth / 2 - scanFrameSize / 2;
        rect.right = mScreenWidth / 2 + scanFrameSize / 2;
        rect.top = mScreenHeight / 2 - scanFrameSize / 2;
        rect.bottom = mScreenHeight / 2 + scanFrameSize / 2;

        //初始化RemoteView，传入相关参数
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();

        flushBtn = findViewById(R.id.imgLight);
        // 闪光灯可用时显示开关按钮
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // The button is only ever made visible here; a false callback leaves it unchanged,
                // so once shown it stays shown.
                if (visible) {
                    flushBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // 设置结果回调
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Camera view and sweep line are paused before the result is handled; only the
                // first code in the array is used, and an empty result resumes both at once.
                remoteView.onPause();
                clearAnimation();
                //判断扫码结果是否为空并且是否有扫码数据
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    dealResult(result[0].getOriginalValue());
                } else {
                    remoteView.onResume();
                    startAnimation();
                }
            }
        });

        // 加载RemoteView的生命周期代码
        remoteView.onCreate(savedInstanceState);
        // 将自定义RemoteView添加到Activity
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(remoteView, params);

        mQrLineView = (ImageView) findViewById(R.id.scan_line);
    }

    /**
     * Moves the scan line from its start down by 90% of its parent's height in 3 s at constant
     * speed, restarting from the top without end (repeat count -1); clearing first stops any
     * running sweep before the new one replaces it, since onStart and onResume both call this.
     */
    public void startAnimation() {
        if (mQrLineView != null) {
            mQrLineView.clearAnimation();
            TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                    TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
            mAnimation.setDuration(3000);
            mAnimation.setRepeatCount(-1);
            mAnimation.setRepeatMode(Animation.RESTART);
            mAnimation.setInterpolator(new LinearInterpolator());
            mQrLineView.setAnimation(mAnimation);
            mAnimation.startNow();
        }
    }

    /**
     * Called whenever recognition is paused, stopped or destroyed, and when a live result arrives.
     */
    public void clearAnimation() {
        mQrLineView.clearAnimation();
    }

    // 管理remoteView生命周期
    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
        startAnimation();
    }

    // 管理remoteView生命周期
    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
        startAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
        clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
        clearAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
        clearAnimation();
    }

    @OnClick({R.id.imgBack, R.id.imgLight, R.id.chooseAlbum})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgLight:
                remoteView.switchLight();
                break;
            case R.id.chooseAlbum:
                Matisse.from(HMScanActivity.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(false)
                        .maxSelectable(1)
                        .spanCount(4)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngineX())
                        .showSingleMediaType(true)
                        .originalEnable(true)
                        .maxOriginalSize(20)
                        .forResult(1001);
                break;
            default:
                break;
        }
    }

    public void dealResult(String result) {
        if (result != null) {
            if (result.contains("http://") || result.contains("https://")) {
                Intent intent = new Intent(HMScanActivity.this, NewWebViewActivity.class);
                String url = result;
                if (isAppHost(result)) {
                    url = result.contains("?") ? result + "&scanToken=" + SpDataManager.getToken() : result + "?scanToken=" + SpDataManager.getToken();
                }

                intent.putExtra("intent_WEB_URL", url);
                // Scanning stays paused here; the activity's own onResume restarts it when the
                // user comes back.
                APPUtil.startAcivity(intent);
            } else {
                if (result.contains("=") && result.contains(".scanapp.example")) {
                    try {
                        String s1 = result.split("=")[1];
                        String s2 = new String(Base64.decode(s1.getBytes(), Base64.DEFAULT));
                        JSONObject object = JSONObject.parseObject(s2);
                        // The answer arrives through vm.responseLD and is handled in subscribe;
                        // the camera stays paused until then.
                        vm.getScan(object);
                    } catch (JSONException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        remoteView.onResume();
                        startAnimation();
                    }
                } else {
                    ToastUtil.showToastCenter("该二维码无法识别，请重新确认是否为示例App相关二维码");
                    remoteView.onResume();
                    startAnimation();
                }

            }
        } else {
            ToastUtil.showToastCenter("该二维码无法识别，请重新确认是否为示例App相关二维码");
            remoteView.onResume();
            startAnimation();
        }
    }

    /**
     * Accepts the exact host or any subdomain of it, compared in lower case with Locale.ROOT; a
     * link with no parsable host returns false. Because only the parsed host is checked, a link
     * that merely mentions the domain in its path or query gets no token.
     */
    private static boolean isAppHost(String link) {
        String host = Uri.parse(link.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("scanapp.example") || host.endsWith(".scanapp.example");
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.responseLD.observe(HMScanActivity.this, response -> {
            if (response != null) {
                if (response.getGuide().getNextStep().equals("0")) {
                    if (response.getGuide().getJumpPage().equals("0")) {
                    } else if (response.getGuide().getJumpPage().equals("1")) {
                        //1:进入商品列表页使用优惠券
                        PopupCouponView popupCouponView = new PopupCouponView(this);
                        popupCouponView.setTips(response.getGuide().getTips());
                        popupCouponView.setDiscount(response.getGuide().getArgs().getCoupon().getPopupDiscountImageUrl());
                        popupCouponView.setOnItemClick(aBoolean -> {
                            if (aBoolean) {
                                remoteView.onResume();
                                startAnimation();
                            } else {
                                SpDataManager.setCoupon(response.getGuide().getArgs().getCoupon());
                                MessageEvent event = new MessageEvent();
                                event.setType(9);
                                EventBus.getDefault().post(event);

                                Intent intent = new Intent(this, ProductListActivity.class);
                                APPUtil.startAcivity(intent);
                                finish();
                            }
                        });
                        new XPopup.Builder(this).dismissOnBackPressed(true).isDestroyOnDismiss(true).asCustom(popupCouponView).show();
                    } else if (response.getGuide().getJumpPage().equals("2")) {
                        //2:进入产品详情页使用优惠券

                        PopupCouponView popupCouponView1 = new PopupCouponView(this);
                        popupCouponView1.setTips(response.getGuide().getTips());
                        popupCouponView1.setDiscount(response.getGuide().getArgs().getCoupon().getPopupDiscountImageUrl());
                        popupCouponView1.setOnItemClick(aBoolean -> {
                            if (aBoolean) {
                                remoteView.onResume();
                                startAnimation();
                            } else {
                                SpDataManager.setCoupon(response.getGuide().getArgs().getCoupon());
                                MessageEvent event = new MessageEvent();
                                event.setType(9);
                                EventBus.getDefault().post(event);

                                Intent intent = new Intent(this, ProductDetailsActivity.class);
                                // Reads get(0) of the bound spu ids, so this branch expects the
                                // coupon to carry at least one.
                                intent.putExtra("spuId", response.getGuide().getArgs().getCoupon().getBindSpuIds().get(0));
                                APPUtil.startAcivity(intent);
                                finish();
                            }
                        });
                        new XPopup.Builder(this).dismissOnBackPressed(true).isDestroyOnDismiss(true).asCustom(popupCouponView1).show();
                    } else if (response.getGuide().getJumpPage().equals("3")) {
                        // 其余跳转页面暂不处理
                    } else if (response.getGuide().getJumpPage().equals("4")) {
                    } else if (response.getGuide().getJumpPage().equals("5")) {
                    } else if (response.getGuide().getJumpPage().equals("6")) {
                    }
                } else if (response.getGuide().getNextStep().equals("1")) {
                }
            } else {
                remoteView.onResume();
                startAnimation();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; 1001 matches the picker started from btnClick.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1001) {
            if (data == null) {
                return;
            }

            List<Uri> mSelected = Matisse.obtainResult(data);
            if (mSelected != null && mSelected.size() == 1) {

                try {
                    // The picked image is loaded as a bitmap and decoded in photo mode; an
                    // exception or an empty result only shows the no-code toast without touching
                    // the camera view, while a decoded value takes the same dealResult path as
                    // live scans.
                    Bitmap mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mSelected.get(0));
                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                            .setPhotoMode(true)// 以图片模式解码
                            .create();
                    // Call decodeWithBitmap to decode the code in Bitmap.
                    HmsScan[] obj = ScanUtil.decodeWithBitmap(this, mBitmap, options);
                    //判断扫码结果是否为空并且是否有扫码数据
                    if (obj != null && obj.length > 0 && obj[0] != null && !TextUtils.isEmpty(obj[0].getOriginalValue())) {
                        dealResult(obj[0].getOriginalValue());
                    } else {
                        ToastUtil.showToastCenter("未识别到二维码");
                    }

                } catch (Exception e) {
                    ToastUtil.showToastCenter("未识别到二维码");
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hmscan;
    }
}

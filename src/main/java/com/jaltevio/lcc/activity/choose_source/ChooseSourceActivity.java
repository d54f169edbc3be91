/*
 * Shows a chooser screen with the current date, time and weekday, and asks for storage, camera,
 * vibration and flashlight permissions on start, closing if they are refused. Each of the four
 * bound views routes its click to btnClick. Capture opens the media picker after a second
 * permission check, record opens the product list, scan opens a web page carrying the user's token
 * and nickname, and close only closes. Every click path ends in finish, which plays the slide-out
 * animation.
 */
package com.jaltevio.lcc.activity.choose_source;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.product_list.ProductListActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.DateUtil;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ChooseSourceActivity extends AgentVMActivity<ChooseSourceVM> {

    @BindView(R.id.a_sc_date)
    TextView dateTV;
    @BindView(R.id.a_sc_time)
    TextView timeTV;
    @BindView(R.id.a_sc_week)
    TextView weekTV;
    @BindView(R.id.a_sc_capture)
    RelativeLayout captureLayout;
    @BindView(R.id.a_sc_record)
    RelativeLayout recordLayout;
    @BindView(R.id.a_sc_scan)
    RelativeLayout scanLayout;
    @BindView(R.id.a_sc_closeiv)
    ImageView closeTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_source;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A color of 0 is fully transparent in ARGB, so the layout shows through the status bar.
        getWindow().setStatusBarColor(0);
        dateTV.setText(DateUtil.getTimeString(new Date(), 37));
        timeTV.setText(DateUtil.getTimeString(new Date(), 36));
        Calendar calendar = Calendar.getInstance();
        // The calendar's zone is fixed to UTC+8, so the weekday shown follows that zone whatever
        // the device's own zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));//获取东八区时间
        weekTV.setText(DateUtil.getWeekStr(calendar));

        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions' request emits a single boolean that is true only when all four
        // permissions are granted.
        rxPermission.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE,
                Manifest.permission.FLASHLIGHT
        ).subscribe(grantt -> {
            if (!grantt) {
                // Refusing any one of the permissions closes the chooser straight away.
                finish();
            }
        });

    }

    @Override
    protected void subscribe() {
        super.subscribe();

    }

    @OnClick({R.id.a_sc_capture, R.id.a_sc_record, R.id.a_sc_scan, R.id.a_sc_closeiv})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.a_sc_capture://开拍
                getMedia();
                break;
            case R.id.a_sc_record://开播
                ActivityUtils.startActivity(ChooseSourceActivity.this, ProductListActivity.class);
                break;
            case R.id.a_sc_scan:
                Intent intnet = new Intent(ChooseSourceActivity.this, NewWebViewActivity.class);
                // The token and nickname are read at click time and joined into the query string
                // as they are.
                String str = "https://h5.example/h5/#/pages/group/invate/index/index?userToken=" + SpDataManager.getToken() + "&userName=" + SpDataManager.getUser().getNickName();
                intnet.putExtra("intent_WEB_URL", str);
                APPUtil.startAcivity(intnet);
                break;
        }
        // Runs after every branch, including capture, so the chooser closes as soon as a choice is
        // made.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so the exit animation replaces the default one for this
        // close.
        overridePendingTransition(R.anim.push_silent, R.anim.push_bottom_out);
    }

    private void getMedia() {
        RxPermissions rxPermission = new RxPermissions(ChooseSourceActivity.this);
        rxPermission.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE,
                Manifest.permission.FLASHLIGHT
        ).subscribe(grantt -> {
            if (!grantt) {
                ToastUtil.showToastCenter("请开启相册权限");
            } else {
                // Clears the shared data_selected_upload slot before the picker opens, so an
                // earlier selection is not carried into this one.
                DataHolder.getInstance().setData("data_selected_upload", null);
                MediaSelectorHelper.chooseUploadMedia(ChooseSourceActivity.this);
            }
        });
    }
}

/*
 * Shows the bound phone number and routes four taps through btnClick, which switches on the view
 * id. The phone row opens TelChangeActivity for a result, the two agreement rows open
 * NewWebViewActivity with a url, and logout asks for confirmation first. The changed number comes
 * back in onActivityResult under REQUEST_TEL_CHANGE.
 */
package com.jaltevio.lcc.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.AppConfig;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.tel_change.TelChangeActivity;
import com.jaltevio.lcc.activity.tel_login.TelLoginActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.activity.wx_login.WxLoginActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;

/**
 * Settings opened from the Mine page: change the bound phone, read the agreements, log out.
 */
public class SettingActivity extends AgentVMActivity<BaseViewModel> {
    /**
     * Request code that tags the phone-change round trip; onActivityResult acts only on results
     * carrying it.
     */
    private static final int REQUEST_TEL_CHANGE = 1010;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("设置");
        // The number is read once, when the screen is built; later changes reach the view only
        // through onActivityResult.
        tvPhone.setText(SpDataManager.getUser().getPhone());
    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }

    /**
     * Each listed id needs a case below; an id without one falls to default and does nothing.
     */
    @OnClick({R.id.ll_phone, R.id.ll_user_agreement, R.id.ll_privacy, R.id.tv_logout})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_phone: {
                // TelChangeActivity verifies the current number first and hands the new one back.
                Intent intent = new Intent(this, TelChangeActivity.class);
                // Passes the number as currently shown, which already includes any change made
                // earlier on this screen.
                intent.putExtra(TelChangeActivity.PHONE, tvPhone.getText().toString());
                APPUtil.startActivityForResult(this, intent, REQUEST_TEL_CHANGE);
                break;
            }
            case R.id.ll_user_agreement: {
                Intent intent = new Intent(this, NewWebViewActivity.class);
                // Both agreement rows use NewWebViewActivity and differ only in the url constant
                // put under INTENT_WEB_URL, which that activity loads.
                intent.putExtra(AppConfig.INTENT_WEB_URL, AppConfig.WEB_YONG_HU_XIE_YI);
                APPUtil.startAcivity(intent);
                break;
            }
            case R.id.ll_privacy: {
                Intent intent = new Intent(this, NewWebViewActivity.class);
                intent.putExtra(AppConfig.INTENT_WEB_URL, AppConfig.WEB_YIN_SI_XIE_YI);
                APPUtil.startAcivity(intent);
                break;
            }
            case R.id.tv_logout: {
                // A new popup is built on every tap, and with isDestroyOnDismiss(true) it is
                // released on dismiss, so nothing carries over between taps.
                PopupConfirmView popupConfirmView = new PopupConfirmView(this);
                popupConfirmView.setHint("确定退出登录吗？");
                // logout is handed over as the popup's click callback; nothing is cleared until
                // the popup invokes it.
                popupConfirmView.setOnClick(this::logout);
                new XPopup.Builder(this)
                        .isDestroyOnDismiss(true)
                        .asCustom(popupConfirmView)
                        .show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same as a forced re-login: the "mhi" store is wiped and only the login screen stays open
     * (WeChat login when WeChat is installed, phone login otherwise).
     */
    private void logout() {
        SPUtils.getInstance("mhi").clear();
        if (AppUtils.isAppInstalled(AppConfig.PKG_WX)) {
            // The login screen is started before finishAllActivities runs. It is created only
            // after this method returns, so it is not among the activities that get closed.
            ActivityUtils.startActivity(WxLoginActivity.class);
        } else {
            ActivityUtils.startActivity(TelLoginActivity.class);
        }
        ActivityUtils.finishAllActivities();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the shown number unchanged.
        if (requestCode == REQUEST_TEL_CHANGE && resultCode == Activity.RESULT_OK && data != null) {
            tvPhone.setText(data.getStringExtra(TelChangeActivity.PHONE));
        }
    }
}

/*
 * Serves as a shared RxJava observer for network calls, turning each result into a JSON string for
 * an OnBaseCallback and routing failures by ApiException code. onNext re-serialises the value with
 * GsonUtils and passes it to success. onError sends the exception to onCommonError, which picks
 * the reaction per code: show a toast, clear the "mhi" preferences and open a login screen, or
 * show an update popup. For most codes it also calls the callback's error method. The update popup
 * uses BaseActivity's static hasPop flag to avoid stacking popups.
 */
package com.jaltevio.lcc.net;

import android.util.Log;

import com.jaltevio.lcc.activity.tel_login.TelLoginActivity;
import com.jaltevio.lcc.activity.wx_login.WxLoginActivity;
import com.jaltevio.lcc.base.BaseActivity;
import com.jaltevio.lcc.entity.AppVersion;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupUpdateView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 统一处理基础错误
 */
public class BaseObserver<T> implements Observer<T> {
    /**
     * Receives every outcome except the 503 case, which never reaches the callback.
     */
    private OnBaseCallback onBaseCallback;

    public BaseObserver(OnBaseCallback onBaseCallback) {
        this.onBaseCallback = onBaseCallback;
    }

    public void onSubscribe(Disposable d) {
    }

    /**
     * The callback gets a JSON string, not the typed object, so callers must parse it again into
     * the class they expect.
     */
    public void onNext(T t) {
        String resp = GsonUtils.toJsonString(t);
        onBaseCallback.success(resp);
    }

    /**
     * Relies on every error reaching this observer already being an ApiException; the cast assumes
     * it.
     */
    public void onError(Throwable t) {
        onCommonError((ApiException) t);
    }

    public void onComplete() {
    }

    //统一处理异常信息
    public void onCommonError(ApiException e) {
        // For code 1001 the server message is shown as a centred toast before the callback is
        // told.
        if (e.getCode() == 1001) {
            ToastUtil.showToastCenter(e.getMessage());
            onBaseCallback.error(e);
        } else if (e.getCode() == 401) {
            // For 401 the "mhi" preference store is cleared and the phone login screen is opened;
            // other activities are left open.
            SPUtils.getInstance("mhi").clear();
            ActivityUtils.startActivity(TelLoginActivity.class);
            onBaseCallback.error(e);
        } else if (e.getCode() == 1003) {
            SPUtils.getInstance("mhi").clear();
            // For 1003 the WeChat login is chosen only when the package com.tencent.mm is
            // installed; otherwise phone login is used.
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                ActivityUtils.startActivity(WxLoginActivity.class);
            } else {
                ActivityUtils.startActivity(TelLoginActivity.class);
            }
            // Runs after the login screen is started, so that screen is the newest activity and
            // the one left running.
            ActivityUtils.finishAllActivitiesExceptNewest();
            ToastUtil.showToastCenter(e.getMessage());
            onBaseCallback.error(e);
        } else if (e.getCode() == 1004) {
            ToastUtil.showToastCenter("获取微信Token失败");
            onBaseCallback.error(e);
        } else if (e.getCode() == 503) {
            // If a popup is already showing, the method returns at once and the callback is not
            // notified for this error.
            if (BaseActivity.isHasPop()) {
                return;
            }
            AppVersion appVersion = e.getVersion();
            PopupUpdateView createCirclePopup = new PopupUpdateView(BaseActivity.getCurrentActivity());
            createCirclePopup.setData(appVersion);
            createCirclePopup.setOnClick(version -> {
            });
            PopupUpdateView finalCreateCirclePopup = createCirclePopup;
            // The popup can't be closed by a back press or by touching outside, and onBackPressed
            // returning true also consumes the back key.
            new XPopup.Builder(BaseActivity.getCurrentActivity())
                    .hasShadowBg(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {

                        }
                        @Override
                        public void beforeShow(BasePopupView popupView) {
                            Log.e("tag", "beforeShow，在每次show之前都会执行，可以用来进行多次的数据更新。");
                        }
                        @Override
                        public void onShow(BasePopupView popupView) {

                        }
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                        }
                        @Override
                        public boolean onBackPressed(BasePopupView popupView) {
                            return true;
                        }
                    })
                    .asCustom(finalCreateCirclePopup)
                    .show();
            // The flag is set after show, so later 503 errors return early above; nothing in this
            // class resets it.
            BaseActivity.setHasPop(true);
        } else if (e.getCode() == 3001
                ||e.getCode() == 3002||e.getCode()==1702) {
            // Codes 3001, 3002 and 1702 are passed on without a toast, leaving any message to the
            // caller.
            onBaseCallback.error(e);
        } else {
            onBaseCallback.error(e);
            // Unmatched codes notify the callback first, then show the server message.
            ToastUtil.showToastCenter(e.getMessage(),1);
        }
    }
}

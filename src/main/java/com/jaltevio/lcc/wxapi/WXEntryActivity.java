/*
 * Receives callbacks from the WeChat SDK: onCreate and onNewIntent both hand the current intent to
 * the shared API, which calls back onReq or onResp on this activity. A show-message request
 * records the message's extra data and relaunches the app's entry screen. Responses either pass a
 * login code to the registered auth callback or post a share result on EventBus, then finish the
 * activity.
 */
package com.jaltevio.lcc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.splash.SplashActivity;
import com.jaltevio.lcc.util.StatusBarUtils;
import com.jaltevio.lcc.util.WxSdkUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.czm.library.save.imp.LogWriter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery for any later reads.
        setIntent(intent);
        WxSdkUtil.getInstance().getApi().handleIntent(intent,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(this);
        WxSdkUtil.getInstance().getApi().handleIntent(getIntent(),this);
    }
    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req){
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = req.message;
            if (wxMsg == null) {
                // A request without a message still relaunches the app and stores an empty event
                // string.
                goNextPage(WXEntryActivity.this, "");
                return;
            }
            goNextPage(WXEntryActivity.this, wxMsg.messageExt);
        }
    }

    public static void goNextPage(Activity activity, String appEvent) {
        SpDataManager.setWxAppEvent(appEvent);
        Intent intent;
        // Logged-in users go to HomeActivity and others to SplashActivity. The launcher category,
        // main action and new-task flag start the screen the way a normal app launch does.
        if (SpDataManager.getIsLogin()){
            intent = new Intent(activity, HomeActivity.class);
        } else {
            intent = new Intent(activity, SplashActivity.class);
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }


    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            String code = authResp.code;
            // The code goes to whichever callback WxSdkUtil holds at this moment; if none is
            // registered, it is dropped.
            WxSdkUtil.WxAuthCallback wxAuthCallback = WxSdkUtil.getInstance().getWxAuthCallback();
            if (wxAuthCallback!=null){
                wxAuthCallback.onAuth(code);
            }
            // the auth code is a credential, so only its presence is logged
            LogWriter.writeLog("微信登录","微信登录：code=:"+(authResp.code == null ? null : "***"));
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            // The pending share identity is attached to the event and then cleared, so a later
            // share response with no new identity posts null.
            EventBus.getDefault().post(new WXShareEvent(true, WxShareUtil.getInstance().getShareIdentity()));
            WxShareUtil.getInstance().setShareIdentity(null);
        }
        // Every response finishes the activity, whatever its type.
        finish();
    }
}

/*
 * Receives the WeChat SDK's result intent in onCreate, or in onNewIntent when this activity is
 * reused, and lets the SDK dispatch it to onReq or onResp. onResp acts only on pay responses, and
 * it finishes in every case, so this screen never stays open.
 */
package com.jaltevio.lcc.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltevio.lcc.activity.pay_state.PayStateActivity;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.util.StatusBarUtils;
import com.jaltevio.lcc.util.WxSdkUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay hands its result to this activity (the SDK looks it up by name). The order list reloads
 * (event 99) and the result screen opens with the result code as its state (0 paid).
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result just delivered.
        setIntent(intent);
        WxSdkUtil.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(this);
        WxSdkUtil.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            MessageEvent event = new MessageEvent();
            event.setType(99);
            EventBus.getDefault().post(event);
            // The SDK's errCode is passed unchanged as the state extra, so outcomes with a
            // non-zero code reach the result screen as well.
            startActivity(new Intent(this, PayStateActivity.class).putExtra(PayStateActivity.STATE, baseResp.errCode));
        }
        finish();
    }
}

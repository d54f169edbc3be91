/*
 * Confirmation screen shown after a circle is created. initViews reads the circle id and name from
 * the intent and shows the name with a success text. btnClick either opens the new circle's detail
 * screen and closes this one, or opens a share popup. The popup builds an invite page for the
 * chosen share scene. circleId is read once in initViews and used by both actions.
 */
package com.jaltevio.lcc.activity.create_success;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.lxj.xpopup.XPopup;

/**
 * Success screen after creating a circle whose type needs no child circles. It reads the
 * "circleId" and "name" extras, invites members through WeChat and opens the new circle.
 */
public class CreateSuccessActivity extends AgentVMActivity<BaseViewModel> {

    @BindView(R.id.success_tv)
    TextView success_tv;
    @BindView(R.id.sure_tv)
    TextView sure_tv;
    @BindView(R.id.invite_ll)
    LinearLayout invite_ll;

    /**
     * Set from the intent in initViews, and used by both click paths. It is null if the extra was
     * not passed.
     */
    private String circleId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Makes the status bar white to match this screen.
        getWindow().setStatusBarColor(Color.WHITE);
        setTvTitle("新建圈子");
        circleId = getIntent().getStringExtra("circleId");
        String circleName = getIntent().getStringExtra("name");
        // The name is joined straight onto the success text, so a missing extra shows up in the
        // text as written.
        success_tv.setText(circleName + "创建成功");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_success;
    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }

    @OnClick({R.id.sure_tv, R.id.invite_ll})
    public void btnClick(View view) {
        // Compares against the bound views by identity, so this works only after the view binding
        // has filled these fields.
        if (view == sure_tv) {
            Intent intent = new Intent(this, CircleDetailActivity.class);
            intent.putExtra("circleId", circleId);
            APPUtil.startAcivity(intent);
            // Finishes this screen so that Back from the circle detail does not return to the
            // success page.
            finish();
        } else if (view == invite_ll) {
            PopupShare popupShare = new PopupShare(this);
            // The invite card is built for the scene picked, with the same card type as the
            // child-circle success screen.
            popupShare.setOnItemClick(scene -> {
                JSONObject params = new JSONObject();
                // The numeric type and returnType are fixed values that the page request expects
                // for this invite card.
                params.put("type", 17);
                params.put("returnType", 0);
                params.put("circleId", circleId);
                // setLinkType and setScene configure the shared helper before getH5Page asks for
                // the page to share.
                WxShareUtil.getInstance().setLinkType(0).setScene(scene).getH5Page(params);
            });
            // The popup is destroyed on dismiss, so a new PopupShare is built for each tap.
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .asCustom(popupShare)
                    .show();
        }
    }
}

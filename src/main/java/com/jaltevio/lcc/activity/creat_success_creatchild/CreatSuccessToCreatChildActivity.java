/*
 * Confirmation screen shown after a circle is created, reading the new circle's id and type name
 * from the launching Intent. Its confirm button fetches that circle's details, hands the circle
 * over through DataHolder and opens ChildCirclesActivity, closing this screen. Its invite row
 * opens a share popup that builds a share request for the same circle through WxShareUtil. Views
 * and click routing are wired by the generated ButterKnife binding, which sends both clicks to
 * btnClick.
 */
package com.jaltevio.lcc.activity.creat_success_creatchild;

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
import com.jaltevio.lcc.activity.child_circles.ChildCirclesActivity;
import com.jaltevio.lcc.activity.circle_info.CircleInfoResponse;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class CreatSuccessToCreatChildActivity extends AgentVMActivity<BaseViewModel> {

    /**
     * Assigned by the ButterKnife binding class; null after unbind.
     */
    @BindView(R.id.success_tv)
    TextView success_tv;
    @BindView(R.id.sure_tv)
    TextView sure_tv;
    @BindView(R.id.invite_ll)
    LinearLayout invite_ll;

    /**
     * Taken from the "circleId" Intent extra and used by both click branches; null if the extra
     * was not supplied.
     */
    private String circleId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWindow().setStatusBarColor(Color.WHITE);
        setTvTitle("新建圈子");
        circleId = getIntent().getStringExtra("circleId");
        String circleName = getIntent().getStringExtra("name");
        String typeName = getIntent().getStringExtra("typeName");
        // If the "typeName" extra is missing, Java string concatenation prints "null" before the
        // success text.
        success_tv.setText(typeName + "创建成功");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_success_creatchild;
    }

    @OnClick({R.id.sure_tv, R.id.invite_ll})
    public void btnClick(View view) {
        // Views are told apart by reference, since the binding passes the clicked view itself.
        if (view == sure_tv) {
            JSONObject bizParams = new JSONObject();
            bizParams.put("circleId", circleId);
            RetrofitManager
                    .getApiService()
                    .getCircleInfo(bizParams)
                    .compose(new CommonTransformer<>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String result) {
                            CircleInfoResponse circleInfoResponse = GsonUtils.parserJsonToObject(result, CircleInfoResponse.class);
                            // The circle is stored under the "data_circle" key before
                            // ChildCirclesActivity starts; this screen is finished only after a
                            // successful fetch.
                            DataHolder
                                    .getInstance()
                                    .setData("data_circle",
                                            circleInfoResponse.getCircle());
                            APPUtil.startAcivity(new Intent(CreatSuccessToCreatChildActivity.this, ChildCirclesActivity.class));
                            finish();
                        }

                        @Override
                        public void error(ApiException exception) {

                        }
                    }));
        } else if (view == invite_ll) {
            PopupShare popupShare = new PopupShare(this);
            // Each pick in the popup builds fresh share parameters, with the chosen scene passed
            // to WxShareUtil alongside this circle's id.
            popupShare.setOnItemClick(scene -> {
                JSONObject params = new JSONObject();
                params.put("type", 17);
                params.put("returnType", 0);
                params.put("circleId", circleId);
                WxShareUtil.getInstance().setLinkType(0).setScene(scene).getH5Page(params);
            });
            // The popup is destroyed on dismiss, so a new PopupShare is built on every invite
            // click.
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {

                        }
                    }).asCustom(popupShare).show();
        }
    }
}

/*
 * Builds WeChat login parameters for WxLoginModel and turns its result into LiveData changes. The
 * loading flag is set before the request and cleared in the listener, and a success sets intent to
 * true.
 */
package com.jaltevio.lcc.activity.wx_login;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.StringUtils;

public class WxLoginVM  extends BaseViewModel implements WxLoginModel.OnListener {

    private WxLoginModel model;


    public WxLoginVM(Application application) {
        super(application);
        // The model is given this view model as its OnListener, so results come back through
        // wxLoginListener.
        model = new WxLoginModel(this);

    }

    public void wxLogin(String code) {
        loading.setValue(true);

        JSONObject params = new JSONObject();
        params.put("code", code);
        params.put("clientType", 3);
        String deviceid = SpDataManager.getDeviceid();
        // deviceID is added only when the stored id is non-blank after trimming, while code and
        // clientType 3 are always sent.
        if (!StringUtils.isTrimEmpty(deviceid)) {
            params.put("deviceID", deviceid);
        }
        model.wxLogin(params);
    }

    @Override
    public void wxLoginListener(int state, ApiResponse data,ApiException e) {
        loading.setValue(false);
        if(state==1){
            intent.setValue(true);
        }else{
            ToastUtil.showToastCenter("验证码发送失败："+e.getMessage());
        }
    }

}

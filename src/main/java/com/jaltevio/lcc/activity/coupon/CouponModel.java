/*
 * Sends the coupon-list request through the shared API service and reports the outcome to a single
 * OnListener, which CouponVM implements.
 */
package com.jaltevio.lcc.activity.coupon;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

/**
 * 获取优惠券列表
 */
public class CouponModel extends BaseModel {

    /**
     * tag is 1 on success, with a parsed response and a null exception; it is 0 on error, with a
     * null response and the ApiException.
     */
    interface OnListener {
        void getCouponListListener(int tag, CouponResponse response, ApiException e);
    }

    private OnListener listener;

    /**
     * The listener is fixed for the model's lifetime and is called from both callbacks.
     */
    CouponModel(OnListener listener) {
        this.listener = listener;
    }

    void getCouponList(JSONObject params) {
        RetrofitManager.getApiService().getCouponList(params).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String response) {
                // The response string is parsed into CouponResponse before the listener sees it.
                CouponResponse couponResponse = GsonUtils.parserJsonToObject(response, CouponResponse.class);
                listener.getCouponListListener(1, couponResponse, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getCouponListListener(0, null, e);
            }
        }));
    }

}

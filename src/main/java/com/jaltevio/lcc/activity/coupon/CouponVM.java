/*
 * Builds each coupon-list request and publishes successful pages to responseLD for CouponActivity,
 * toggling BaseViewModel's loading flag around each call. Paging uses the lastId cursor: it is
 * sent with each request and replaced by the one the response returns.
 */
package com.jaltevio.lcc.activity.coupon;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

public class CouponVM extends BaseViewModel implements CouponModel.OnListener {

    public MutableLiveData<CouponResponse> responseLD = new MutableLiveData<>();
    private CouponModel model;

    public CouponVM(Application application) {
        super(application);
        model = new CouponModel(this);
    }

    public void getCouponList(String skuId) {
        // Set to true before the request; getCouponListListener sets it to false on both success
        // and failure.
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("lastId", getLastId());
        // Asks for 20 coupons per page; skuId is sent only when it is non-empty.
        params.put("size", 20);
        if (!StringUtil.isEmpty(skuId))
            params.put("skuId", skuId);
        model.getCouponList(params);
    }

    @Override
    public void getCouponListListener(int tag, CouponResponse response, ApiException e) {
        loading.setValue(false);
        // Failures update only loading, so the cursor and the list stay as they were.
        if (tag == 1) {
            setLastId(response.getLastId());
            responseLD.setValue(response);
        }
    }

}

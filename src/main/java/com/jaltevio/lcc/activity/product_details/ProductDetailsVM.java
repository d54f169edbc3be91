/*
 * Links ProductDetailsActivity to ProductDetailsModel. getProductDetails raises the loading flag,
 * builds a JSON body with spuId, adds couponId when the coupon has a non-empty id, and starts the
 * request. The model calls back into getProductDetailsListener, which always lowers loading and
 * posts to responseLD only on success. A failure therefore gives the activity's observer no new
 * value.
 */
package com.jaltevio.lcc.activity.product_details;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.activity.coupon.Coupon;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

public class ProductDetailsVM extends BaseViewModel implements ProductDetailsModel.OnListener {

    /**
     * Observed by ProductDetailsActivity; each value set here refills the page.
     */
    public MutableLiveData<ProductDetailsResponse> responseLD = new MutableLiveData<>();

    private ProductDetailsModel model;

    public ProductDetailsVM(Application application) {
        super(application);
        model = new ProductDetailsModel(this);
    }

    public void getProductDetails(String spuId, Coupon coupon) {
        loading.setValue(true);
        JSONObject object = new JSONObject();
        object.put("spuId", spuId);
        if(coupon != null && !StringUtil.isEmpty(coupon.getCouponId())){
            object.put("couponId", coupon.getCouponId());
        }
        model.getProductDetails(object);
    }

    @Override
    public void getProductDetailsListener(int flag, ProductDetailsResponse response, ApiException e) {
        loading.setValue(false);
        if (flag == 1) {
            responseLD.setValue(response);
        }
    }
}

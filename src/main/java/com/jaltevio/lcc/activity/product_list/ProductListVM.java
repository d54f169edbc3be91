/*
 * Drives loading for the product screens in two steps. getChannal asks for the channel id, and its
 * callback calls getProductList with that id. A successful product result is posted to responseLD
 * for the screen to observe. The loading flag is set at the start of each request and cleared in
 * each callback. Failures only clear the flag and leave responseLD unchanged. Screens set the
 * coupon field before calling getChannal.
 */
package com.jaltevio.lcc.activity.product_list;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.coupon.Coupon;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

public class ProductListVM extends BaseViewModel implements ProductListModel.OnListener {

    public Coupon coupon;
    public MutableLiveData<ProductListResponse> responseLD = new MutableLiveData<>();
    private ProductListModel model = new ProductListModel(this);

    public ProductListVM(Application application) {
        super(application);
    }

    @Override
    public void onVMCreate(LifecycleOwner owner) {
        super.onVMCreate(owner);
    }

    public void getChannal() {
        loading.setValue(true);
        JSONObject obj = new JSONObject();
        model.getChannalId(obj);
    }

    public void getProductList(String channalId) {
        loading.setValue(true);
        JSONObject obj = new JSONObject();
        obj.put("channelId", channalId);
        obj.put("group", 0);
        // The coupon id is added only when a coupon exists and its id is non-empty. userId comes
        // from the stored user and is read at request time.
        if (coupon != null && !StringUtil.isEmpty(coupon.getCouponId()))
            obj.put("couponId", coupon.getCouponId());
        obj.put("userId", SpDataManager.getUser().getUserId());
        model.getProductList(obj);
    }

    @Override
    public void getProductListListener(int type, ProductListResponse response, ApiException e) {
        loading.setValue(false);
        if (type == 1) {
            responseLD.setValue(response);
        }
    }

    @Override
    public void getChannalListener(int type, ChannalResponse response, ApiException e) {
        loading.setValue(false);

        if(type==1){
            getProductList(response.getChannelId());
        }
    }
}

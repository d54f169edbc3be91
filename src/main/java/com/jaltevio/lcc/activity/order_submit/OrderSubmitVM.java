/*
 * Builds request bodies for order prepay and shipping lookups, hands them to OrderSubmitModel and
 * publishes the results as LiveData. Each request sets loading to true. Each listener callback
 * sets it back to false, whether the request succeeded or failed.
 */
package com.jaltevio.lcc.activity.order_submit;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

import java.util.List;

public class OrderSubmitVM extends BaseViewModel implements OrderSubmitModel.OnListener {
    private OrderSubmitModel model;
    public MutableLiveData<PrepayResponse> responseLD = new MutableLiveData<>();
    public MutableLiveData<ShippingResponse> shippingLD = new MutableLiveData<>();

    public OrderSubmitVM(Application application) {
        super(application);
        model = new OrderSubmitModel(this);
    }

    //提交订单
    public void prepayPay(String addressId, String albumName, String templateId, int quantity, String skuId, List<String> couponIds) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId", addressId);
        jsonObject.put("albumName", albumName);
        jsonObject.put("templateId", templateId);
        // orderMode and payChannel are always sent as 2; only the caller's arguments vary between
        // requests.
        jsonObject.put("orderMode", 2);
        jsonObject.put("payChannel", 2);
        jsonObject.put("quantity", quantity);
        jsonObject.put("skuId", skuId);
        jsonObject.put("couponIds", couponIds);
        model.prepayPay(jsonObject);
    }

    //得到运费
    public void getSpuShipping() {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        // The shipping request carries an empty JSON body.
        model.getSpuShipping(jsonObject);
    }


    @Override
    public void prepayPayListener(int type, PrepayResponse model, ApiException e) {
        loading.setValue(false);
        // On a failed request only loading is reset, so responseLD keeps its last value and
        // observers are not notified. setValue also requires the main thread.
        if (type == 1)
            responseLD.setValue(model);
    }



    @Override
    public void getSpuShippingListener(int type, ShippingResponse model, ApiException e) {
        loading.setValue(false);
        if (type == 1)
            shippingLD.setValue(model);
    }

}

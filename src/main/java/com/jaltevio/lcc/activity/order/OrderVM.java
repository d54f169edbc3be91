/*
 * Turns the order screen's requests into JSON bodies for OrderModel and sets the loading flag. It
 * receives OrderModel's callbacks as its listener and publishes successful results through two
 * LiveData fields. Paging uses the lastId kept by the base class.
 */
package com.jaltevio.lcc.activity.order;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.order_submit.PrepayResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

import java.util.List;

public class OrderVM extends BaseViewModel implements OrderModel.OnListener {

    public MutableLiveData<OrderResponse> responseLD = new MutableLiveData<>();
    public MutableLiveData<PrepayResponse> prepayResponseLD = new MutableLiveData<>();
    private OrderModel model;

    public OrderVM(@NonNull Application application) {
        super(application);
        model = new OrderModel(this);
    }

    public void getOrderList() {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        // The cursor is updated from each successful response, so repeated calls fetch the next
        // page of 20.
        jsonObject.put("lastId", getLastId());
        jsonObject.put("size", 20);
        model.getOrderList(jsonObject);
    }

    public void prepayPay(String addressId, String albumName, String templateId, int mode,  String skuId, List<String> couponIds, String orderId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId", addressId);
        jsonObject.put("albumName", albumName);
        jsonObject.put("templateId", templateId);
        // Order mode and pay channel are fixed at 2 for every prepay from this screen.
        jsonObject.put("orderMode", 2);
        jsonObject.put("payChannel", 2);
        // The mode argument is sent as the quantity.
        jsonObject.put("quantity", mode);
        jsonObject.put("skuId", skuId);
        jsonObject.put("couponIds", couponIds);
        jsonObject.put("orderId", orderId);
        model.prepayPay(jsonObject);
    }

    @Override
    public void getOrderListListener(int type, OrderResponse response, ApiException e) {
        // Loading is cleared on both outcomes. An error posts nothing, so observers of responseLD
        // see only successes.
        loading.setValue(false);
        if (type == 1) {
            setLastId(response.getLastId());
            responseLD.setValue(response);
        }
    }

    @Override
    public void prepayPayListener(int type, PrepayResponse response, ApiException e) {
        // A failed prepay only clears loading; prepayResponseLD keeps its previous value.
        loading.setValue(false);
        if (type == 1) {
            prepayResponseLD.setValue(response);
        }
    }
}

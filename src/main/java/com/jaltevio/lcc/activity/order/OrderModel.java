/*
 * Sends order-list and prepay requests through the shared Retrofit service and reports each result
 * to one listener. A success body is parsed with Gson into a response object and passed with type
 * 1; a failure passes type 0 and the ApiException. A successful prepay also posts an app-wide
 * event.
 */
package com.jaltevio.lcc.activity.order;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.order_submit.PrepayResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

import org.greenrobot.eventbus.EventBus;

public class OrderModel extends BaseModel {

    private OnListener listener;

    OrderModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * The JSON body is sent as it is. The result reaches the listener only through the callback.
     */
    void getOrderList(JSONObject jsonObject) {
        RetrofitManager.getApiService()
                .getOrderList(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        OrderResponse orderResponse = GsonUtils.parserJsonToObject(result, OrderResponse.class);
                        // Type 1 marks success; a null parse result would still be passed with
                        // type 1.
                        listener.getOrderListListener(1, orderResponse, null);
                    }
                    @Override
                    public void error(ApiException e) {
                        // Type 0 marks failure; the response argument is always null here.
                        listener.getOrderListListener(0, null, e);
                    }
                }));
    }

    void prepayPay(JSONObject jsonObject) {
        RetrofitManager.getApiService()
                .prepayPay(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        PrepayResponse prepayResponse = GsonUtils.parserJsonToObject(result, PrepayResponse.class);
                        listener.prepayPayListener(1, prepayResponse, null);
                        MessageEvent messageEvent = new MessageEvent();
                        // Type 99 is posted after the listener runs, so any EventBus subscriber
                        // can react to a successful prepay.
                        messageEvent.setType(99);
                        EventBus.getDefault().post(messageEvent);
                    }
                    @Override
                    public void error(ApiException e) {
                        listener.prepayPayListener(0, null, e);
                    }
                }));
    }

    /**
     * Implemented by OrderVM; type is 1 for success and 0 for error.
     */
    interface OnListener {
        void getOrderListListener(int type, OrderResponse response, ApiException e);
        void prepayPayListener(int type, PrepayResponse response, ApiException e);
    }
}

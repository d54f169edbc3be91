/*
 * Sends the prepay and shipping requests to the API and reports each result to the one OnListener
 * given at construction. Both calls pass the request JSON through CommonTransformer and a
 * BaseObserver, then parse the success body with GsonUtils. On success the listener is called with
 * type 1 and the parsed model. On error it is called with type 0, a null model and the
 * ApiException.
 */
package com.jaltevio.lcc.activity.order_submit;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

import org.greenrobot.eventbus.EventBus;

public class OrderSubmitModel extends BaseModel {
    private OnListener listener;
    OrderSubmitModel(OnListener listener) {
        this.listener = listener;
    }


    void prepayPay(JSONObject jsonObject) {
        //预下单
        RetrofitManager.getApiService().prepayPay(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String r) {
                        // The listener is notified before the type 99 event is posted, so
                        // subscribers to that event see it after the listener has already received
                        // the response.
                        PrepayResponse model = GsonUtils.parserJsonToObject(r, PrepayResponse.class);
                        listener.prepayPayListener(1, model, null);

                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setType(99);
                        EventBus.getDefault().post(messageEvent);

                    }
                    @Override
                    public void error(ApiException e) {
                        listener.prepayPayListener(0, null, e);
                    }
                }));
    }

    void getSpuShipping(JSONObject jsonObject) {
        RetrofitManager.getApiService().getSpuShipping(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String r) {
                        ShippingResponse model = GsonUtils.parserJsonToObject(r, ShippingResponse.class);
                        listener.getSpuShippingListener(1, model, null);
                    }
                    @Override
                    public void error(ApiException e) {
                        listener.getSpuShippingListener(0, null, e);
                    }
                }));
    }




    /**
     * type is 1 on success and 0 on error; model is null on error and e is null on success in the
     * calls made here.
     */
    interface OnListener {
        void prepayPayListener(int type, PrepayResponse model, ApiException e);
        void getSpuShippingListener(int type, ShippingResponse model, ApiException e);

    }
}

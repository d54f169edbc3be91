/*
 * Sends the two product-list requests through the shared Retrofit service and reports results to a
 * single OnListener, which is ProductListVM. Each call passes its JSON body through
 * CommonTransformer and parses a successful response string into its response class. On success it
 * calls the listener with type 1 and the result; on error it passes type 0, a null response and
 * the ApiException.
 */
package com.jaltevio.lcc.activity.product_list;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class ProductListModel extends BaseModel {

    /**
     * type is 1 on success, with a parsed response and a null exception. It is 0 on failure, with
     * a null response and the exception.
     */
    interface OnListener {
        void getProductListListener(int type, ProductListResponse response, ApiException e);

        void getChannalListener(int type, ChannalResponse response, ApiException e);
    }

    private OnListener listener;

    /**
     * Package-private, so only classes in this package, such as the view model, can create the
     * model.
     */
    ProductListModel(OnListener l) {
        this.listener = l;
    }

    void getProductList(JSONObject obj) {
        RetrofitManager.getApiService().getProductList(obj)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        ProductListResponse result = GsonUtils.parserJsonToObject(response, ProductListResponse.class);
                        listener.getProductListListener(1, result, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.getProductListListener(0, null, apiException);
                    }
                }));
    }

    void getChannalId(JSONObject obj){
        // Asks for the channel id. The parsed ChannalResponse is what ProductListVM uses to start
        // the product request.
        RetrofitManager.getApiService().getChannalId(obj)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        ChannalResponse result = GsonUtils.parserJsonToObject(response, ChannalResponse.class);
                        listener.getChannalListener(1, result, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.getChannalListener(0, null, apiException);
                    }
                }));
    }

}

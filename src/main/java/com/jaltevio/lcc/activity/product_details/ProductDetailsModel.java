/*
 * Sends the product-details request through the shared Retrofit API service with the caller's JSON
 * body, passed through CommonTransformer, and reports the outcome to one OnListener. On success
 * the body string is parsed by GsonUtils into a ProductDetailsResponse and reported with flag 1.
 * On an ApiException the listener gets flag 0, a null response and the exception.
 */
package com.jaltevio.lcc.activity.product_details;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class ProductDetailsModel extends BaseModel {

    interface OnListener {
        void getProductDetailsListener(int flag, ProductDetailsResponse response, ApiException e);
    }

    /**
     * Fixed at construction; ProductDetailsVM passes itself.
     */
    private OnListener listener;

    ProductDetailsModel(OnListener listener) {
        this.listener = listener;
    }

    void getProductDetails(JSONObject object) {
        RetrofitManager.getApiService()
                .getProductDetails(object)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String body) {
                        ProductDetailsResponse response = GsonUtils.parserJsonToObject(body, ProductDetailsResponse.class);
                        listener.getProductDetailsListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getProductDetailsListener(0, null, e);
                    }
                }));
    }
}

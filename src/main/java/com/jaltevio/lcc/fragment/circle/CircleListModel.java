/*
 * Sends circle-list and create-circle requests through Retrofit and reports each outcome to the
 * OnListener given at construction. Every callback passes type 1 on success and 0 on failure,
 * along with the parsed response or the ApiException. Results arrive asynchronously, so callers
 * learn of completion only through the listener.
 */
package com.jaltevio.lcc.fragment.circle;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class CircleListModel extends BaseModel {


    private OnListener listener;

    interface OnListener{
        void getCircleListListener(int type, CircleListResponse response, ApiException e);

        void createCircleListener(int type, CircleListResponse response, ApiException e);
    }

    CircleListModel(OnListener listener) {
        super();
        this.listener = listener;
    }

    void getCircleList(JSONObject jsonObject){
        RetrofitManager.getApiService().getCircleList(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        // The body arrives as a JSON string and is parsed into CircleListResponse
                        // before being handed on.
                        CircleListResponse listForNew = GsonUtils.parserJsonToObject(response, CircleListResponse.class);
                        listener.getCircleListListener(1, listForNew,null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getCircleListListener(0, null,e);
                    }
                }));
    }

    void createCircle(JSONObject jsonObject){
        RetrofitManager.getApiService().createCircle(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        // Success is reported with a null response, so the listener cannot read
                        // any body returned for the new circle.
                        listener.createCircleListener(1, null,null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.createCircleListener(0, null,e);
                    }
                }));
    }
}

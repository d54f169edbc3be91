/*
 * Sends address create, modify and delete requests through the Retrofit API service and reports
 * each outcome to the one OnListener given at construction. Each method passes its JSON body to
 * the matching API call, applies CommonTransformer and subscribes with a BaseObserver. On success
 * the response string is parsed into ApiResponse and reported with code 1; on error, code 0 is
 * reported with null data and the exception. The three methods share only the listener.
 */
package com.jaltevio.lcc.activity.address_edit;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class AddressEditModel extends BaseModel {

    /**
     * Receives all three outcomes; AddressEditVM creates this model with itself as the listener.
     */
    private OnListener listener;
    AddressEditModel(OnListener listener) {
        this.listener=listener;
    }

    void createAddress(JSONObject requestParams){
        RetrofitManager.getApiService()
                .createAddress(requestParams)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        // The parsed body is passed on as it is; the listener receives code 1
                        // whatever the body contains.
                        ApiResponse data= GsonUtils.parserJsonToObject(response,ApiResponse.class);
                        listener.createAddressListener(1,data,null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.createAddressListener(0,null,e);
                    }
                }));
    }

    void modifyAddress(JSONObject requestParams){
        RetrofitManager.getApiService()
            .modifyAddress(requestParams)
            .compose(new CommonTransformer<>())
            .subscribe(new BaseObserver(new OnBaseCallback() {
                @Override
                public void success(String response) {
                    ApiResponse data= GsonUtils.parserJsonToObject(response,ApiResponse.class);
                    listener.modifyAddressListener(1,data,null);
                }

                @Override
                public void error(ApiException e) {
                    listener.modifyAddressListener(0,null,e);
                }
            }));
    }

    /**
     * The body for delete carries only the address id, as built by AddressEditVM.
     */
    void deleteAddress(JSONObject requestParams){
        RetrofitManager.getApiService()
            .deleteAddress(requestParams)
            .compose(new CommonTransformer<>())
            .subscribe(new BaseObserver(new OnBaseCallback() {
                @Override
                public void success(String response) {
                    ApiResponse data= GsonUtils.parserJsonToObject(response,ApiResponse.class);
                    listener.deleteAddressListener(1,data,null);
                }

                @Override
                public void error(ApiException e) {
                    listener.deleteAddressListener(0,null,e);
                }
            }));
    }

    /**
     * Each callback gets either code 1 with parsed data and a null exception, or code 0 with null
     * data and the exception.
     */
    interface OnListener{
        void createAddressListener(int success, ApiResponse data, ApiException e);
        void modifyAddressListener(int success, ApiResponse data, ApiException e);
        void deleteAddressListener(int success, ApiResponse data, ApiException e);
    }
}

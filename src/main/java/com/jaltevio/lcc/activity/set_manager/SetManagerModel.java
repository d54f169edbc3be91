/*
 * Sends the request that updates a circle's managers and reports the outcome to one listener.
 * modifyUserRole passes the JSON parameters to the API service through CommonTransformer and
 * BaseObserver. On success the raw result string is parsed into an ApiResponse and passed on with
 * type 1. On error the ApiException is passed on with type 0, with a null response.
 */
package com.jaltevio.lcc.activity.set_manager;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class SetManagerModel extends BaseModel {

    /**
     * Set once in the constructor, and every callback goes to it, so it must not be null.
     */
    private OnListener listener;

    interface OnListener{
        // type is 1 on success, 0 on error
        void modifyUserRoleListListener(int type, ApiResponse result, ApiException exception);
    }

    SetManagerModel(OnListener listener){
        this.listener=listener;
    }

     void modifyUserRole( JSONObject params){
         RetrofitManager.getApiService().modifyUserRole(params)
                 .compose(new CommonTransformer<>())
                 .subscribe(new BaseObserver(new OnBaseCallback() {
                     @Override
                     public void success(String result) {
                         // The parsed response goes along with the callback, but the type flag
                         // alone tells the listener that the call succeeded.
                         ApiResponse response=GsonUtils.parserJsonToObject(result,ApiResponse.class);
                         listener.modifyUserRoleListListener(1,response,null);
                     }
                     @Override
                     public void error(ApiException e) {
                         listener.modifyUserRoleListListener(0,null,e);
                     }
                 }));
     }

}

/*
 * Fetches the person list for a circle and reports the outcome to its owner through OnListener.
 * getPersons sends the given JSON body through the shared API service, parses a successful result
 * string into a PersonListResponse with GsonUtils, and calls the listener exactly once per
 * request, with status 1 on success or 0 on error.
 */
package com.jaltevio.lcc.activity.look_auth;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class LookAuthModel extends BaseModel {

    /**
     * The owner, set once in the constructor; LookAuthVM passes itself.
     */
    private OnListener listener;


    LookAuthModel(OnListener listener) {
        this.listener = listener;
    }


    void getPersons(JSONObject jsonObject) {
        RetrofitManager.getApiService().getPersons(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        PersonListResponse response = GsonUtils.parserJsonToObject(result, PersonListResponse.class);
                        // Whatever the parser returns is forwarded; the listener receives it
                        // without a null check here.
                        listener.getPersonListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getPersonListListener(0, null, e);
                    }
                }));
    }


    /**
     * Status 1 comes with a response and a null exception; status 0 comes with a null response and
     * the ApiException.
     */
    interface OnListener {
        void getPersonListListener(int status, PersonListResponse response, ApiException e);
    }

}

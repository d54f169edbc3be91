/*
 * Loads the full circle list for the copy-target screen and returns the result to one listener.
 * The request goes through CommonTransformer to a BaseObserver, and the returned JSON string is
 * parsed into a CircleListResponse. The listener gets key 1 with the parsed response and a null
 * exception on success, or key 0 with null data and the exception on failure.
 */
package com.jaltevio.lcc.activity.choose_copy_circle;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class ChooseCopyCircleModel {
    /**
     * Implemented by ChooseCopyCircleVM, which is the only caller shown.
     */
    interface OnListener {

        void getCircleListListener(int key, CircleListResponse data, ApiException exception);
    }

    private OnListener listener;

    ChooseCopyCircleModel(OnListener listener) {
        this.listener = listener;
    }

    void getCircleList(JSONObject json) {
        RetrofitManager.getApiService().getAllCircleList(json)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        // Parses the raw data string returned by the observer, not the whole
                        // response envelope.
                        CircleListResponse response = GsonUtils.parserJsonToObject(data, CircleListResponse.class);
                        listener.getCircleListListener(1, response, null);
                    }
                    @Override
                    public void error(ApiException e) {
                        listener.getCircleListListener(0, null, e);
                    }
                }));
    }

}

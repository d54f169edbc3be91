/*
 * Sends a JSON request through the inherited apiService and reports the result to the listener
 * given at construction. getyear logs the request, runs it through CommonTransformer and
 * BaseObserver, and on success parses the result string into a YearResponse before passing it on.
 */
package com.jaltevio.lcc.fragment.mine;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class MineModel extends BaseModel {

    interface OnListener {
        /**
         * The first argument is 1 on success, with the parsed response and a null exception; the
         * error path passes 0, a null response and the ApiException instead.
         */
        void getyearListener(int ok, YearResponse response, ApiException e);
    }

    private OnListener listener;

    MineModel(OnListener listener) {
        this.listener = listener;
    }

    void getyear(JSONObject map) {
        Log.e("year", map.toJSONString());
        apiService.getyear(map)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        Log.e("year", result);
                        YearResponse response = GsonUtils.parserJsonToObject(result, YearResponse.class);
                        listener.getyearListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getyearListener(0, null, e);
                    }
                }));
    }

}

/*
 * Sends scan parameters to the API service's getScan endpoint and reports the outcome to an
 * OnListener: success parses the returned string into a ScanResponse and passes it with type 1,
 * while error passes the ApiException with type 0 and a null response.
 */
package com.jaltevio.lcc.activity.scan;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class ScanModel extends BaseModel {
    private OnListener listener;

    ScanModel(OnListener listener) {
        this.listener = listener;
    }

    void getScan(JSONObject params) {
        RetrofitManager.getApiService().getScan(params)
                .compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                ScanResponse response = GsonUtils.parserJsonToObject(data, ScanResponse.class);
                listener.getScanListListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getScanListListener(0, null, e);
            }
        }));
    }

    /**
     * Type 1 comes with a response, type 0 with an exception; ScanVM implements this.
     */
    interface OnListener {
        void getScanListListener(int type, ScanResponse response, ApiException e);
    }
}

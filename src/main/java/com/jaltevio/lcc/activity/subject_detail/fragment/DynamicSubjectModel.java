/*
 * Fetches a subject's dynamics list from a subject-specific endpoint while keeping the parent
 * model's callback contract. It parses the response into a DynamicListResponse and reports it
 * through getHomeDynamicListListener. Status 1 means success and carries the parsed response.
 * Status 0 means failure and carries the ApiException.
 */
package com.jaltevio.lcc.activity.subject_detail.fragment;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.fragment.dynamic.DynamicModel;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicListResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class DynamicSubjectModel extends DynamicModel {
    public DynamicSubjectModel(OnListener listener) {
        super(listener);
    }

    /**
     * Overrides the parent's list request so only the endpoint differs. The caller's params are
     * sent as given.
     */
    @Override
    public void getDynamicList(JSONObject params) {
        apiService.getSubjectDynamicList(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String s) {
                        DynamicListResponse response = GsonUtils.parserJsonToObject(s, DynamicListResponse.class);
                        // The response is passed on without a null check, so the listener must
                        // deal with whatever the parser returns.
                        listener.getHomeDynamicListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getHomeDynamicListListener(0, null, e);
                    }
                }));
    }
}

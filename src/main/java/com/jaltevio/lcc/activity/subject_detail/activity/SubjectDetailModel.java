/*
 * Loads a subject's detail through the API service's getSubjectDetail call and passes the outcome
 * to its OnListener. On success the response body string is parsed with GsonUtils into a
 * SubjectDetailResponse and reported with type 1. On failure the ApiException is reported with
 * type 0 and a null response.
 */
package com.jaltevio.lcc.activity.subject_detail.activity;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.subject_detail.response.SubjectDetailResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class SubjectDetailModel extends BaseModel {

    private SubjectDetailModel.OnListener listener;

    /**
     * Package-private; SubjectDetailVM passes itself here as the listener.
     */
    SubjectDetailModel(SubjectDetailModel.OnListener listener) {
        this.listener = listener;
    }

    void getSubjectDetail(JSONObject param) {
        RetrofitManager.getApiService()
                .getSubjectDetail(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String d) {
                        SubjectDetailResponse response = GsonUtils.parserJsonToObject(d, SubjectDetailResponse.class);
                        listener.getSubjectDetail(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getSubjectDetail(0, null, e);
                    }
                }));
    }

    public interface OnListener {
        void getSubjectDetail(int type, SubjectDetailResponse response, ApiException e);
    }
}

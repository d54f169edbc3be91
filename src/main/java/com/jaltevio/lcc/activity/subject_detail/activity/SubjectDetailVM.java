/*
 * Bridges the activity and SubjectDetailModel: getSubjectDetail wraps the two ids into a JSON
 * request, and the model's callback publishes successful responses through the subjectDetail
 * LiveData.
 */
package com.jaltevio.lcc.activity.subject_detail.activity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.subject_detail.response.SubjectDetailResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

public class SubjectDetailVM extends BaseViewModel implements SubjectDetailModel.OnListener {

    public MutableLiveData<SubjectDetailResponse> subjectDetail = new MutableLiveData<>();

    private SubjectDetailModel model = new SubjectDetailModel(this);

    public SubjectDetailVM(@NonNull Application application) {
        super(application);
    }

    public void getSubjectDetail(String subjectId, String circleId) {
        JSONObject param = new JSONObject();
        param.put("subjectId", subjectId);
        param.put("circleId", circleId);
        model.getSubjectDetail(param);
    }

    @Override
    public void getSubjectDetail(int type, SubjectDetailResponse response, ApiException e) {
        // loading is cleared on both outcomes. On failure nothing else changes, so subjectDetail
        // keeps any earlier value and its observers are not called.
        loading.setValue(false);
        if (type == 1){
            subjectDetail.setValue(response);
        }
    }
}

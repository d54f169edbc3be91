/*
 * Holds the screen's state between the activity and the network model. It builds the JSON request
 * bodies, raises the shared loading flag before each call and lowers it when the model reports
 * back. Successful face loads are published through faceListLD, and a successful create through
 * createLD. Failures show the exception's message as a toast and publish nothing.
 */
package com.jaltevio.lcc.activity.choose_create_person;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Face;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

/**
 * 选择照片中的人物ViewModel
 */
public class ChooseCreatePersonVM extends BaseViewModel implements ChooseCreatePersonModel.OnListener {
    private ChooseCreatePersonModel model;
    public MutableLiveData<List<Face>> faceListLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> createLD = new MutableLiveData<>();

    public ChooseCreatePersonVM(Application application) {
        super(application);
        // The view model passes itself as the model's listener, so both callbacks below land here.
        model = new ChooseCreatePersonModel(this);
    }

    public void getResourceFaceMata(String resourceId) {
        // Set before the request starts; both listener callbacks clear it whatever the outcome.
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("resourceId", resourceId);
        model.getResourceFaceMata(jsonObject);
    }

    public void createPerson(String faceId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("faceId", faceId);
        model.createPerson(jsonObject);
    }

    @Override
    public void getFaceListListener(int code, FacesResponse response, ApiException e) {
        loading.setValue(false);
        switch (code) {
            case 1:
                // Posts the whole list each time; the activity's clear flag decides whether it
                // replaces or extends the rows.
                faceListLD.setValue(response.getFaceMatas());
                break;
            default:
                ToastUtil.showToastCenter(e.getMessage());
                break;
        }
    }

    @Override
    public void createPersonListener(int code, ApiResponse ar, ApiException e) {
        loading.setValue(false);
        switch (code) {
            case 1:
                createLD.setValue(true);
                break;
            default:
                ToastUtil.showToastCenter(e.getMessage());
                break;
        }
    }
}

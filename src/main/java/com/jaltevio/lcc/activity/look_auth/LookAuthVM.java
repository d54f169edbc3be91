/*
 * ViewModel for the person list screen. getPersonList shows the loading state and asks
 * LookAuthModel for the circle's persons; the model calls back into getPersonListListener, which
 * always clears loading and publishes the persons to personListLD only on success, so an error
 * leaves the last published list unchanged.
 */
package com.jaltevio.lcc.activity.look_auth;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

import java.util.List;

public class LookAuthVM extends BaseViewModel implements LookAuthModel.OnListener {

    /**
     * Observed by LookAuthActivity, which puts each posted list into its adapter.
     */
    public MutableLiveData<List<PersonBean>> personListLD = new MutableLiveData<>();

    private LookAuthModel model;

    public LookAuthVM(Application application) {
        super(application);
        // The model keeps this ViewModel as its listener, so callbacks arrive in
        // getPersonListListener.
        model = new LookAuthModel(this);
    }

    //成员列表
    public void getPersonList(String circleId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        model.getPersons(jsonObject);
    }


    @Override
    public void getPersonListListener(int tag, PersonListResponse response, ApiException e) {
        loading.setValue(false);
        if (tag == 1) {
            // setValue, not postValue, is used, so observers receive the persons as soon as this
            // callback runs.
            personListLD.setValue(response.getPersons());
        }
    }

}

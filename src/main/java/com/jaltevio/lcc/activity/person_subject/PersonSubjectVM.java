/*
 * Requests the persons of one subject in a circle through PersonSubjectModel and exposes them to
 * the activity. loading is raised before the request and lowered in the callback for both
 * outcomes, but personListLD is set only on success, so a failure leaves the previous list in
 * place.
 */
package com.jaltevio.lcc.activity.person_subject;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

import java.util.List;

public class PersonSubjectVM extends BaseViewModel implements PersonSubjectModel.OnListener {

    public MutableLiveData<List<PersonBean>> personListLD = new MutableLiveData<>();

    private PersonSubjectModel model;

    public PersonSubjectVM(Application application) {
        super(application);
        model = new PersonSubjectModel(this);
    }

    //获取相册人物列表
    public void getPersonList(String circleId, String id) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        // The id argument is what the request sends as subjectId.
        jsonObject.put("subjectId", id);
        model.getPersons(jsonObject);
    }

    @Override
    public void getPersonListListener(int type, PersonListResponse persons, ApiException exception) {
        loading.setValue(false);
        if (type == 1) personListLD.setValue(persons.getPersons());
    }
}

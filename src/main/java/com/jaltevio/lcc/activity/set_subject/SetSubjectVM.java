/*
 * Builds JSON request bodies for the model from the screen's actions and republishes the model's
 * results as LiveData that the activity observes. Each request sets loading to true, and each
 * listener callback sets it back to false before checking the code, so the indicator also clears
 * on failure. A success posts to the matching LiveData and shows a toast for create, edit and
 * delete. Failures post nothing, except for one delete error code, which posts false to deleteLD.
 */
package com.jaltevio.lcc.activity.set_subject;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.person_detail.SubjectResponse;
import com.jaltevio.lcc.activity.person_detail.SubjectsResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

public class SetSubjectVM extends BaseViewModel implements SetSubjectModel.OnListener {
    /**
     * Holds the full list from the last fetch; the activity replaces its rows with each new value.
     */
    public MutableLiveData<List<Subject>> subjectListLD = new MutableLiveData<>();
    /**
     * Carries the subject that the server returns after a create.
     */
    public MutableLiveData<Subject> creatLD = new MutableLiveData<>();
    /**
     * Only true is ever posted, because the activity shows its own copy of the edited subject.
     */
    public MutableLiveData<Boolean> modifyLD = new MutableLiveData<>();
    /**
     * Becomes true after a plain or forced delete succeeds, and false when a plain delete is
     * refused and a forced one should be offered.
     */
    public MutableLiveData<Boolean> deleteLD = new MutableLiveData<>();
    private SetSubjectModel model;

    public SetSubjectVM(Application application) {
        super(application);
        // The model reports back to this view model through its listener interface.
        model = new SetSubjectModel(this);
    }

    public void getSubjects(String circleId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        model.getSubjectList(jsonObject);
    }

    public void creatSubject(String circleId, String name, String descriptionInfo) {
        loading.setValue(true);
        // Create nests its fields under a subject key; for example, circleId c1 and name Trip
        // become {subject:{circleId:c1,name:Trip,descriptionInfo:…}}.
        JSONObject subject = new JSONObject();
        subject.put("circleId", circleId);
        subject.put("name", name);
        subject.put("descriptionInfo", descriptionInfo);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("subject", subject);
        model.creatSubject(jsonObject);
    }

    public void modifySubject(Subject subjectData) {
        loading.setValue(true);
        JSONObject subject = new JSONObject();

        subject.put("subjectId", subjectData.getSubjectId());
        subject.put("circleId", subjectData.getCircleId());
        subject.put("name", subjectData.getName());
        subject.put("descriptioninfo", subjectData.getDescriptionInfo());

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("subject", subject);
        model.modifySubject(jsonObject);
    }

    public void deleteSubject(String circleId, String subjectId) {
        loading.setValue(true);
        // Both delete calls send the two IDs flat in the body instead of nesting them under
        // subject as create and modify do.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("subjectId", subjectId);
        jsonObject.put("circleId", circleId);
        model.deleteSubject(jsonObject);
    }

    public void deleteSubjectForce(String circleId, String subjectId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("subjectId", subjectId);
        jsonObject.put("circleId", circleId);
        model.deleteSubjectForce(jsonObject);
    }

    @Override
    public void getSubjectListListener(int code, SubjectsResponse response, ApiException exception) {
        // Cleared before the code check so that a failed fetch still hides the loading state.
        loading.setValue(false);
        if (code == 1) {
            subjectListLD.setValue(response.getSubjects());
        }
    }

    @Override
    public void createSubjectListListener(int code, SubjectResponse response, ApiException exception) {
        loading.setValue(false);
        if (code == 1) {
            ToastUtil.showToastCenter("新建成功");
            creatLD.setValue(response.getSubject());
        }
    }

    @Override
    public void modifySubjectListListener(int code, ApiResponse response, ApiException exception) {
        loading.setValue(false);
        if (code == 1) {
            ToastUtil.showToastCenter("编辑成功");
            modifyLD.setValue(true);
        }
    }

    @Override
    public void deleteSubjectListListener(int code, ApiResponse response, ApiException exception) {
        // When code is not 1, the exception is non-null, because the model always passes one
        // together with code 0.
        loading.setValue(false);
        if (code == 1) {
            ToastUtil.showToastCenter("删除成功");
            deleteLD.setValue(true);
        } else {
            // Error 1702 makes the activity offer a forced delete
            if (exception.getCode() == 1702) {
                // Any other error code leaves deleteLD unchanged, so the activity does nothing for
                // it.
                deleteLD.setValue(false);
            }
        }
    }
}

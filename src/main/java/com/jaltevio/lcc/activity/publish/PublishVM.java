/*
 * View model for the publish screen. Its public methods build fastjson request bodies and hand
 * them to a PublishModel, and it receives the results through the OnListener callbacks it
 * implements, publishing them to LiveData fields the screen observes. Each request method sets
 * loading to true, and the matching callback sets it back to false on success and on failure
 * alike. Creating the view model starts an auth upload whose result is stored in SpDataManager. On
 * failure only circle creation and the circle list show a toast; other callbacks simply stop
 * loading.
 */
package com.jaltevio.lcc.activity.publish;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.person_detail.SubjectResponse;
import com.jaltevio.lcc.activity.person_detail.SubjectsResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Auth;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.fragment.circle.CreateCircleResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishVM extends BaseViewModel implements PublishModel.OnListener {
    private PublishModel model;
    /**
     * Receives the merged page data from getPageInfo, set only on success.
     */
    public MutableLiveData<PublishPageResponse> pageInfo = new MutableLiveData<>();
    /**
     * Circle list after child circles have been flattened into it.
     */
    public MutableLiveData<List<Circle>> circleListLD = new MutableLiveData<>();
    /**
     * Id of a newly created circle.
     */
    public MutableLiveData<String> createdCircleLD = new MutableLiveData<>();
    public MutableLiveData<List<Subject>> subjectListLD = new MutableLiveData<>();
    public MutableLiveData<Subject> creatLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> submitEnable = new MutableLiveData<>();

    public PublishVM(Application application) {
        super(application);
        model = new PublishModel(this);
    }

    @Override
    public void onVMCreate(LifecycleOwner owner) {
        super.onVMCreate(owner);
        JSONObject jsonObject = new JSONObject();
        // Sent with an empty body and without touching loading; only a success changes stored
        // state.
        model.authUpload(jsonObject);
    }


    public void getPageInfo() {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lastId", "");
        // An empty lastId and the largest int size leave the client no paging limit.
        jsonObject.put("size", Integer.MAX_VALUE);

        JSONObject jsonObject2 = new JSONObject();
        // Reads the stored user directly, so a missing user makes this throw before any request is
        // sent.
        jsonObject2.put("userId", SpDataManager.getUser().getUserId());
        model.getPageInfo(jsonObject,jsonObject2);
    }

    public void getCircleList() {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lastId", "");
        jsonObject.put("size", Integer.MAX_VALUE);
        model.getCircleList(jsonObject);
    }

    public void deleteDynamic(String dynamicId, String circleId, Boolean isEdit) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamicId", dynamicId);
        jsonObject.put("circleId", circleId);
        // The isEdit flag is sent as the server's batchDelete field.
        jsonObject.put("batchDelete", isEdit);
        model.deleteDynamic(jsonObject);
    }

    public void createCircle(String circleName, int isPrivate) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();

        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("name", circleName);
        jsonObject1.put("type", isPrivate);
        // The server expects the name and type nested under a circle key.
        jsonObject.put("circle", jsonObject1);

        model.createCircle(jsonObject);
    }

    public void getSubjects(String circleId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        model.getSubjectList(jsonObject);
    }

    public void creatSubject(String circleId, String subjectName, String descriptionInfo) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        jsonObject.put("name", subjectName);
        jsonObject.put("descriptionInfo", descriptionInfo);

        JSONObject jsonObject1 = new JSONObject();
        // The subject fields are wrapped under a subject key, mirroring createCircle.
        jsonObject1.put("subject", jsonObject);

        model.creatSubject(jsonObject1);
    }

    @Override
    public void authUploadListener(int type, Auth Auth, ApiException error) {
        // Only a success replaces the stored auth; a failure leaves the previous value in place.
        if (type == 1) {
            SpDataManager.setAuth(Auth);
        }
    }

    @Override
    public void publishDynamicListener(int type, ApiResponse response, ApiException error) {
        loading.setValue(false);
        if (type == 1) {
            ToastUtil.showToastCenter("发布完成");
            // Signals the screen to close once the dynamic is published.
            finish.setValue(true);
        }
    }

    @Override
    public void deleteDynamicListener(int type, ApiResponse response, ApiException error) {
        loading.setValue(false);
        if (type == 1) {
            ToastUtil.showToastCenter("删除成功");
            // Event type 3 is posted on the default EventBus so subscribers elsewhere can react to
            // the deletion, before stored upload state is refreshed and the screen closes.
            MessageEvent event = new MessageEvent();
            event.setType(3);
            EventBus.getDefault().post(event);
            SpDataManager.refreshUploaded();
            finish.setValue(true);
        }
    }

    @Override
    public void createCircleListener(int type, CreateCircleResponse response, ApiException error) {
        loading.setValue(false);
        if (type == 1) {
            createdCircleLD.setValue(response.getCircleId());
        } else {
            // The model always supplies the error with type 0, so its message can be shown
            // directly.
            ToastUtil.showToastCenter(error.getMessage());
        }
    }

    @Override
    public void getCircleListListener(int type, CircleListResponse response, ApiException error) {
        loading.setValue(false);
        if (type == 1) {
            // Flattens one level of nesting: a circle with child circles is replaced by its
            // children, and a circle without any is kept. For example, [A with children B and C,
            // D] becomes [B, C, D], dropping A itself; an empty or missing list yields an empty
            // one.
            List<Circle> circleList = ObjectUtils.isEmpty(response.getCircles()) ? new ArrayList<Circle>() : response.getCircles();
            List<Circle> circleList1 = new ArrayList<>();
            for (Circle circle : circleList) {
                if (circle.getChildCircleList() != null && !circle.getChildCircleList().isEmpty()) {
                    circleList1.addAll(circle.getChildCircleList());
                } else {
                    circleList1.add(circle);
                }
            }
            response.setCircles(circleList1);
            circleListLD.setValue(response.getCircles());
        } else {
            ToastUtil.showToastCenter(error.getMessage());
        }
    }

    @Override
    public void getSubjectListListener(int type, SubjectsResponse response, ApiException error) {
        loading.setValue(false);
        if (type == 1) {
            // Never null on success, because the model substitutes an empty list.
            subjectListLD.setValue(response.getSubjects());
        }
    }

    @Override
    public void createSubjectListListener(int type, SubjectResponse response, ApiException error) {
        loading.setValue(false);
        if (type == 1) {
            ToastUtil.showToastCenter("新建成功");
            creatLD.setValue(response.getSubject());
        }
    }

    @Override
    public void pageInfoListener(int type, PublishPageResponse response, ApiException error) {
        loading.setValue(false);
        if (type == 1) {
            pageInfo.setValue(response);
        }
    }
}

/*
 * Screen-level state for browsing a circle's or a person's resources and acting on them. Each
 * public action turns on loading, builds a JSON request, and hands it to ResourceInfoModel, which
 * reports back through the OnListener methods this class implements. Every listener method turns
 * loading off, and on success publishes to its LiveData, sometimes with a toast. Paging works
 * through the inherited lastId, which is sent with each list request and replaced by the value in
 * each successful response.
 */
package com.jaltevio.lcc.activity.resource_info;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.activity.dynamic_info.InteractionResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ResourceInfoVM extends BaseViewModel implements ResourceInfoModel.OnListener {

    /**
     * The Boolean LiveData only ever receive true, as success signals. Observers react to each new
     * value, not to false.
     */
    public MutableLiveData<Boolean> delLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> moveLD = new MutableLiveData<>();
    public MutableLiveData<List<Resource>> resListLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> publishInteraction = new MutableLiveData<>();
    public MutableLiveData<List<PersonBean>> personListLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> connectLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> copyResLD = new MutableLiveData<>();
    private ResourceInfoModel model;


    public ResourceInfoVM(Application application) {
        super(application);
        model = new ResourceInfoModel(ResourceInfoVM.this);
    }

    /**
     * Consecutive calls page forward because getLastId supplies the cursor saved by the previous
     * successful response. An empty personId selects the circle-wide query; anything else selects
     * the person query.
     */
    public void getResourceList(String circleId, String queryColumn, String personId, String type1, String type2) {
        loading.setValue(true);
        if (StringUtil.isEmpty(personId)) {
            JSONObject params = new JSONObject();
            params.put("circleId", circleId);
            // The circle-wide query asks for 20 items, ordered by the given column, with fixed
            // order and queryType values.
            params.put("size", 20);
            params.put("order", 1);
            params.put("orderBy", queryColumn);
            params.put("queryType", 2);
            params.put("lastId", getLastId());
            model.getResourceList(params);
        } else {
            JSONObject params = new JSONObject();
            params.put("circleId", circleId);
            // The person query asks for 50 items, with type1 as queryType. resourceType is added
            // only when type2 is non-empty.
            params.put("size", 50);
            params.put("personId", personId);
            params.put("lastId", getLastId());
            params.put("queryType", type1);
            if (!StringUtil.isEmpty(type2)) {
                params.put("resourceType", type2);
            }
            model.getPersonResources(params);
        }
    }

    public void deleteResource(String circleId, List<String> resIds) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("resourceIds", resIds);
        model.deleteResource(params);
    }

    public void delFaces(String circleId, String resId, String personId) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("personId", personId);
        // The single resId is wrapped in a one-element list because the request field faceIds
        // takes a list.
        List ids = new ArrayList();
        ids.add(resId);
        params.put("faceIds", ids);
        model.delFaces(params);
    }

    /**
     * Unlike the other actions, this one does not turn loading on, though its listener still turns
     * it off.
     */
    public void publishInteraction(JSONObject interaction) {
        JSONObject params = new JSONObject();
        params.put("interaction", interaction);
        model.publishInteraction(params);
    }

    public void getPersonList(String circleId, String resId) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("resourceId", resId);
        model.getPersonList(params);
    }

    public void personResourceBind(String circleId, String resId, List personIds) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("resourceId", resId);
        // The whole list of person ids goes under the singular key personId.
        params.put("personId", personIds);
        model.personResourceBind(params);
    }

    public void copyResource(String newCircleId, String oldCircleId, List dynamicIds) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("newCircleId", newCircleId);
        params.put("oldCircleId", oldCircleId);
        params.put("dynamicIds", dynamicIds);
        model.copyResource(params);
    }


    @Override
    public void getResourceListListener(int status, ResourceResponse bean, ApiException exception) {
        loading.setValue(false);
        if (status == 1) {
            // The cursor is saved before the page is published, so an observer that immediately
            // asks for more sends the new lastId.
            setLastId(bean.getLastId());
            resListLD.setValue(bean.getResources());
        } else {
            // On failure the exception is always non-null, coming from the model's error path, and
            // its message is shown as the toast.
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }

    @Override
    public void deleteResourceListener(int status, ApiResponse data, ApiException exception) {
        loading.setValue(false);
        if (status == 1) {
            ToastUtil.showToastCenter("删除成功");
            delLD.setValue(true);
        } else {
            ToastUtil.showToastCenter("删除失败");
        }
    }

    @Override
    public void delFacesListener(int status, ApiResponse data, ApiException exception) {
        loading.setValue(false);
        if (status == 1) {
            ToastUtil.showToastCenter("移除成功");
            moveLD.setValue(true);
        } else {
            ToastUtil.showToastCenter("移除失败");
        }
    }

    @Override
    public void publishInteractionListener(int status, InteractionResponse data, ApiException exception) {
        loading.setValue(false);
        // publishInteraction, person list, bind and copy ignore failures apart from clearing
        // loading: no toast is shown and no LiveData changes.
        if (status == 1) {
            publishInteraction.setValue(true);
        }
    }

    @Override
    public void getPersonListListener(int status, PersonListResponse bean, ApiException exception) {
        loading.setValue(false);
        if (status == 1) {
            personListLD.setValue(bean.getPersons());
        }
    }

    @Override
    public void personResourceBindListener(int status, ApiResponse data, ApiException exception) {
        loading.setValue(false);
        if (status == 1) {
            connectLD.setValue(true);
            ToastUtil.showToastCenter("关联成功");
        }
    }

    @Override
    public void copyResourceListener(int status, ApiResponse data, ApiException exception) {
        loading.setValue(false);
        if (status == 1) {
            ToastUtil.showToastCenter("备份成功");
            copyResLD.setValue(true);
        }
    }
}

/*
 * Backs the media screen. Each public request method raises loading, builds a JSON parameter
 * object and hands it to MediaModel, which calls back into this class as its OnListener. The
 * callbacks clear loading and publish into the matching LiveData only on success, so a failure
 * leaves observers with their last value. Feed results pass through pretreatment, which gives each
 * Dynamic a display ratio before listLD is set. Paging state is the lastId kept by BaseViewModel:
 * it is sent with each feed request and replaced from each successful response.
 */
package com.jaltevio.lcc.activity.media;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaVM extends BaseViewModel implements MediaModel.OnListener {

    /**
     * Each emission is the page just loaded, not a list built up over earlier pages.
     */
    public MutableLiveData<List<Dynamic>> listLD = new MutableLiveData<>();
    public MutableLiveData<List<PersonBean>> personListLD = new MutableLiveData<>();
    /**
     * Set to true after a successful bind and never set to false here; isBindLD and copyResLD work
     * the same way.
     */
    public MutableLiveData<Boolean> connectLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> isBindLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> copyResLD = new MutableLiveData<>();

    private MediaModel model;

    public MediaVM(Application application) {
        super(application);
        // The model keeps this view model as its only listener.
        model = new MediaModel(this);
    }

    /**
     * isAll must not be null, because it is unboxed in the branch below.
     */
    public void getHomeDynamicList(String circleId, Boolean isAll) {
        loading.setValue(true);
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("size", 20);
        paramsObject.put("lastId", getLastId());
        paramsObject.put("circleId", circleId);
        // lastTime is sent only when SpDataManager holds a non-empty value; queryType falls back
        // to 0 when none is stored.
        if(!StringUtil.isEmpty(SpDataManager.getLastTime())){
            paramsObject.put("lastTime",SpDataManager.getLastTime());
        }
        if(!StringUtil.isEmpty(SpDataManager.getQueryType())){
            paramsObject.put("queryType",SpDataManager.getQueryType());
        }else {
            paramsObject.put("queryType",0);
        }
        // isAll picks the batch endpoint; both endpoints answer through
        // getHomeDynamicListListener.
        if(isAll){
            model.getHomeBatchList(paramsObject);
        }else {
            model.getHomeDynamicList(paramsObject);
        }

    }


    public void getPersonList(String circleId, String resId){
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId",circleId);
        jsonObject.put("resourceId",resId);
        model.getPersonList(jsonObject);
    }


    public void personResourceBind(String circleId, String resId, List<String> personIds){
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId",circleId);
        jsonObject.put("resourceId",resId);
        // personId carries the whole list of ids, not a single id.
        jsonObject.put("personId",personIds);
        model.personResourceBind(jsonObject);
    }


    public void getResourceIsBind(String circleId, String resId){
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId",circleId);
        jsonObject.put("resourceId",resId);
        model.getResourceIsBind(jsonObject);
    }


    public void copyResource(String newCircleId, String oldCircleId, List<String> dynamicIds){
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("newCircleId",newCircleId);
        jsonObject.put("oldCircleId",oldCircleId);
        jsonObject.put("dynamicIds",dynamicIds);
        model.copyResource(jsonObject);
    }

    @Override
    public void getHomeDynamicListListener(int result, DynamicResponse response, ApiException ex) {
        if (result == 1) {
            // lastId is advanced before the list is published, so a request fired from a listLD
            // observer already pages from the new cursor.
            setLastId(response.getLastId());
            pretreatment(response);
        } else {
            // On failure only loading is cleared; listLD keeps its previous value and lastId is
            // unchanged.
            loading.setValue(false);
        }
    }

    @Override
    public void getPersonListListener(int result, PersonListResponse response, ApiException ex) {
        // Loading is cleared on both outcomes, before any LiveData is set.
        loading.setValue(false);
        if(result ==1){
            personListLD.setValue(response.getPersons());
        }
    }

    @Override
    public void personResourceBindListener(int result, ApiResponse response, ApiException ex) {
        loading.setValue(false);
        if(result == 1){
            connectLD.setValue(true);
            ToastUtil.showToastCenter("关联成功");
        }
    }

    @Override
    public void getResourceIsBindListener(int result, BindResponse response, ApiException ex) {
        loading.setValue(false);
        if(result == 1){
            isBindLD.setValue(response.getBind());
        }
    }

    @Override
    public void copyResourceListener(int result, ApiResponse response, ApiException ex) {
        loading.setValue(false);
        if(result == 1){
            ToastUtil.showToastCenter("备份成功");
            copyResLD.setValue(true);
        }
    }

    /**
     * Builds the list for listLD; a missing or empty dynamics list publishes an empty list, not
     * null.
     */
    private void pretreatment(DynamicResponse response) {
        List<Dynamic> dynamics = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(response.getDynamics())) {
            List<Dynamic> list = response.getDynamics();
            for (int i = 0; i < list.size(); i++) {
                Dynamic item = list.get(i);
                List<Resource> resources = item.getResources();
                List<Resource> rs = new ArrayList<>();
                // The ratio ends as the largest height divided by width among the resources,
                // clamped to at most 1. A resource with no width, no height or a height of 0 sets
                // it to 1; later values can only raise it, and the clamp brings it back to 1.
                // Example: 1920 wide by 1080 high gives 0.5625, and adding a 1080 by 1920 resource
                // gives 1.78, which is clamped to 1. With no resources the ratio stays 0.
                float ratio = 0;
                for (int j = 0; j < resources.size(); j++) {
                    Resource model = resources.get(j);
                    if (model.getWidth() == null || model.getHeight() == null || model.getHeight() == 0) {
                        ratio = 1;
                    } else {
                        // A width of 0 with a non-zero height divides to infinity, which the clamp
                        // below turns into 1.
                        float tempRatio = (float) model.getHeight() / model.getWidth();
                        if (tempRatio > ratio) {
                            ratio = tempRatio;
                        }
                    }
                    rs.add(model);
                }
                if (ratio > 1) {
                    ratio = 1;
                }
                item.setRatio(ratio);
                // rs holds the same Resource objects in the same order, in a new list.
                item.setResources(rs);
                dynamics.add(item);
            }
        }
        loading.setValue(false);
        listLD.setValue(dynamics);
    }
}

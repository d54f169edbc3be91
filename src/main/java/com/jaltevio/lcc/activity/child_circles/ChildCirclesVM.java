/*
 * Backs the child-circle screen: it builds JSON requests for listing a circle's children, creating
 * a circle and joining one, and hands them to ChildCirclesModel. The model answers through the
 * three listener methods, which take a key of 1 for success or anything else for failure. On
 * success each listener publishes its result on its LiveData; on failure it shows the exception
 * message as a toast. Every request sets the shared loading flag to true, and every callback sets
 * it back to false, so a screen can observe it to show or hide progress.
 */
package com.jaltevio.lcc.activity.child_circles;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.fragment.circle.CreateCircleResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

public class ChildCirclesVM extends BaseViewModel implements ChildCirclesModel.OnListener {

    /**
     * Filled with the circles from the latest list response; each successful response replaces the
     * previous value instead of adding to it.
     */
    public MutableLiveData<List<Circle>> circleListLD = new MutableLiveData<>();

    /**
     * Holds the id the server returns for a newly created circle.
     */
    public MutableLiveData<String> createdCircleLD = new MutableLiveData<>();

    public MutableLiveData<Boolean> joinCircleLD = new MutableLiveData<>();

    private ChildCirclesModel model = new ChildCirclesModel(this);

    public ChildCirclesVM(Application application) {
        super(application);
    }

    /**
     * Clears the stored paging cursor first so the next request starts from the beginning rather
     * than after the last loaded item.
     */
    public void refreshList(String circleId) {
        setLastId("");
        getChildCircleList(circleId);
    }

    public void getChildCircleList(String circleId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        // Integer.MAX_VALUE as the size asks for every child in one response, so nothing is paged
        // in practice.
        jsonObject.put("size", Integer.MAX_VALUE);
        jsonObject.put("circleId", circleId);
        model.getChildCircleList(jsonObject);
    }

    /**
     * 创建圈子
     */
    public void createCircle(String name,String parentCircleId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        JSONObject circleValue = new JSONObject();
        circleValue.put("name", name);
        circleValue.put("type", "0");
        // The parentCircleId key is left out completely when the id is null or empty, rather than
        // sent with an empty value.
        if (!StringUtil.isEmpty(parentCircleId)) {
            circleValue.put("parentCircleId", parentCircleId);
        }
        jsonObject.put("circle", circleValue);
        model.createCircle(jsonObject);
    }

    /**
     * 加入圈子
     */
    public void joinCircle(String circleId, String userId, String roleId) {
        loading.setValue(true);
        JSONObject request = new JSONObject();
        request.put("circleId", circleId);
        request.put("userId", userId);
        request.put("roleId", roleId);
        model.joinCircle(request);
    }

    @Override
    public void getChildCircleListListener(int key, CircleListResponse data, ApiException exception) {
        loading.setValue(false);
        if (key == 1) {
            // Stores the cursor the response returns, so later paged calls can continue from it
            // until refreshList clears it.
            setLastId(data.getLastId());
            circleListLD.setValue(data.getCircles());
        } else {
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }

    @Override
    public void createCircleListener(int key, CreateCircleResponse response, ApiException exception) {
        loading.setValue(false);
        if (key == 1) {
            createdCircleLD.setValue(response.getCircleId());
        } else {
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }

    @Override
    public void joinCircleListener(int key, ApiResponse response, ApiException exception) {
        loading.setValue(false);
        if (key == 1) {
            joinCircleLD.setValue(true);
        } else {
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }

}

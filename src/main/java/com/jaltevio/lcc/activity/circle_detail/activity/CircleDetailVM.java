/*
 * Drives the circle detail screen by sending requests through CircleDetailModel and receiving the
 * results in the OnListener callbacks that this class implements. Each public request method sets
 * the shared loading flag to true first, and each model callback clears it before publishing into
 * one LiveData or showing a toast. The floating icon request goes straight through RetrofitManager
 * and never touches loading. Its result lands only in floatItem.
 */
package com.jaltevio.lcc.activity.circle_detail.activity;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.activity.dynamic_info.FloatResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.H5Response;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

/**
 * 圈子详情
 */
public class CircleDetailVM extends BaseViewModel implements CircleDetailModel.OnListener {
    /**
     * Updated only on a successful detail callback, so after a failed request it still holds the
     * last good response.
     */
    public MutableLiveData<CircleDetailResponse> circleDetail = new MutableLiveData<>();
    public MutableLiveData<Boolean> joinCircleLD = new MutableLiveData<>();
    /**
     * Set to true only when the detail request fails with error code 4001. Other failures only
     * show a toast.
     */
    public MutableLiveData<Boolean> circleNotExist = new MutableLiveData<>();
    public MutableLiveData<String> wechatLink = new MutableLiveData<>();
    public MutableLiveData<Boolean> copyResLD = new MutableLiveData<>();
    /**
     * Holds the first small icon whose time window contains the current time, or null when the
     * response has no small icons.
     */
    public MutableLiveData<FloatResponse.FloatItem> floatItem = new MutableLiveData<>();
    private CircleDetailModel model;

    public CircleDetailVM(Application application) {
        super(application);
        // The model is handed this instance as its listener, so its results arrive in the
        // callbacks at the bottom of this class.
        model = new CircleDetailModel(this);
    }

    /**
     * 获取圈子详情
     *
     * @param circleId
     */
    public void getCircleDetail(String circleId) {
        loading.setValue(true);
        JSONObject j = new JSONObject();
        j.put("circleId", circleId);
        model.getCircleDetail(j);

        // Runs alongside the detail request and does not wait for its result.
        getFloat();
    }

    void getFloat() {
        JSONObject j = new JSONObject();
        j.put("location", "circleDetail");
        RetrofitManager.getApiService()
                .getFloatNew(j)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        FloatResponse res = GsonUtils.parserJsonToObject(data, FloatResponse.class);
                        List<FloatResponse.FloatItem> smallIcon = res.getSmallIcon();
                        if (ObjectUtils.isNotEmpty(smallIcon)) {
                            for (FloatResponse.FloatItem item : smallIcon) {
                                FloatResponse.FloatItem.ConfigData configurationData = item.getConfigurationData();
                                // Time is taken in whole seconds and checked against both ends
                                // inclusively. With now = 1000, start = 900 and end = 1000, the
                                // item matches.
                                long now = System.currentTimeMillis() / 1000;
                                if (now >= configurationData.getStartTime() && now <= configurationData.getEndTime()) {
                                    floatItem.setValue(item);
                                    // Stopping here keeps the earliest matching item in list
                                    // order.
                                    break;
                                }
                            }
                        } else {
                            // An empty list clears any earlier icon. A non-empty list with no item
                            // inside its window leaves the previous value unchanged.
                            floatItem.setValue(null);
                        }
                    }

                    // Errors are ignored, so floatItem keeps whatever value it had.
                    @Override
                    public void error(ApiException e) {

                    }
                }));
    }

    /**
     * 加入圈子
     */
    public void joinCircle(String circleId, String userId) {
        loading.setValue(true);
        JSONObject j = new JSONObject();
        j.put("circleId", circleId);
        j.put("userId", userId);
        // The role is always sent as 0 from this method.
        j.put("roleId", 0);
        model.joinCircle(j);
    }

    /**
     * 获取micro link
     *
     * @param j
     */
    public void getWechatLink(JSONObject j) {
        loading.setValue(true);
        model.getH5Page(j);
    }

    /**
     * 复制资源到新圈子
     *
     * @param oldCircleId
     * @param ids         动态id数组
     */
    public void copyResource(String newCircleId, String oldCircleId, List ids) {
        loading.setValue(true);
        JSONObject j = new JSONObject();
        j.put("newCircleId", newCircleId);
        j.put("oldCircleId", oldCircleId);
        // The id list is placed as given under dynamicIds.
        j.put("dynamicIds", ids);
        model.copyResource(j);
    }

    @Override
    public void getCircleInfoListener(int code, CircleDetailResponse response, ApiException e) {
        // Loading is cleared before the branch so that both outcomes end it.
        loading.setValue(false);
        // A code of 1 means success. Any other code reads e's message, so the failure path relies
        // on the model passing a non-null exception.
        if (code == 1) {
            circleDetail.setValue(response);
        } else {
            ToastUtil.showToastCenter(e.getMessage());
            if (e.getCode() == 4001)
                circleNotExist.setValue(true);
        }
    }

    @Override
    public void joinCircleListener(int code, ApiResponse response, ApiException e) {
        loading.setValue(false);
        if (code == 1) {
            joinCircleLD.setValue(true);
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    @Override
    public void fetchWechatLink(int code, H5Response response, ApiException e) {
        loading.setValue(false);
        if (code == 1) {
            // Even on success, a link is published only when the response, its card and a
            // non-empty link are all present. Otherwise a toast is shown.
            if (response != null
                    && response.getCard() != null
                    && !TextUtils.isEmpty(response.getCard().getLink())) {
                wechatLink.setValue(response.getCard().getLink());
            } else {
                ToastUtil.showToastCenter("获取邀请码失败");
            }
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    @Override
    public void copyResourceListener(int code, ApiResponse response, ApiException e) {
        // Only success is handled here. A failure just clears loading without any message.
        loading.setValue(false);
        if (code == 1) {
            ToastUtil.showToastCenter("备份成功");
            copyResLD.setValue(true);
        }
    }
}

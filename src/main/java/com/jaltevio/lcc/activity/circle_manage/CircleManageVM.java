/*
 * Turns screen actions into request parameters and republishes the model's results as LiveData for
 * the activity. Each public request method sets loading to true, builds a JSONObject and calls one
 * model method. Each listener method first sets loading back to false, then on mode 1 posts to the
 * matching LiveData and otherwise shows the exception message as a centred toast. The Boolean
 * LiveData fields are only ever set to true in this class, so observers react to each emission as
 * a new success rather than to a changed flag.
 */
package com.jaltevio.lcc.activity.circle_manage;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.CircleInfoResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.H5Response;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

/**
 * Passes itself to the model as its OnListener, so model callbacks land directly in the listener
 * methods below.
 */
public class CircleManageVM extends BaseViewModel implements CircleManageModel.OnListener {

    /**
     * Receives only the Circle taken out of CircleInfoResponse, not the whole response.
     */
    public MutableLiveData<Circle> circleLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> removeMemberLD = new MutableLiveData<>();
    /**
     * Fires after either a circle edit or a live-status change, because both model calls report
     * through modifyCircleListener.
     */
    public MutableLiveData<Boolean> modifyLD = new MutableLiveData<>();
    /**
     * Fires after either quitting or destroying a circle, since both share leaveCircleListener.
     */
    public MutableLiveData<Boolean> leaveLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> modifyNickNameLD = new MutableLiveData<>();
    public MutableLiveData<List<Circle>> circleListLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> modifySupCircleLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> modifyThreshold = new MutableLiveData<>();
    /**
     * Set only when the H5 response carries a non-empty card link; failures leave it untouched.
     */
    public MutableLiveData<String> wechatLink = new MutableLiveData<>();

    private CircleManageModel model;

    public CircleManageVM(Application application) {
        super(application);
        model = new CircleManageModel(this);
    }

    /**
     * 获取圈子详情
     */
    public void getCircleInfo(String circleId) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        model.getCircleInfo(params);
    }

    /**
     * 删除圈子成员
     */
    public void removeMember(String circleId, List<String> userIds) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("userIds", userIds);
        model.removeMember(params);
    }

    /**
     * 编辑圈子信息
     */
    public void modifyCircle(Circle circle) {
        loading.setValue(true);
        JSONObject content = new JSONObject();
        // The whole Circle object is placed under the "circle" key and serialized by fastjson with
        // the request.
        content.put("circle", circle);
        model.modifyCircle(content);
    }

    /**
     * 获取微信邀请链接
     */
    public void getWechatLink(JSONObject params) {
        loading.setValue(true);
        // The caller builds the parameters; they go to the model unchanged.
        model.getH5Page(params);
    }

    /**
     * 编辑直播状态
     */
    public void modifyLive(String circleId, String modifyLive) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        // The status string is converted with Integer.valueOf, so "1" is sent as the number 1, and
        // a null or non-numeric string throws NumberFormatException before the model is called.
        params.put("isOpenLive", Integer.valueOf(modifyLive));
        model.modifyLiveStatus(params);
    }

    /**
     * 退出圈子
     */
    public void leaveCircle(String circleId) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        model.quitCircle(params);
    }

    /**
     * 销毁圈子
     */
    public void deleteCircle(String circleId) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        model.cancelCircle(params);
    }

    /**
     * 修改圈子昵称
     */
    public void modifyNickName(String nickName, String circleId) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("nickName", nickName);
        model.modifyNickName(params);
    }

    /**
     * 获取父圈列表
     */
    public void getParentCircleList() {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        // Sends an empty lastId and a size of Integer.MAX_VALUE (2147483647), the largest int, so
        // no smaller page size is requested.
        params.put("lastId", "");
        params.put("size", Integer.MAX_VALUE);
        model.getCircleList(params);
    }

    /**
     * 修改上级圈
     */
    public void modifySupCircle(String parentCirclId, String circleId) {
        loading.setValue(true);
        JSONObject object = new JSONObject();
        object.put("circleId", circleId);
        object.put("parentCircleId", parentCirclId);
        JSONObject params = new JSONObject();
        params.put("circle", object);
        model.modifySupCircle(params);
    }

    /**
     * 修改阈值
     */
    public void modifyThreshold(int num, String circleId) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        // The caller's number is sent under "facePersent", and isCover is fixed at 1 on every
        // call.
        params.put("facePersent", num);
        params.put("isCover", 1);
        model.modifyThreshold(params);
    }

    @Override
    public void getCircleInfoListener(int mode, CircleInfoResponse data, ApiException e) {
        loading.setValue(false);
        if (mode == 1) {
            circleLD.setValue(data.getCircle());
        } else
            ToastUtil.showToastCenter(e.getMessage());
    }

    @Override
    public void removeMemberListener(int mode, ApiResponse data, ApiException e) {
        loading.setValue(false);
        if (mode == 1) {
            removeMemberLD.setValue(true);
        } else
            ToastUtil.showToastCenter(e.getMessage());
    }

    @Override
    public void modifyCircleListener(int mode, ApiResponse data, ApiException e) {
        loading.setValue(false);
        if (mode == 1) {
            modifyLD.setValue(true);
        } else
            ToastUtil.showToastCenter(e.getMessage());
    }

    @Override
    public void leaveCircleListener(int mode, ApiResponse data, ApiException e) {
        loading.setValue(false);
        if (mode == 1) {
            leaveLD.setValue(true);
        } else
            ToastUtil.showToastCenter(e.getMessage());
    }

    @Override
    public void modifyNickNameListener(int mode, ApiResponse data, ApiException e) {
        loading.setValue(false);
        if (mode == 1) {
            modifyNickNameLD.setValue(true);
        } else
            ToastUtil.showToastCenter(e.getMessage());
    }

    @Override
    public void getCircleListListener(int mode, CircleListResponse data, ApiException e) {
        loading.setValue(false);
        if (mode == 1) {
            // Only the circle list inside the response is published, not the response itself.
            circleListLD.setValue(data.getCircles());
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    @Override
    public void modifySupCircleListener(int mode, ApiResponse data, ApiException e) {
        loading.setValue(false);
        if (mode == 1) {
            modifySupCircleLD.setValue(true);
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    @Override
    public void modifyThresholdListener(int mode, ApiResponse data, ApiException e) {
        loading.setValue(false);
        if (mode == 1) {
            modifyThreshold.setValue(true);
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    @Override
    public void fetchWechatLink(int mode, H5Response data, ApiException e) {
        loading.setValue(false);
        if (mode == 1) {
            // A success without a card or with an empty link is still treated as a failure, so
            // wechatLink only ever receives a usable link.
            if (data == null || data.getCard() == null || TextUtils.isEmpty(data.getCard().getLink())) {
                ToastUtil.showToastCenter("获取邀请码失败");
            } else {
                wechatLink.setValue(data.getCard().getLink());
            }
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }
}

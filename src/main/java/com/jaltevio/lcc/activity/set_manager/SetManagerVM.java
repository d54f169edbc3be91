/*
 * Builds the request that sets a circle's managers, hands it to SetManagerModel and exposes the
 * outcome through modifyLD. It sets the shared loading flag before the call and clears it in the
 * callback. The VM registers itself as the model's listener, so each request and its callback form
 * one round trip.
 */
package com.jaltevio.lcc.activity.set_manager;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

public class SetManagerVM extends BaseViewModel implements SetManagerModel.OnListener {

    private SetManagerModel model;

    public SetManagerVM(Application application) {
        super(application);
        model = new SetManagerModel(this);
    }
    /**
     * Receives true only after a successful update; nothing is posted on failure.
     */
    public MutableLiveData<Boolean> modifyLD = new MutableLiveData<>();


    public  void modifyUserRole(String circleId, List<String> circleUserIds){
        // The request body is a JSON object holding circleId and the list of user ids to set as
        // managers.
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("circleUserIds", circleUserIds);
        model.modifyUserRole(params);
    }

    @Override
    public void modifyUserRoleListListener(int type, ApiResponse result, ApiException exception) {
        // Loading is cleared for both outcomes, and an error does nothing else here.
        loading.setValue(false);
        if (type == 1) {
            ToastUtil.showToastCenter("设置成功");
            modifyLD.setValue(true);
        }
    }
}

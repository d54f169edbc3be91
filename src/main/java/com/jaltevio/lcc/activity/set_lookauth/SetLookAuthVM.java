/*
 * ViewModel for the look-permission screen. It builds the request JSON from the activity's
 * arguments, sets loading to true, and hands the request to SetLookAuthModel, which calls back
 * through OnListener. Each callback sets loading to false and, only on success, posts the user
 * list to usersLD or true to modifyLD. Errors post nothing, so observers see only the end of
 * loading.
 */
package com.jaltevio.lcc.activity.set_lookauth;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

public class SetLookAuthVM extends BaseViewModel implements SetLookAuthModel.OnListener {
    private SetLookAuthModel model;

    public SetLookAuthVM(Application application) {
        super(application);
        model = new SetLookAuthModel(this);
    }

    /**
     * Set only by successful list loads.
     */
    public MutableLiveData<List<User>> usersLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> modifyLD = new MutableLiveData<>();

    /**
     * 获取人员列表
     */
    public void getUserList(String circleId, String personId) {
        loading.setValue(true);
        JSONObject object = new JSONObject();
        object.put("circleId", circleId);
        object.put("personId", personId);
        model.getUserList(object);
    }

    /**
     * 人员绑定多用户
     */
    public void relationByPersonage(String circleId, String personId, String personName, List<String> userIds) {
        loading.setValue(true);
        JSONObject object = new JSONObject();
        object.put("circleId", circleId);
        object.put("personId", personId);
        // personName is optional and left out of the body when empty.
        if (!StringUtil.isEmpty(personName)) {
            object.put("personName", personName);
        }
        // The ids go into the body as a list; only non-manager ids arrive here from the activity.
        object.put("userIds", userIds);
        model.relationByPersonage(object);
    }


    @Override
    public void getUserListListener(int code, UsersResponse response, ApiException apiException) {
        // loading is cleared first on both outcomes; the activity relies on this to stop
        // pull-to-refresh after a failed load.
        loading.setValue(false);
        if (code == 1) {
            usersLD.setValue(response.getUsers());
        }
    }

    @Override
    public void relationByPersonageListener(int code, ApiResponse response, ApiException apiException) {
        loading.setValue(false);
        if (code == 1) {
            // The toast shows before modifyLD tells the activity to close.
            ToastUtil.showToastCenter("设置成功");
            modifyLD.setValue(true);
        }
    }
}

/*
 * Drives profile edits for the stored user: each request turns on loading, builds a JSON body and
 * passes it to UserModel, which answers through the three listener methods. An avatar change takes
 * two round trips: getAvatarUrl turns a resource id into a URL, then editAvatar sends that URL
 * with the user id. The pending name or avatar waits in a field until the reply arrives. On
 * success it is written into the user saved by SpDataManager, a UserUpdateEvent is posted on the
 * default EventBus and the matching status LiveData gets true; a failure posts false.
 */
package com.jaltevio.lcc.activity.user_edit;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

public class UserVm extends BaseViewModel implements UserModel.OnListener {

    public UserVm(Application application) {
        super(application);
    }

    private UserModel model = new UserModel(this);

    public MutableLiveData<Boolean> nameEditStatus = new MutableLiveData<>();
    public MutableLiveData<Boolean> avatarEditStatus = new MutableLiveData<>();

    /**
     * Holds the value awaiting the server reply; the success listener copies it into the stored
     * user and then resets it to null.
     */
    private String name;
    private String avatar;

    public void getAvatarUrl(String id) {
        loading.setValue(true);
        JSONObject obj = new JSONObject();
        obj.put("resourceId", id);
        model.getAvatarUrl(obj);
    }

    public void editAvatar(String avatar) {
        User user = SpDataManager.getUser();
        // With no stored user nothing is sent and loading is left as it was, so no avatar status
        // is posted either.
        if (user == null) return;

        loading.setValue(true);
        JSONObject obj = new JSONObject();
        obj.put("avatar", avatar);
        this.avatar = avatar;
        obj.put("userId", user.getUserId());
        model.editUserAvatar(obj);
    }

    public void editName(String name, String id) {
        loading.setValue(true);
        JSONObject obj = new JSONObject();
        obj.put("nickName", name);
        this.name = name;
        obj.put("userId", id);
        model.editUserName(obj);
    }

    @Override
    public void getResourceUrlListener(int status, AvatarResponse resp, ApiException err) {
        // loading goes false here, and editAvatar sets it true again when a URL came back, so the
        // indicator covers both requests.
        loading.setValue(false);
        if (status == 0) {
            avatarEditStatus.setValue(false);
            return;
        }

        // A reply with no resource or an empty URL counts as a failed avatar edit.
        if (resp.getResource() == null || TextUtils.isEmpty(resp.getResource().getUrl())) {
            avatarEditStatus.setValue(false);
            return;
        }

        avatar = resp.getResource().getUrl();
        editAvatar(avatar);
    }

    @Override
    public void userNameEditListener(int status, ApiResponse resp, ApiException err) {
        loading.setValue(false);
        if (status == 0) {
            nameEditStatus.setValue(false);
            return;
        }

        User user = SpDataManager.getUser();
        user.setNickName(name);
        SpDataManager.setUser(user);

        name = null;
        EventBus.getDefault().post(new UserUpdateEvent());
        nameEditStatus.setValue(true);
    }

    @Override
    public void userAvatarEditListener(int status, ApiResponse resp, ApiException err) {
        loading.setValue(false);
        if (status == 0) {
            avatarEditStatus.setValue(false);
            return;
        }

        User user = SpDataManager.getUser();
        user.setAvatar(avatar);
        SpDataManager.setUser(user);

        avatar = null;
        EventBus.getDefault().post(new UserUpdateEvent());
        avatarEditStatus.setValue(true);
    }
}

/*
 * Sends the user-edit screen's network requests and reports each outcome to the single OnListener
 * given at construction. Each method passes its JSON parameter to a RetrofitManager service call,
 * applies CommonTransformer and subscribes with BaseObserver. On success, the result string is
 * parsed by GsonUtils into the response type and reported with status 1. On error, status 0 is
 * reported with a null result and the ApiException. editUserName and editUserAvatar call the same
 * editUserInfo endpoint and differ only in which listener method gets the result.
 */
package com.jaltevio.lcc.activity.user_edit;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class UserModel extends BaseModel {

    /**
     * Receives every result; it is set only in the constructor.
     */
    private OnListener listener;

    public UserModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * In all three callbacks, status 1 comes with a parsed result and a null exception, and status
     * 0 with a null result and the exception.
     */
    public interface OnListener {
        void getResourceUrlListener(int status, AvatarResponse result, ApiException e);

        void userAvatarEditListener(int status, ApiResponse result, ApiException e);

        void userNameEditListener(int status, ApiResponse result, ApiException e);
    }

    /**
     * The parameter object is passed to getAvatarUrl unchanged, and the body is parsed as an
     * AvatarResponse.
     */
    public void getAvatarUrl(JSONObject param){
        RetrofitManager.getApiService().getAvatarUrl(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        AvatarResponse response = GsonUtils.parserJsonToObject(result, AvatarResponse.class);
                        listener.getResourceUrlListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getResourceUrlListener(0, null, e);
                    }
                }));

    }

    /**
     * Same endpoint as editUserAvatar, but the outcome goes to userNameEditListener.
     */
    public void editUserName(JSONObject param) {
        RetrofitManager.getApiService().editUserInfo(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        ApiResponse response = GsonUtils.parserJsonToObject(result, ApiResponse.class);
                        listener.userNameEditListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.userNameEditListener(0, null, e);
                    }
                }));
    }

    /**
     * Same endpoint as editUserName, but the outcome goes to userAvatarEditListener.
     */
    public void editUserAvatar(JSONObject param) {
        RetrofitManager.getApiService().editUserInfo(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        ApiResponse response = GsonUtils.parserJsonToObject(result, ApiResponse.class);
                        listener.userAvatarEditListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.userAvatarEditListener(0, null, e);
                    }
                }));
    }
}

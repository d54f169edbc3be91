/*
 * Sends the home screen's server requests and hands every outcome to one OnListener given at
 * construction. Each call gets a request from the API service, applies the common transformer, and
 * subscribes a BaseObserver. The observer's success branch parses the raw result string with
 * GsonUtils into the matching response type. Results come back as a code, a response and an
 * exception: 1, the parsed response and a null exception on success, or 0, a null response and the
 * ApiException on error. Nothing is returned to the caller, so all results arrive only through the
 * listener.
 */
package com.jaltevio.lcc.activity.home;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.dynamic_info.FloatResponse;
import com.jaltevio.lcc.activity.publish.PublishPromoteResponse;
import com.jaltevio.lcc.activity.vcode.UserResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.fragment.message.MessageResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class HomeModel extends BaseModel {

    /**
     * Every request shares this listener, and all callbacks call it without a null check, so it
     * must be set at construction.
     */
    private OnListener listener;

    HomeModel(OnListener listener) {
        this.listener = listener;
    }


    /**
     * The result is parsed as a plain ApiResponse and passed on unchanged.
     */
    void getVCode(JSONObject param) {
        apiService.getVCode(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                ApiResponse apiResponse = GsonUtils.parserJsonToObject(result, ApiResponse.class);
                listener.getVCodeListener(1, apiResponse, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getVCodeListener(0, null, e);
            }
        }));
    }


    void verifyCode(JSONObject param) {
    }


    void publishDynamic(JSONObject param) {
        // Uses the service from RetrofitManager rather than the inherited apiService field, as
        // joinCircle also does.
        RetrofitManager.getApiService().publishDynamic(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                PublishResponse publishResponse = GsonUtils.parserJsonToObject(result, PublishResponse.class);
                listener.publishDynamicListener(1, publishResponse, null);
            }

            @Override
            public void error(ApiException e) {
                listener.publishDynamicListener(0, null, e);
            }
        }));
    }

 void modifyDynamic(JSONObject param) {
        // Reports through publishDynamicListener with a PublishResponse, so the listener cannot
        // tell an edit from a new post by the callback alone.
        RetrofitManager.getApiService().modifyDynamic(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                PublishResponse publishResponse = GsonUtils.parserJsonToObject(result, PublishResponse.class);
                listener.publishDynamicListener(1, publishResponse, null);
            }

            @Override
            public void error(ApiException e) {
                listener.publishDynamicListener(0, null, e);
            }
        }));
    }



    void getMessageContentNew(JSONObject param) {
        apiService.getMessageContentNew(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                MessageResponse messageResponse = GsonUtils.parserJsonToObject(result, MessageResponse.class);
                listener.getMessageContentNewListener(1, messageResponse, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getMessageContentNewListener(0, null, e);
            }
        }));
    }


    /**
     * Sends an empty JSON body and ignores a successful reply.
     */
    void hearBeat() {
        apiService.hearBeat(new JSONObject()).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {

            }

            @Override
            public void error(ApiException e) {
                listener.getMessageContentNewListener(0, null, e);
            }
        }));
    }


    void getUser(JSONObject param) {
        apiService.getUser(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                UserResponse response = GsonUtils.parserJsonToObject(result, UserResponse.class);
                // The user id is logged only when the response holds a user. The listener gets the
                // response either way, even when its user is null.
                if (response.getUser()!=null){
                    Log.e("userId",response.getUser().getUserId());
                }

                listener.getUserListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getUserListener(0, null, e);
            }
        }));
    }



    void getUploadedResource(JSONObject param) {
        apiService.getUploadedResource(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                UploadedResponse response = GsonUtils.parserJsonToObject(result, UploadedResponse.class);
                listener.getUploadedResourceListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getUploadedResourceListener(0, null, e);
            }
        }));
    }


    void getActivities() {
        JSONObject obj = new JSONObject();
        // The location key limits the request to floating items for the home page. FloatResponse
        // holds the FloatItem type that AdDialog displays.
        obj.put("location","home_page");
        apiService.getFloatNew(obj).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                FloatResponse response = GsonUtils.parserJsonToObject(result, FloatResponse.class);
                listener.onGetActivities(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.onGetActivities(0, null, e);
            }
        }));
    }


    void refreshInviteEvent(JSONObject param) {
    }


    void joinCircle(JSONObject param) {
        // Success carries only a generic ApiResponse, with the same 1 or 0 codes as the other
        // calls.
        RetrofitManager.getApiService().joinCircle(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                ApiResponse response = GsonUtils.parserJsonToObject(result, ApiResponse.class);
                listener.joinCircleListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.joinCircleListener(0, null, e);
            }
        }));
    }


    void getPromoteInfo(JSONObject obj) {
        apiService.getPromoteInfo(obj).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                PublishPromoteResponse response = GsonUtils.parserJsonToObject(result, PublishPromoteResponse.class);
                listener.promoteListener(1, response, null);
            }

            @Override
            public void error(ApiException e) {
                listener.promoteListener(0, null, e);
            }
        }));
    }


    /**
     * There is one callback per kind of request. responseType is 1 for success and 0 for failure,
     * and on failure the response argument is always null.
     */
    interface OnListener {
        void getVCodeListener(int responseType, ApiResponse apiResponse, ApiException e);

        void verifyCodeListener(int responseType, ApiResponse apiResponse, ApiException e);

        void publishDynamicListener(int responseType, PublishResponse response, ApiException e);

        void getMessageContentNewListener(int responseType, MessageResponse response, ApiException e);

        void getUserListener(int responseType, UserResponse response, ApiException e);

        void getUploadedResourceListener(int responseType, UploadedResponse response, ApiException e);

        void onGetActivities(int responseType, FloatResponse response, ApiException e);

        void promoteListener(int responseType, PublishPromoteResponse response, ApiException e);

        void joinCircleListener(int responseType, ApiResponse response, ApiException e);

    }


}

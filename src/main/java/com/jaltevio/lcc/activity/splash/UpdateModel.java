/*
 * Fetches the app version, avatar URL, avatar edit, mine page and sign-in results from the API,
 * and reports each outcome to the single OnListener given to the constructor. Every method follows
 * one path. It gets an API observable, applies CommonTransformer, then subscribes a BaseObserver
 * whose OnBaseCallback receives the response body as a String. On success the callback parses that
 * string with GsonUtils into the method's response type and calls the matching listener method.
 * getMinPage alone combines two requests before entering that path.
 */
package com.jaltevio.lcc.activity.splash;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.user_edit.AvatarResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.mine.MinePageResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

import io.reactivex.Observable;

public class UpdateModel extends BaseModel {
    /**
     * Receives every result of this model; set once in the constructor.
     */
    private OnListener listener;

    public UpdateModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the apiService field inherited from BaseModel, while the other methods fetch the
     * service from RetrofitManager on each call.
     */
    public void getAppSversion(JSONObject param) {
        apiService.getAppSversion(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String d) {
                        AppVersionResponse response = GsonUtils.parserJsonToObject(d, AppVersionResponse.class);
                        listener.onGotAppSVersion(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.onGotAppSVersion(0, null, e);
                    }
                }));
    }


    public void getAvatarUrl(JSONObject param) {
        RetrofitManager.getApiService()
                .getAvatarUrl(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String d) {
                        AvatarResponse response = GsonUtils.parserJsonToObject(d, AvatarResponse.class);
                        listener.getResourceUrlListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getResourceUrlListener(0, null, e);
                    }
                }));
    }


    /**
     * Sends param to the editUserInfo endpoint and parses the reply only as a plain ApiResponse
     * rather than a user-specific type.
     */
    public void editUserAvatar(JSONObject param) {
        RetrofitManager.getApiService()
                .editUserInfo(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String d) {
                        ApiResponse apiResponse = GsonUtils.parserJsonToObject(d, ApiResponse.class);
                        listener.userAvatarEditListener(1, apiResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.userAvatarEditListener(0, null, e);
                    }
                }));
    }


    public void getMinPage(JSONObject param) {
        // Builds a second request for the user's dynamics: type 1, first page, page size 10.
        // userId is added only when SpDataManager has a stored user; with no user the request goes
        // out with no userId key.
        JSONObject dynamicParam = new JSONObject();
        User user = SpDataManager.getUser();
        if (user != null) {
            dynamicParam.put("userId", user.getUserId());
        }
        dynamicParam.put("type", 1);
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("pageNum", 1);
        pageInfo.put("pageSize", 10);
        dynamicParam.put("pageInfo", pageInfo);
        // Praise is shown only when the user has at least one dynamic
        Observable.zip(apiService.getMinePage(param), apiService.getTabDynamic(dynamicParam),
                (pageData, dynamic) -> {
                    // Observable.zip pairs the first emission of each request, so both must
                    // succeed; if either fails the zip fails and onMinePage gets type 0. Example:
                    // three dynamics plus non-null page data set showPraise to true, while an
                    // empty or null dynamics list leaves the flag as parsed.
                    if (dynamic.getDynamics() != null && dynamic.getDynamics().size() > 0 && pageData.getPageData() != null) {
                        pageData.getPageData().setShowPraise(true);
                    }
                    // Only the mine-page object moves downstream; the dynamics response serves
                    // just the check above.
                    return pageData;
                })
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String d) {
                        MinePageResponse response = GsonUtils.parserJsonToObject(d, MinePageResponse.class);
                        listener.onMinePage(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.onMinePage(0, null, e);
                    }
                }));
    }


    public void signIn(JSONObject param) {
        RetrofitManager.getApiService()
                .signIn(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String d) {
                        MinePageResponse.PointSignResponse response = GsonUtils.parserJsonToObject(d, MinePageResponse.PointSignResponse.class);
                        listener.onSignIn(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.onSignIn(0, null, e);
                    }
                }));
    }

    /**
     * Each callback gets type 1 with the parsed response and a null exception on success, or type
     * 0 with a null response and the ApiException on failure.
     */
    public interface OnListener {
        void onGotAppSVersion(int type, AppVersionResponse response, ApiException e);

        void getResourceUrlListener(int type, AvatarResponse response, ApiException e);

        void userAvatarEditListener(int type, ApiResponse response, ApiException e);

        void onMinePage(int type, MinePageResponse response, ApiException e);

        void onSignIn(int type, MinePageResponse.PointSignResponse response, ApiException e);
    }
}

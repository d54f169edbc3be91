/*
 * Fetches the recommended circle list from the API for RecommendCircleVM and reports the outcome
 * through OnListener. circleList sends the given JSON body, turns the success string into a
 * RecommendCircleResponse and calls back with status 1; on error it calls back with status 0, a
 * null response and the exception. The listener is fixed at construction, so each model reports to
 * one view model.
 */
package com.jaltevio.lcc.activity.recommend_circles;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.fragment.dynamic.respons.RecommendCircleResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

/**
 * 功能：推荐俱乐部列表
 */
public class RecommendCircleModel extends BaseModel {

    OnListener listener;

    RecommendCircleModel(OnListener listener) {
        this.listener = listener;
    }

    void circleList(JSONObject jsonObject) {
        RetrofitManager.getApiService()
                .getRecommendCircle(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        RecommendCircleResponse circleResponse = GsonUtils.parserJsonToObject(response, RecommendCircleResponse.class);
                        listener.getCircleListListener(1, circleResponse, null);
                    }
                    @Override
                    public void error(ApiException e) {
                        listener.getCircleListListener(0, null, e);
                    }
                }));
    }

    interface OnListener {
        void getCircleListListener(int success, RecommendCircleResponse response, ApiException e);
    }
}

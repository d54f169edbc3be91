/*
 * Sends the resource-list request through the Retrofit API service and reports the outcome to the
 * one listener given to the constructor. On success that listener gets result 1 with the parsed
 * response; on failure it gets result 0 with the ApiException.
 */
package com.jaltevio.lcc.activity.choose_create_person_image;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class ChooseCreatePersonImageModel extends BaseModel {

    /**
     * Receives each request's outcome: success passes a null exception and failure passes null
     * data, so callers branch on result.
     */
    interface OnListener {
        /**
         * 得到圈内资源列表的回调
         */
        void getResourceListListener(int result, ResourceResponse data, ApiException exception);
    }

    private ChooseCreatePersonImageModel.OnListener listener;

    ChooseCreatePersonImageModel(ChooseCreatePersonImageModel.OnListener listener) {
        this.listener = listener;
    }


    /**
     * 获取圈圈中的资源
     */
    void getResourceList(JSONObject map) {
        // CommonTransformer is applied before subscribing, and BaseObserver hands success a JSON
        // string, which is parsed into ResourceResponse here.
        RetrofitManager.getApiService().getResourceList(map)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {

                    @Override
                    public void success(String data) {
                        ResourceResponse resourceResponse = GsonUtils.parserJsonToObject(data, ResourceResponse.class);
                        listener.getResourceListListener(1, resourceResponse, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getResourceListListener(0, null, e);
                    }
                }));
    }

}

/*
 * Sends the resource-list request and reports its outcome to the listener given at construction:
 * type 1 with the parsed ResourceResponse on success, or type 0 with the ApiException on error.
 * The callee must check type before using either argument.
 */
package com.jaltevio.lcc.fragment.media_cloud;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class MediaChooseCloudModel extends BaseModel {
    private OnListener listener;

    /**
     * MediaChooseCloudVM passes itself here, so results come back to it.
     */
    MediaChooseCloudModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * 按圈子拉取资源
     */
    void getResourceList(JSONObject params) {
        RetrofitManager.getApiService().getResourceList(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String data) {
                        // The data string is parsed as JSON into ResourceResponse before being
                        // passed on.
                        ResourceResponse response = GsonUtils.parserJsonToObject(data, ResourceResponse.class);
                        listener.getResourceListListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.getResourceListListener(0, null, e);
                    }
                }));
    }


    interface OnListener {
        void getResourceListListener(int type, ResourceResponse response, ApiException e);
    }
}

/*
 * Builds the page query for one circle, sends it through MediaChooseCloudModel and publishes the
 * returned resources on resListLD. It sets loading to true before the request and to false when
 * the request answers. Paging works through lastId: the fragment clears it for a first page, and
 * each success stores the response's lastId for the next call.
 */
package com.jaltevio.lcc.fragment.media_cloud;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

public class MediaChooseCloudVM extends BaseViewModel implements MediaChooseCloudModel.OnListener {
    private MediaChooseCloudModel model;

    public MutableLiveData<List<Resource>> resListLD = new MutableLiveData<>();

    public MediaChooseCloudVM(Application application) {
        super(application);
        model = new MediaChooseCloudModel(this);
    }

    /**
     * 按圈子 拉取资源一览
     */
    public void getResourceList(String circleId, ProductIntentBean productIntentBean) {
        loading.setValue(true);
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        // Up to 50 resources per page.
        params.put("size", 50);
        params.put("order", 1);
        params.put("orderBy", 0);
        params.put("queryType", 2);
        // Empty for a first page; otherwise the value saved by the last success.
        params.put("lastId", getLastId());
        // resourceType is sent only when the bean's video count is 0; a null productIntentBean
        // throws a NullPointerException here.
        if (productIntentBean.getVideoCount()==0)params.put("resourceType", "0");
        model.getResourceList(params);
    }

    @Override
    public void getResourceListListener(int type, ResourceResponse response, ApiException e) {
        loading.setValue(false);
        if (type == 1/*success*/) {
            // A missing lastId is stored as "" rather than null.
            setLastId(ObjectUtils.isEmpty(response.getLastId()) ? "" : response.getLastId());
            resListLD.setValue(response.getResources());
        } else {
            // On error only a centred toast shows the message; resListLD is not set.
            ToastUtil.showToastCenter(e.getMessage());
        }
    }
}

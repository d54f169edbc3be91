/*
 * Holds the paged resource list for the picker screen as LiveData and drives the loading flag
 * around each request. getResourceList builds the query with the shared lastId cursor, and the
 * listener callback publishes the page and advances the cursor.
 */
package com.jaltevio.lcc.activity.choose_create_person_image;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

public class ChooseCreatePersonImageVM extends BaseViewModel implements ChooseCreatePersonImageModel.OnListener {

    /**
     * Emits one page per successful response; the activity decides whether to replace the list
     * with it or append it.
     */
    public MutableLiveData<List<Resource>> resourceListLD = new MutableLiveData<>();

    private ChooseCreatePersonImageModel model;

    public ChooseCreatePersonImageVM(Application application) {
        super(application);
        model = new ChooseCreatePersonImageModel(this);
    }

    public void getResourceList(String circleId) {
        // Set before the request and cleared in the callback, so observers of loading see each
        // request start and end, whether it succeeds or fails.
        loading.setValue(true);
        JSONObject map = new JSONObject();
        map.put("circleId", circleId);
        map.put("size", 30);
        map.put("order", 1);
        map.put("orderBy", "0");
        map.put("queryType", "5");
        map.put("resourceType", "0");
        // lastId comes from the base class; the refresh path resets it through setLastId before
        // calling here.
        map.put("lastId", getLastId());
        model.getResourceList(map);
    }

    @Override
    public void getResourceListListener(int result, ResourceResponse data, ApiException exception) {
        loading.setValue(false);
        if (result == 1) {
            resourceListLD.setValue(data.getResources());
            // The cursor advances only when the response carries a lastId, so a page without one
            // leaves the next load-more on the previous cursor.
            if (!ObjectUtils.isEmpty(data.getLastId())) {
                lastId = data.getLastId();
            }
        } else {
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }
}

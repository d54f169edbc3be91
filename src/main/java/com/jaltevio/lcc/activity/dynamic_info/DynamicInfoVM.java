/*
 * Exposes a dynamic's detail and the result of posting an interaction as LiveData. Each request is
 * forwarded to DynamicInfoModel, and the replies come back through the OnListener callbacks. Every
 * request sets loading to true and every reply sets it back to false, whether it succeeded or
 * failed. Failures publish nothing else.
 */
package com.jaltevio.lcc.activity.dynamic_info;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.net.exception.ApiException;

import java.util.List;

public class DynamicInfoVM extends BaseViewModel implements DynamicInfoModel.OnListener {

    public MutableLiveData<Dynamic> dynamicLD = new MutableLiveData<>();
    public MutableLiveData<String> publishInteraction = new MutableLiveData<>();
    /**
     * Passing this during field initialisation registers the view model as the model's listener
     * before the constructor body runs.
     */
    private DynamicInfoModel model = new DynamicInfoModel(this);

    public DynamicInfoVM(Application application) {
        super(application);
    }

    public void getDynamicInfo(String dynamicId) {
        loading.setValue(true);
        JSONObject object = new JSONObject();
        object.put("dynamicId", dynamicId);
        model.getDynamicInfo(object);
    }

    public void getBATCHDynamicInfo(String dynamicId) {
        loading.setValue(true);
        JSONObject object = new JSONObject();
        object.put("dynamicId", dynamicId);
        model.getBATCHDynamicInfo(object);
    }


    public void publishInteraction(JSONObject object) {
        loading.setValue(true);
        // The caller's object is nested under the key interaction, giving a body of the form
        // {"interaction": {...}}.
        JSONObject object1 = new JSONObject();
        object1.put("interaction", object);
        model.publishInteraction(object1);
    }


    @Override
    public void getDynamicInfoListener(int State, DynamicInfoResponse response, ApiException ex) {
        loading.setValue(false);
        if (State == 1) {
            // p becomes the largest height-to-width ratio among the resources, capped at 1, and
            // stays 0 when the list is empty. A resource lacking a width or height, or with height
            // 0, sets p to 1. A later resource may still raise p above 1, but the cap below brings
            // it back to 1.
            float p = 0f;
            //资源组
            List<Resource> resources = response.getDynamic().getResources();
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = resources.get(i);

                if (resource.getWidth() != null && resource.getHeight() != null && resource.getHeight() != 0) {
                    // A 1080 wide, 720 high image gives 0.667, while 720 wide, 1280 high gives
                    // 1.78, which the cap turns into 1. A width of 0 gives infinity, also capped
                    // to 1.
                    float pi = (float) resource.getHeight() / resource.getWidth();
                    if (pi > p) {
                        p = pi;
                    }
                } else {
                    p = 1f;
                }
            }
            p = p > 1 ? 1f : p;
            response.getDynamic().setRatio(p);
            dynamicLD.setValue(response.getDynamic());
        }
    }

    @Override
    public void publishInteractionListener(int State, InteractionResponse response, ApiException ex) {
        loading.setValue(false);
        if (State == 1) {
            // On success only the new interaction id is published; the rest of the response is
            // discarded.
            publishInteraction.setValue(response.getInteractionId());
        }
    }
}

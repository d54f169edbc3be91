/*
 * Drives the create-circle screen by building request JSON, handing it to CreatCircleModel and
 * turning each reported outcome into a LiveData update or a centred toast. The view model
 * registers itself as the model's listener, so every request started here comes back through one
 * of the four listener methods on this object. Parent-circle and create calls raise the shared
 * loading flag first, and every listener clears it whatever the result. Type lists are filtered by
 * user type before they are published.
 */
package com.jaltevio.lcc.activity.creat_circle;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.fragment.circle.CreateCircleResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.rule.UserTypeHelper;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CreatCircleVM extends BaseViewModel implements CreatCircleModel.OnListener {

    /**
     * Observed by the screen, each set only on a successful response; createdCircleLD carries the
     * new circle's id.
     */
    public MutableLiveData<List<Circle>> circleListLD = new MutableLiveData<>();
    public MutableLiveData<String> createdCircleLD = new MutableLiveData<>();
    public MutableLiveData<List<ScaleModel>> scaleListLD = new MutableLiveData<>();
    public MutableLiveData<List<CircleType>> typeListLD = new MutableLiveData<>();
    private CreatCircleModel model;

    public CreatCircleVM(Application application) {
        super(application);
        // Passing this makes the model report back to the listener methods below.
        model = new CreatCircleModel(this);
    }

    public void getParentCircleList() {
        loading.setValue(true);
        JSONObject bizParams = new JSONObject();
        // An empty lastId and the largest int as page size ask for the whole parent list in one
        // page.
        bizParams.put("lastId", "");
        bizParams.put("size", Integer.MAX_VALUE);
        model.getCircleList(bizParams);
    }

    public void createCircle(String name, String parentCircleId, String typeId, String scaleId, String address) {
        loading.setValue(true);
        JSONObject bizParams = new JSONObject();
        JSONObject circle = new JSONObject();
        circle.put("name", name);
        // The type field is always sent as the string "0"; other fields are optional.
        circle.put("type", "0");
        // Empty or null optional ids and address are omitted from the JSON rather than sent as
        // empty strings.
        if (!StringUtil.isEmpty(parentCircleId)) {
            circle.put("parentCircleId", parentCircleId);
        }
        if (!StringUtil.isEmpty(typeId)){
            circle.put("typeId", typeId);
        }
        if (!StringUtil.isEmpty(scaleId)){
            circle.put("scaleId", scaleId);
        }
        if (!StringUtil.isEmpty(address)){
            circle.put("address", address);
        }
        // The fields are nested under a "circle" key, so the request body is {"circle": {...}}.
        bizParams.put("circle", circle);
        model.createCircle(bizParams);
    }

    /**
     * Unlike the two methods above, this one does not raise the loading flag, although its
     * listener still clears it.
     */
    public void getCircleScaleList() {
        JSONObject bizParams = new JSONObject();
        model.getCircleScaleList(bizParams);
    }

    public void getCircleTypeList() {
        JSONObject bizParams = new JSONObject();
        model.getCircleTypeList(bizParams);
    }

    @Override
    public void getCircleListListener(int resultCode, CircleListResponse response, ApiException exception) {
        // Cleared before branching, so the indicator stops on both success and error.
        loading.setValue(false);
        if (resultCode == 1) {
            circleListLD.setValue(response.getCircles());
        } else {
            // Relies on the model sending a non-null exception whenever the code is not 1.
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }

    @Override
    public void createCircleListener(int resultCode, CreateCircleResponse response, ApiException exception) {
        loading.setValue(false);
        if (resultCode == 1) {
            createdCircleLD.setValue(response.getCircleId());
        } else {
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }

    @Override
    public void getCircleScaleListListener(int resultCode, ScaleListResponse response, ApiException exception) {
        loading.setValue(false);
        if (resultCode == 1) {
            scaleListLD.setValue(response.getCircleScales());
        } else {
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }

    @Override
    public void getCircleTypeListListener(int resultCode, CircleTypeResponse response, ApiException exception) {
        loading.setValue(false);
        if (resultCode == 1) {
            List<CircleType> types = new ArrayList<>();
            // Teachers get a new list without one specific type id; everyone else gets the
            // response's list unchanged.
            if (UserTypeHelper.getInstance().getUserType() == UserTypeHelper.UserTypeEnum.TEACHER){
                //老师去掉此类型
                for (CircleType circleType : response.getCircleTypes()) {
                    if (!circleType.getTypeId().equals("ad75cada59904866bb4c45800b2b804c")){
                        types.add(circleType);
                    }
                }
            }else {
                // Publishes the response's own list object rather than a copy.
                types = response.getCircleTypes();
            }
            typeListLD.setValue(types);
        } else {
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }
}

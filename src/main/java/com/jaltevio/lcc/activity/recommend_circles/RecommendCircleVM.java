/*
 * Holds the recommended circle list for RecommendCircleActivity as LiveData and asks
 * RecommendCircleModel to load it; circleList builds the request body, and the model calls back
 * into getCircleListListener, which posts the result to circleListLD.
 */
package com.jaltevio.lcc.activity.recommend_circles;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.dynamic.respons.RecommendCircleResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：推荐俱乐部列表
 */
public class RecommendCircleVM extends BaseViewModel implements RecommendCircleModel.OnListener{

    public MutableLiveData<List<Circle>> circleListLD = new MutableLiveData<>();
    /**
     * The model keeps this view model as its listener, so results come straight back to
     * getCircleListListener.
     */
    RecommendCircleModel model = new RecommendCircleModel(this);

    public RecommendCircleVM(@NonNull Application application) {
        super(application);
    }

    public void circleList() {
        JSONObject jsonObject = new JSONObject();
        User user = SpDataManager.getUser();
        if(user != null){
            // Without a stored user the request goes out with an empty body.
            jsonObject.put("userId", user.getUserId());
        }
        model.circleList(jsonObject);
    }

    @Override
    public void getCircleListListener(int success, RecommendCircleResponse response, ApiException e) {
        // Failures post nothing, so observers see only successful loads; a null or empty
        // circleList becomes a new empty list, so the adapter always receives a non-null list.
        if (success == 1) {
            List<Circle> list = ObjectUtils.isEmpty(response.getCircleList())
                    ? new ArrayList<>()
                    : response.getCircleList();
            circleListLD.setValue(list);
        }
    }
}

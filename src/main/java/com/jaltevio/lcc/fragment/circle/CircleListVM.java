/*
 * Holds the paging cursor and drives the circle list. refreshList clears lastId and fetches; each
 * success stores the returned lastId for the next call and publishes the circles on circleListLD.
 * createCircle posts a name and type and, on success, starts a fresh refresh. loading is true from
 * each request until its callback runs, and failures show the error message as a toast.
 */
package com.jaltevio.lcc.fragment.circle;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

public class CircleListVM extends BaseViewModel implements CircleListModel.OnListener {

    private CircleListModel model;
    /**
     * Observed by CircleListFragment, which decides whether each value replaces or extends its
     * rows.
     */
    public MutableLiveData<List<Circle>> circleListLD = new MutableLiveData<>();

    public CircleListVM(Application application) {
        super(application);
        model = new CircleListModel(this);
    }


    public void refreshList(){
        setLastId("");
        getCircleList();
    }
    public void getCircleList(){
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lastId",getLastId());
        jsonObject.put("size",Integer.MAX_VALUE);
        model.getCircleList(jsonObject);
    }

    public void createCircle(String circleName, int type){
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        JSONObject circle = new JSONObject();
        // The body nests the fields, as {"circle": {"name": ..., "type": ...}}.
        circle.put("name", circleName);
        circle.put("type", type);
        jsonObject.put("circle", circle);
        model.createCircle(jsonObject);
    }

    @Override
    public void getCircleListListener(int type, CircleListResponse response, ApiException e) {
        loading.setValue(false);
        if(type == 1){
            // Only the first page (asked with an empty lastId) is the whole list, so only it is stored.
            boolean firstPage = TextUtils.isEmpty(getLastId());
            setLastId(response.getLastId());
            circleListLD.setValue(response.getCircles());
            if (firstPage) {
                SpDataManager.setCircleList(response.getCircles());
            }
        }else{
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    @Override
    public void createCircleListener(int type, CircleListResponse response, ApiException e) {
        loading.setValue(false);
        if(type == 1){
            refreshList();
        }else{
            ToastUtil.showToastCenter(e.getMessage());
        }
    }
}

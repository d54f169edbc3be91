/*
 * Holds the state for the copy-target screen: it requests every circle through
 * ChooseCopyCircleModel and publishes the list on circleListLD for the activity to filter. The
 * loading flag is set to true before each request and false in the callback whatever the result,
 * which is what ends the activity's pull-to-refresh. Failures are only shown as a toast, and
 * circleListLD keeps its previous value.
 */
package com.jaltevio.lcc.activity.choose_copy_circle;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

public class ChooseCopyCircleVM extends BaseViewModel implements  ChooseCopyCircleModel.OnListener {

    public MutableLiveData<List<Circle>> circleListLD = new MutableLiveData<>();

    private ChooseCopyCircleModel model = new ChooseCopyCircleModel(this);

    public ChooseCopyCircleVM(Application application) {
        super(application);
    }

    @Override
    public void onVMCreate(LifecycleOwner owner) {
        super.onVMCreate(owner);
    }

    /**
     * 查询所有圈子列表
     */
    public void getCircleList() {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        // An empty lastId together with Integer.MAX_VALUE as the size asks for the whole list from
        // the start in one call, so no paging state is kept.
        jsonObject.put("lastId", "");
        jsonObject.put("size", Integer.MAX_VALUE);
        model.getCircleList(jsonObject);
    }

    @Override
    public void getCircleListListener(int key, CircleListResponse data, ApiException exception) {
        loading.setValue(false);
        if (key == 1) {
            // Publishes the unfiltered list; removing kindergartens without a parent and history
            // circles is done by the activity.
            circleListLD.setValue(data.getCircles());
        } else {
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }

}

/*
 * Holds the group's message list for the activity and the paging cursor between requests.
 * getMessageList raises the loading flag and asks the model for up to 20 messages after the
 * current cursor. The model calls back into getMessageListListener, which lowers the flag and then
 * either publishes the page to listLD or shows the error message in a toast.
 */
package com.jaltevio.lcc.activity.circle_message;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

public class CircleMessageVM extends BaseViewModel implements CircleMessageModel.OnListener {
    private MutableLiveData<List<CircleMessageResponse.Message>> listLD = new MutableLiveData<>();
    private String lastID = "";

    private CircleMessageModel model = new CircleMessageModel(this);

    public CircleMessageVM(Application application) {
        super(application);
    }

    public MutableLiveData<List<CircleMessageResponse.Message>> getListLD() {
        return listLD;
    }

    public void getMessageList(String groupId) {
        loading.setValue(true);
        JSONObject obj = new JSONObject();
        obj.put("groupId", groupId);
        obj.put("lastId", getLastId());
        obj.put("size", 20);
        model.getMessageList(obj);
    }

    @Override
    public void getMessageListListener(int type, CircleMessageResponse response, ApiException e) {
        loading.setValue(false);
        if (type == 1) {
            // The cursor moves only when the response carries a non-empty lastId, so a page
            // without one leaves the next load-more on the previous cursor.
            if (!StringUtil.isEmpty(response.getLastId())) {
                setLastId(response.getLastId());
            }
            // Publishing through LiveData hands the page to the activity's observer, which decides
            // whether to append it or replace the list.
            listLD.setValue(response.getMessageList());
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }
}

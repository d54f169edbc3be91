/*
 * Holds the message groups for MessageFragment as LiveData and owns a MessageModel that reports
 * back to this class. getMessageGroups sends an empty parameter object. On tag 1 the groups are
 * posted with setValue, which LiveData requires to run on the main thread; any other tag leaves
 * the last value in place.
 */
package com.jaltevio.lcc.fragment.message;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

import java.util.List;

public class MessageVM extends BaseViewModel implements MessageModel.OnListener {

    public MutableLiveData<List<MessageResponse.MessageGroup>> groupsLD = new MutableLiveData<>();
    private MessageModel model;

    public MessageVM(Application application) {
        super(application);
        model = new MessageModel(this);
    }

    /**
     * Runs on every tab show, so no loading dialog is raised; the pull-to-refresh spinner is the
     * only indicator.
     */
    public void getMessageGroups() {
        model.getMessageGroups(new JSONObject());
    }

    @Override
    public void getMessageGroupsListener(int tag, MessageResponse response, ApiException e) {
        if (tag == 1) {
            groupsLD.setValue(response.getMessageGroups());
        }
    }
}

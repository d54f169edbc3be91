/*
 * ViewModel for the message list. It builds request bodies from a screen's inputs and a
 * CircleMessageResponse.Message, then hands them to MessageListModel. It receives the model's
 * results back as its OnListener. Fetched pages are published through listLD, and the paging
 * cursor is kept with getLastId and setLastId from the base class. getMsgList sets the shared
 * loading flag and onMsgList clears it.
 */
package com.jaltevio.lcc.activity.msg_list;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.activity.circle_message.CircleMessageResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.List;

public class MessageListVM extends BaseViewModel implements MessageListModel.OnListener {
    /**
     * Holds only the latest page: each successful fetch replaces the value instead of appending,
     * so observers must merge pages themselves.
     */
    MutableLiveData<List<CircleMessageResponse.Message>> listLD = new MutableLiveData<>();


    private MessageListModel model;

    public MessageListVM(Application application) {
        super(application);
        model = new MessageListModel(this);
    }

    public void getMsgList(String groupId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        // Maps the screen's group code to the request value, for example "3" becomes "comment" and
        // "4" becomes "like". Any other value, null included, sends no groupId key at all.
        if ("3".equals(groupId)) {
            jsonObject.put("groupId", "comment");
        }
        else if ("4".equals(groupId)) {
            jsonObject.put("groupId", "like");
        }
        // lastId is the cursor that onMsgList advances, so repeated calls walk forward through
        // pages of 20.
        jsonObject.put("lastId", getLastId());
        jsonObject.put("size", 20);
        model.getMsgList(jsonObject);
    }

    public void replyComment(CircleMessageResponse.Message message, String content, ReplyInterceptListener replyInterceptListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("batchId", message.getBatchId());
        jsonObject.put("commentType", 1);
        jsonObject.put("commentContent", content);
        jsonObject.put("targetId", message.getCommentId());
        // A top-level comment (subType 0) is its own first layer. Example: subType 0 and commentId
        // 55 send firstLayer 55. Any other subType sends the message's stored firstLayer.
        jsonObject.put("firstLayer", message.getSubType() == 0 ? message.getCommentId() : message.getFirstLayer());
        model.reply(jsonObject, replyInterceptListener);
    }

    public void praiseComment(boolean isPraise, CircleMessageResponse.Message message, PraiseInterceptListener praiseInterceptListener) {
        // A false flag is sent to praiseCommentCancel, whose body identifies the like by likeId
        // and commentId instead of targetId.
        if (isPraise) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("batchId", message.getBatchId());
            jsonObject.put("likeType", 1);
            jsonObject.put("targetId", message.getCommentId());
            model.praise(jsonObject, praiseInterceptListener);
        } else {
            praiseCommentCancel(message, praiseInterceptListener);
        }
    }

    public void praiseCommentCancel(CircleMessageResponse.Message message, PraiseInterceptListener praiseInterceptListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("likeId", message.getLikeId());
        jsonObject.put("batchId" , message.getBatchId());
        jsonObject.put("commentId", message.getCommentId());
        jsonObject.put("likeType",  1);
        model.praiseCancel(jsonObject, praiseInterceptListener);
    }

    @Override
    public void onMsgList(int status, CircleMessageResponse response, ApiException e) {
        loading.setValue(false);
        if (status == 1) {
            // The cursor is replaced only when the response carries a non-empty lastId; otherwise
            // the previous cursor stays for the next call.
            if (!StringUtil.isEmpty(response.getLastId())) {
                setLastId(response.getLastId());
            }
            listLD.setValue(response.getMessageList());
        } else {
            // The failure branch reads e, which the model fills on every status 0 callback.
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    @Override
    public void replyListener(int status, DynamicCommentsResponse response, ApiException e) {
        // Only clears the loading flag; the reply response is not used here.
        loading.setValue(false);
    }

    @Override
    public void praiseListener(int status, DynamicStateResponse response, ApiException e) {

    }

    @Override
    public void praiseCancelListener(int status, DynamicStateResponse response, ApiException e) {

    }

    /**
     * Passed per call to MessageListModel.reply; when it is present it receives the result in
     * place of this ViewModel. onReplyFail always gets status 0.
     */
    public interface ReplyInterceptListener {
        void onReplySuccess(DynamicCommentsResponse response);
        void onReplyFail(int status);
    }

    /**
     * onPriseSuccess's flag tells a praise (true) from a cancel (false). onPriseFail gets status 0
     * from both requests.
     */
    public interface PraiseInterceptListener {
        void onPriseSuccess(boolean isPraise, DynamicStateResponse response);
        void onPriseFail(int status);
    }
}

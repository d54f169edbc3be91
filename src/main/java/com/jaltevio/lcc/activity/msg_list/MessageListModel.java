/*
 * Sends the message-list screen's four network requests: fetch the message list, reply to a
 * comment, praise a comment, and cancel a praise. Each request runs through CommonTransformer and
 * a BaseObserver, and its success JSON is parsed by GsonUtils into a response type. Results go to
 * the OnListener given to the constructor, which MessageListVM fills with itself. For reply,
 * praise and cancel, a caller can pass a per-call intercept listener instead. When that listener
 * is non-null it receives the outcome and the shared listener is skipped.
 */
package com.jaltevio.lcc.activity.msg_list;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_message.CircleMessageResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class MessageListModel extends BaseModel {
    /**
     * Every callback gets status 1 with a parsed response and a null exception on success, or
     * status 0 with a null response and the ApiException on failure.
     */
    public interface OnListener {
        void onMsgList(int status, CircleMessageResponse response, ApiException e);

        void replyListener(int status, DynamicCommentsResponse response, ApiException e);

        void praiseListener(int status, DynamicStateResponse response, ApiException e);

        void praiseCancelListener(int status, DynamicStateResponse response, ApiException e);
    }

    MessageListModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Set once by the constructor. It always receives list results, and receives reply and praise
     * results only when the caller passes no intercept listener.
     */
    private OnListener listener;


    /**
     * List results always go to the shared listener; this request has no intercept path.
     */
    void getMsgList(JSONObject jsonObject) {
        RetrofitManager.getApiService()
                .fetchMessageList(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {

                    @Override
                    public void success(String json) {
                        // Parsing happens before the callback, so the listener gets a typed
                        // CircleMessageResponse and never the raw JSON.
                        CircleMessageResponse response = GsonUtils.parserJsonToObject(json, CircleMessageResponse.class);
                        listener.onMsgList(1, response, null);
                    }

                    @Override
                    public void error(ApiException e) {
                        listener.onMsgList(0, null, e);
                    }
                }));
    }

    /**
     * Uses the apiService field inherited from BaseModel. A non-null replyInterceptListener takes
     * both outcomes and the shared replyListener is not called, so one reply can be handled by its
     * caller alone.
     */
    public void reply(JSONObject jsonObject, MessageListVM.ReplyInterceptListener replyInterceptListener) {
        apiService.reply(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        DynamicCommentsResponse response = GsonUtils.parserJsonToObject(json, DynamicCommentsResponse.class);
                        if (replyInterceptListener != null) {
                            replyInterceptListener.onReplySuccess(response);
                        } else {
                            listener.replyListener(1, response, null);
                        }
                    }

                    @Override
                    public void error(ApiException e) {
                        if (replyInterceptListener != null) {
                            // The intercept path gets only the status 0; the ApiException is not
                            // passed on.
                            replyInterceptListener.onReplyFail(0);
                        } else{
                            listener.replyListener(0, null, e);
                        }
                    }
                }));
    }

    public void praise(JSONObject jsonObject, MessageListVM.PraiseInterceptListener praiseInterceptListener) {
        apiService.praise(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        DynamicStateResponse response = GsonUtils.parserJsonToObject(json, DynamicStateResponse.class);
                        if (praiseInterceptListener != null) {
                            // Passing true marks this as a praise, so one intercept listener can
                            // serve both this method and praiseCancel, which passes false.
                            praiseInterceptListener.onPriseSuccess(true, response);
                        }  else {
                            listener.praiseListener(1, response, null);
                        }
                    }

                    @Override
                    public void error(ApiException e) {
                        if (praiseInterceptListener != null) {
                            // As with reply, the intercept failure path drops the exception and
                            // reports only status 0.
                            praiseInterceptListener.onPriseFail(0);
                        } else {
                            listener.praiseListener(0, null, e);
                        }
                    }
                }));
    }

    /**
     * Routes results the same way as praise, but the shared path reports through
     * praiseCancelListener and the intercept path gets false.
     */
    public void praiseCancel(JSONObject jsonObject, MessageListVM.PraiseInterceptListener praiseInterceptListener) {
        apiService.praiseCancel(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        DynamicStateResponse response = GsonUtils.parserJsonToObject(json, DynamicStateResponse.class);
                        if (praiseInterceptListener != null) {
                            praiseInterceptListener.onPriseSuccess(false, response);
                        } else {
                            listener.praiseCancelListener(1, response, null);
                        }
                    }

                    @Override
                    public void error(ApiException e) {
                        if (praiseInterceptListener != null) {
                            praiseInterceptListener.onPriseFail(0);
                        } else {
                            listener.praiseCancelListener(0, null, e);
                        }
                    }
                }));
    }
}

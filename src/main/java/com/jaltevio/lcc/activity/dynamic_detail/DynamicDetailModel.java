/*
 * Wraps each dynamic-detail network call. Each method builds a request from the given JSON body,
 * runs it through CommonTransformer and hands the result to a BaseObserver, whose callback
 * receives it as a JSON string. On success the string is parsed back into the typed response and
 * reported with result code 1. On failure the listener gets code 0, the ApiException and no data.
 * Results go to the single OnListener given at construction, except that reply, praise and
 * praiseCancel send them to a per-call intercept listener instead when one is passed. No state is
 * kept besides that listener.
 */
package com.jaltevio.lcc.activity.dynamic_detail;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicDetailResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

import io.reactivex.Observable;

public class DynamicDetailModel extends BaseModel {

    public static final int NO_COMMENT_ERROR = 2201;

    /**
     * Receives every result that no intercept listener takes. It is set once in the constructor
     * and shared by all requests, so every callback reports to the same owner.
     */
    private OnListener listener;

    /**
     * Package-private; the view model in this package creates it and passes itself as the
     * listener.
     */
    DynamicDetailModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the header and the comments as one page result, so the listener gets either both parts
     * or an error, never one part alone.
     */
    void getDynamicDetailInfo(
            JSONObject headerJson,
            JSONObject commentsJson
    ) {
        // zip waits until both requests have emitted and pairs their items into one
        // DynamicDetailResponse. If either request fails, the combined stream fails and error()
        // runs once for the pair.
        Observable.zip(
                apiService.getDynamicDetailHeader(headerJson),
                apiService.getDynamicDetailComments(commentsJson),
                (DynamicHeaderResponse headerResponse, DynamicCommentsResponse commentsResponse) ->
                new DynamicDetailResponse(headerResponse,commentsResponse)
        ).compose(new CommonTransformer<>()).subscribe(new BaseObserver(
                new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        // The combined response reaches this callback as a JSON string, so it is
                        // parsed back into DynamicDetailResponse before it is passed on.
                        DynamicDetailResponse response = GsonUtils.parserJsonToObject(json, DynamicDetailResponse.class);
                        listener.getDynamicDetailListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        // On failure the response argument is null, so a listener must check the
                        // result code before reading it.
                        listener.getDynamicDetailListener(0, null, exception);
                    }
                }
        ));
    }

    /**
     * Fetches only the comments, without the header, and reports through
     * getDynamicCommentsListener rather than the combined detail callback.
     */
    void getDynamicDetailComments(JSONObject json) {
        apiService.getDynamicDetailComments(json).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(
                new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        // The comments response is parsed on its own here, not wrapped in a
                        // DynamicDetailResponse as in the combined load.
                        DynamicCommentsResponse response = GsonUtils.parserJsonToObject(json, DynamicCommentsResponse.class);
                        listener.getDynamicCommentsListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.getDynamicCommentsListener(0, null, exception);
                    }
                }
        ));
    }

    /**
     * Posts a comment, and the answer is parsed as DynamicCommentsResponse. When
     * replyInterceptListener is non-null, it gets the result and the OnListener is not called at
     * all. The caller that passes an interceptor is then responsible for any loading state.
     */
    public void reply(JSONObject json, DynamicDetailVM.ReplyInterceptListener replyInterceptListener) {
        apiService.reply(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(
                new OnBaseCallback() {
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
                    public void error(ApiException exception) {
                        if (replyInterceptListener != null) {
                            // The intercept path reports failure as the fixed code 0 and does not
                            // pass on the exception.
                            replyInterceptListener.onReplyFail(0);
                        } else {
                            listener.replyListener(0, null, exception);
                        }
                    }
                }
        ));
    }

    /**
     * Sends a like; the JSON body decides whether it targets the dynamic or a comment. An
     * interceptor's success is reported with isPraise true, while praiseCancel reports false, so
     * one PraiseInterceptListener can serve both calls.
     */
    public void praise(
            JSONObject json,
            DynamicDetailVM.PraiseInterceptListener praiseInterceptListener
    ) {
        apiService.praise(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        DynamicStateResponse response = GsonUtils.parserJsonToObject(json, DynamicStateResponse.class);
                        if (praiseInterceptListener != null) {
                            praiseInterceptListener.onPriseSuccess(true, response);
                        } else {
                            listener.praiseListener(1, response, null);
                        }
                    }

                    @Override
                    public void error(ApiException exception) {
                        if (praiseInterceptListener != null) {
                            praiseInterceptListener.onPriseFail(0);
                        } else {
                            listener.praiseListener(0, null, exception);
                        }
                    }
                }
        ));
    }

    /**
     * Same flow as praise but for removing a like. The OnListener side uses praiseCancelListener
     * rather than praiseListener, while the interceptor gets the same two methods with isPraise
     * false.
     */
    public void praiseCancel(
            JSONObject json,
            DynamicDetailVM.PraiseInterceptListener praiseInterceptListener
    ) {
        apiService.praiseCancel(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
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
                    public void error(ApiException exception) {
                        if (praiseInterceptListener != null) {
                            praiseInterceptListener.onPriseFail(0);
                        } else {
                            listener.praiseCancelListener(0, null, exception);
                        }
                    }
                }
        ));
    }

    /**
     * A deletion's success is parsed only as the generic ApiResponse, so the listener learns the
     * outcome but gets no updated page data.
     */
    public void deleteDynamic(JSONObject json) {
        apiService.deleteDynamic(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        ApiResponse response = GsonUtils.parserJsonToObject(json, ApiResponse.class);
                        listener.deleteDynamicListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.deleteDynamicListener(0, null, exception);
                    }
                }
        ));
    }

    /**
     * Deleting a comment returns the comment response type, so the listener can refresh the list
     * and the status from it.
     */
    public void deleteComment(JSONObject json) {
        apiService.deleteComment(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        DynamicCommentsResponse response = GsonUtils.parserJsonToObject(json, DynamicCommentsResponse.class);
                        listener.deleteCommentListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.deleteCommentListener(0, null, exception);
                    }
                }
        ));
    }

    /**
     * Records a share. The returned state is parsed as DynamicStateResponse, the same type the
     * praise calls use.
     */
    public void shareDynamic(JSONObject json) {
        apiService.shareDynamic(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String json) {
                        DynamicStateResponse response = GsonUtils.parserJsonToObject(json, DynamicStateResponse.class);
                        listener.shareDynamicListener(1, response, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.shareDynamicListener(0, null, exception);
                    }
                }
        ));
    }

    /**
     * 微圈详情 UI 数据结果回调接口定义
     */
    interface OnListener {

        /**
         * 获取全部微圈数据，对所有页面数据进行初始化
         * 此接口包括获取动态头部详情信息和获取动态评论两个接口
         * @param resultCode 0 失败 1成功
         * @param dynamicDetailResponse 动态头部详情信息 和 动态评论依次连接成的对象
         * @param exception 错误信息
         */
        void getDynamicDetailListener(
                int resultCode,
                DynamicDetailResponse dynamicDetailResponse,
                ApiException exception
        );

        /**
         * 获取动态评论信息回调接口
         * @param resultCode 0 失败 1成功
         * @param commentsResponse 动态评论
         * @param exception 错误信息
         */
        void getDynamicCommentsListener(
                int resultCode,
                DynamicCommentsResponse commentsResponse,
                ApiException exception
        );

        /**
         * 发表评论 回调接口
         * @param resultCode 0 失败 1成功
         * @param commentsResponse 动态评论
         * @param exception 错误信息
         */
        void replyListener(
                int resultCode,
                DynamicCommentsResponse commentsResponse,
                ApiException exception
        );

        /**
         * 点赞 回调接口
         * @param resultCode 0 失败 1成功
         * @param dynamicStateResponse 动态状态
         * @param exception 错误信息
         */
        void praiseListener(
                int resultCode,
                DynamicStateResponse dynamicStateResponse,
                ApiException exception
        );

        /**
         * 取消点赞 回调接口
         * @param resultCode 0 失败 1成功
         * @param dynamicStateResponse 动态状态
         * @param exception 错误信息
         */
        void praiseCancelListener(
                int resultCode,
                DynamicStateResponse dynamicStateResponse,
                ApiException exception
        );

        /**
         * Reports deleting the dynamic. On success it gets resultCode 1 with the parsed
         * ApiResponse; on failure it gets 0 with the exception and a null response.
         */
        void deleteDynamicListener(
                int resultCode,
                ApiResponse dynamicStateResponse,
                ApiException exception
        );

        /**
         * Reports deleting a comment with the same 0/1 convention. On success the response holds
         * the comment data returned by the server.
         */
        void deleteCommentListener(
                int resultCode,
                DynamicCommentsResponse dynamicCommentsResponse,
                ApiException exception
        );

        /**
         * Reports a share with the same 0/1 convention. On success the response holds the returned
         * dynamic state.
         */
        void shareDynamicListener(
                int resultCode,
                DynamicStateResponse dynamicStateResponse,
                ApiException exception
        );
    }

}

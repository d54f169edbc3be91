/*
 * Issues the dynamic screen's network requests and reports each result back to a caller. Each
 * method composes an RxJava request with CommonTransformer, subscribes with a BaseObserver, and in
 * the callback parses the response string with GsonUtils into a typed response. List and page
 * results go to the OnListener given at construction, with a flag of 1 and the parsed object on
 * success, or 0, null and the ApiException on failure. Praise, reply and comment deletion instead
 * report to a listener passed with each call, which may be null.
 */
package com.jaltevio.lcc.fragment.dynamic;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailVM;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.fragment.dynamic.respons.AllCircleResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicListResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicTabResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class DynamicModel extends BaseModel {

    /**
     * Receives every list and page result; the callbacks call it without a null check, so it must
     * be non-null whenever a request finishes.
     */
    protected OnListener listener;

    public DynamicModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * 加载圈列表
     */
    public void getCircleList(final JSONObject allCircle, final JSONObject recommendCircle) {
        // zip waits for both circle requests and pairs their results into one AllCircleResponse;
        // if either request fails, the combined stream fails rather than emitting a partial pair.
        Observable.zip(RetrofitManager.getApiService().getCircleList(allCircle), RetrofitManager.getApiService().getRecommendCircle(recommendCircle), (o, o2) -> new AllCircleResponse(o, o2)
        ).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String responseBody) {
                // The callback only sees a string, so the typed result is rebuilt here by parsing
                // it as AllCircleResponse.
                AllCircleResponse allCircleResponse = GsonUtils.parserJsonToObject(responseBody, AllCircleResponse.class);
                listener.getCircleListListener(1, allCircleResponse, null);
            }

            @Override
            public void error(ApiException apiException) {
                // On failure the payload is null, so listeners must check the flag before reading
                // it.
                listener.getCircleListListener(0, null, apiException);
            }
        }));
    }

    /**
     * 加载首页动态列表
     */
    public void getDynamicList(final JSONObject jsonObject) {
        // The home list uses one request and reports through getHomeDynamicListListener;
        // getTabDynamicList parses into the same response type but calls getTabDynamic.
        apiService.getDynamicList(jsonObject).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String responseBody) {
                        DynamicListResponse listResponse = GsonUtils.parserJsonToObject(responseBody, DynamicListResponse.class);
                        listener.getHomeDynamicListListener(1, listResponse, null);

                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.getHomeDynamicListListener(0, null, apiException);
                    }
                }));
    }

    /**
     * 加载tab列表
     *
     * @param allCircle       全部圈列表参数
     * @param recommendCircle 推荐圈列表参数
     * @param tabDynamic      动态参数
     */
    public void fetchPageData(final JSONObject allCircle, final JSONObject recommendCircle, final JSONObject tabDynamic) {

        // Three requests run together: the two circle requests are zipped first, then their pair
        // is zipped with the dynamic list, so the listener receives either one DynamicTabResponse
        // holding all three results or a single failure.
        Observable.zip(RetrofitManager.getApiService().getCircleList(allCircle)
                , RetrofitManager.getApiService().getRecommendCircle(recommendCircle)
                , (o, o2) -> new AllCircleResponse(o, o2)
        ).zipWith(apiService.getDynamicList(tabDynamic), new BiFunction<AllCircleResponse, DynamicListResponse, DynamicTabResponse>() {
            @Override
            public DynamicTabResponse apply(AllCircleResponse allCircleResponse, DynamicListResponse dynamicListResponse) throws Exception {
                return new DynamicTabResponse(allCircleResponse, dynamicListResponse);
            }
        }).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String responseBody) {
                        // As in getCircleList, the combined object is rebuilt from the callback's
                        // string.
                        DynamicTabResponse dynamicTabResponse = GsonUtils.parserJsonToObject(responseBody, DynamicTabResponse.class);
                        listener.getTabPageListener(1, dynamicTabResponse, null);
                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.getTabPageListener(0, null, apiException);
                    }
                }));
    }

    /**
     * 点赞
     */
    public void praise(JSONObject priseParams, DynamicDetailVM.PraiseInterceptListener praiseInterceptListener) {
        // Unlike the list calls, praise results go to the per-call listener, which is skipped when
        // null, so a caller may send a praise without handling its result.
        apiService.praise(priseParams).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String responseBody) {
                        DynamicStateResponse dynamicStateResponse = GsonUtils.parserJsonToObject(responseBody, DynamicStateResponse.class);
                        if (praiseInterceptListener != null) {
                            // true tells the listener a praise was added; praiseCancel sends false
                            // through the same method, so one listener can serve both.
                            praiseInterceptListener.onPriseSuccess(true, dynamicStateResponse);
                        }
                    }

                    @Override
                    public void error(ApiException apiException) {
                        if (praiseInterceptListener != null) {
                            // The ApiException is not passed on; onPriseFail receives 0 for every
                            // failure.
                            praiseInterceptListener.onPriseFail(0);
                        }
                    }
                }));
    }

    /**
     * Mirror of praise that calls praiseCancel and reports false on success.
     */
    public void praiseCancel(JSONObject priseParams, DynamicDetailVM.PraiseInterceptListener praiseInterceptListener) {
        apiService.praiseCancel(priseParams).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String responseBody) {
                        DynamicStateResponse dynamicStateResponse = GsonUtils.parserJsonToObject(responseBody, DynamicStateResponse.class);
                        if (praiseInterceptListener != null) {
                            praiseInterceptListener.onPriseSuccess(false, dynamicStateResponse);
                        }
                    }

                    @Override
                    public void error(ApiException apiException) {
                        if (praiseInterceptListener != null) {
                            praiseInterceptListener.onPriseFail(0);
                        }
                    }
                }));
    }

    /**
     * 回复
     */
    public void reply(JSONObject replyParams, DynamicDetailVM.ReplyInterceptListener replyInterceptListener) {
        // Reply success delivers the parsed DynamicCommentsResponse to the listener; failures
        // report 0 without the exception.
        apiService.reply(replyParams).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String responseBody) {
                        DynamicCommentsResponse dynamicCommentsResponse = GsonUtils.parserJsonToObject(responseBody, DynamicCommentsResponse.class);
                        if (replyInterceptListener != null) {
                            replyInterceptListener.onReplySuccess(dynamicCommentsResponse);
                        }
                    }

                    @Override
                    public void error(ApiException apiException) {
                        if (replyInterceptListener != null) {
                            replyInterceptListener.onReplyFail(0);
                        }
                    }
                }));
    }

    /**
     * 删除评论
     */
    public void deleteComment(JSONObject replyParams, DynamicVM.CommentDeleteInterceptListener deleteInterceptListener) {
        // Takes its listener type from DynamicVM, while praise and reply use DynamicDetailVM
        // types; success is parsed into the same DynamicCommentsResponse as reply.
        apiService.deleteComment(replyParams).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String responseBody) {
                        DynamicCommentsResponse dynamicCommentsResponse = GsonUtils.parserJsonToObject(responseBody, DynamicCommentsResponse.class);
                        if (deleteInterceptListener != null) {
                            deleteInterceptListener.onDeleteSuccess(dynamicCommentsResponse);
                        }
                    }

                    @Override
                    public void error(ApiException apiException) {
                        if (deleteInterceptListener != null) {
                            deleteInterceptListener.onDeleteFail(0);
                        }
                    }
                }));
    }

    /**
     * 获取tab首页下的动态列表
     */
    public void getTabDynamicList(JSONObject jsonObject) {
        // Reports through getTabDynamicListListener.
        apiService.getTabDynamic(jsonObject).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String responseBody) {
                        // Tab lists share DynamicListResponse with the home list but are reported
                        // through a separate method, so a listener can tell the two apart by which
                        // method is called.
                        DynamicListResponse listResponse = GsonUtils.parserJsonToObject(responseBody, DynamicListResponse.class);
                        listener.getTabDynamicListListener(1, listResponse, null);

                    }

                    @Override
                    public void error(ApiException apiException) {
                        listener.getTabDynamicListListener(0, null, apiException);
                    }
                }));
    }

    /**
     * Every method takes a flag of 1 or 0; with 1 the response is set and the exception is null,
     * with 0 the reverse.
     */
    public interface OnListener {
        void getCircleListListener(int flag, AllCircleResponse allCircleResponse, ApiException e);


        void getHomeDynamicListListener(int flag, DynamicListResponse dynamicListResponse, ApiException e);

        void getTabPageListener(int flag, DynamicTabResponse dynamicTabResponse, ApiException e);

        void getTabDynamicListListener(int flag, DynamicListResponse dynamicListResponse, ApiException e);

    }
}

/*
 * ViewModel behind the dynamics feed: it builds request JSON for page loads, circle lists, likes,
 * replies and comment deletes, and hands the JSON to a DynamicModel created with this instance as
 * its listener. The model reports back through the DynamicModel.OnListener callbacks below, which
 * update curPageNum and publish results through the public LiveData fields. Because those
 * callbacks use MutableLiveData.setValue, they must arrive on the main thread. Request paging and
 * the loading spinner depend on the shared state in curPageNum and showLoading. Video playback in
 * MediaHelper follows the owner's resume, pause and destroy.
 */
package com.jaltevio.lcc.fragment.dynamic;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailVM;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.AllCircleResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicListResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicTabResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.RecommendCircleResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.video.MediaHelper;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicVM extends BaseViewModel implements DynamicModel.OnListener {
    /**
     * Feed entries published by readyForTranslate after entries with a null dynamic are dropped;
     * an empty list is posted when a page has no entries.
     */
    public MutableLiveData<List<DynamicHeaderResponse>> listLD = new MutableLiveData();
    /**
     * Flattened circle list: a synthetic "all" circle sits at index 0, followed by leaf circles.
     */
    public MutableLiveData<List<Circle>> circleListLD = new MutableLiveData<>();
    /**
     * Recommended circles; a blank Circle is placed at index 0 when the response asks to show
     * more.
     */
    public MutableLiveData<RecommendCircleResponse> recommendCircleLD = new MutableLiveData<>();
    /**
     * True only when the last page held at least one dynamic and the server did not mark it as the
     * last page.
     */
    public MutableLiveData<Boolean> enableLoadMore = new MutableLiveData();
    /**
     * Gates loading.setValue(true) in the request methods. getTabDynamicList turns it off, and it
     * stays off until setShowLoading(true) is called.
     */
    private boolean showLoading = true;

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean shouldShowLoading) {
        this.showLoading = shouldShowLoading;
    }

    protected DynamicModel model;
    /**
     * Sent as pageNum by fetchNewData, getTabDynamicList and getDynamicList. The list callbacks
     * overwrite it with the server's pageNum whenever that value is zero or more.
     */
    public int curPageNum = 1;

    /**
     * Resumes video playback when the owner resumes.
     */
    @Override
    public void onVMResume(LifecycleOwner owner) {
        super.onVMResume(owner);

        MediaHelper.play();

    }

    /**
     * Pauses video playback when the owner pauses.
     */
    @Override
    public void onVMPause(LifecycleOwner owner) {
        super.onVMPause(owner);

        MediaHelper.pause();

    }

    /**
     * Releases the shared media player when the owner is destroyed.
     */
    @Override
    public void onVMDestroy(LifecycleOwner owner) {
        super.onVMDestroy(owner);

        MediaHelper.release();

    }

    public DynamicVM(Application application) {
        super(application);
        // The model holds this instance and reports every result through the OnListener overrides
        // in this class.
        model = new DynamicModel(this);
    }


    /**
     * Sends three objects to fetchPageData. The first carries lastId and size, the second the
     * userId (left out when no user is stored), and the third the page and query filter, with a
     * page size of 10.
     */
    public void fetchNewData(String circleId) {
        if (showLoading) {
            loading.setValue(true);
        }
        JSONObject data = new JSONObject();
        data.put("lastId", lastId);
        data.put("size", Integer.MAX_VALUE);
        JSONObject params = new JSONObject();
        User user = SpDataManager.getUser();
        if (user != null) {
            params.put("userId", user.getUserId());
        }
        JSONObject q = new JSONObject();
        JSONObject pageObj = new JSONObject();
        pageObj.put("pageNum", curPageNum);
        pageObj.put("pageSize", 10);
        q.put("pageInfo", pageObj);
        // An empty circleId, including the "" id of the synthetic first circle, selects queryType
        // 0 with no circle filter; any other id selects queryType 1 for that circle.
        if (TextUtils.isEmpty(circleId)) {
            q.put("queryType", 0);
        } else {
            q.put("queryType", 1);
            q.put("circleId", circleId);
        }
        model.fetchPageData(data, params, q);
    }

    /**
     * Same lastId, size and userId objects as fetchNewData, with no paging; the result arrives in
     * getCircleListListener.
     */
    public void getCircleList() {
        JSONObject data = new JSONObject();
        data.put("lastId", lastId);
        data.put("size", Integer.MAX_VALUE);
        JSONObject params = new JSONObject();
        User user = SpDataManager.getUser();
        if (user != null) {
            params.put("userId", user.getUserId());
        }
        model.getCircleList(data, params);
    }


    /**
     * Acts as a toggle. If the status is not yet praised, it posts a like on the batch with
     * likeType 0; otherwise it delegates to praiseDynamicCancel.
     */
    public void praiseDynamic(DynamicCommentsResponse.DynamicStatus dynamicStatus, DynamicDetailVM.PraiseInterceptListener l) {
        if (!dynamicStatus.isPraised()) {
            JSONObject params = new JSONObject();
            params.put("batchId", dynamicStatus.getDynamicBatchId());
            params.put("likeType", 0);
            if (showLoading) {
                loading.setValue(true);
            }
            model.praise(params, l);
        } else {
            praiseDynamicCancel(dynamicStatus, l);
        }
    }

    /**
     * Cancelling is keyed on the like's own id, not on the batch id.
     */
    public void praiseDynamicCancel(DynamicCommentsResponse.DynamicStatus dynamicStatus, DynamicDetailVM.PraiseInterceptListener l) {
        JSONObject params = new JSONObject();
        params.put("likeId", dynamicStatus.getLikeId());
        if (showLoading) {
            loading.setValue(true);
        }
        model.praiseCancel(params, l);
    }

    /**
     * Returns without a request or a callback to l when the status or its batch id is missing.
     */
    public void replyDynamic(DynamicHeaderResponse dynamicHeaderResponse, String replyStr, DynamicDetailVM.ReplyInterceptListener l) {
        if (dynamicHeaderResponse.getDynamicStatus() == null || TextUtils.isEmpty(dynamicHeaderResponse.getDynamicStatus().getDynamicBatchId())) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("batchId", dynamicHeaderResponse.getDynamicStatus().getDynamicBatchId());
        params.put("commentType", 0);
        params.put("commentContent", replyStr);
        model.reply(params, l);
    }

    public void replyComment(DynamicCommentsResponse.DynamicComment dynamicComment, String replyStr, DynamicDetailVM.ReplyInterceptListener l) {
        JSONObject params = new JSONObject();
        params.put("batchId", dynamicComment.getBatchId());
        params.put("commentType", 1);
        params.put("commentContent", replyStr);
        params.put("targetId", dynamicComment.getCommentId());
        // A reply's first layer is the top comment of its thread. If the target has commentType 0,
        // the target itself is that comment; otherwise the target's parentLayer is used.
        params.put("firstLayer", dynamicComment.getCommentType() == 0 ? dynamicComment.getCommentId() : dynamicComment.getParentLayer());
        model.reply(params, l);
    }

    /**
     * Only the comment id is sent; l gets the model's success or failure result.
     */
    public void deleteComment(DynamicCommentsResponse.DynamicComment dynamicComment, CommentDeleteInterceptListener l) {
        JSONObject params = new JSONObject();
        params.put("commentId", dynamicComment.getCommentId());
        model.deleteComment(params, l);
    }

    /**
     * Turns showLoading off before the request, so later fetches also run without the spinner. The
     * page is selected by type and curPageNum, 10 per page.
     */
    public void getTabDynamicList(int type) {
        showLoading = false;
        JSONObject params = new JSONObject();
        User user = SpDataManager.getUser();
        if (user != null) {
            params.put("userId", user.getUserId());
        }
        params.put("type", type);
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("pageNum", curPageNum);
        pageInfo.put("pageSize", 10);
        params.put("pageInfo", pageInfo);
        model.getTabDynamicList(params);
    }

    /**
     * Same paging and circle filter as fetchNewData, but as a single params object sent to
     * getDynamicList.
     */
    public void getDynamicList(String circleId) {
        if (showLoading) {
            loading.setValue(true);
        }
        JSONObject params = new JSONObject();
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("pageNum", curPageNum);
        pageInfo.put("pageSize", 10);
        params.put("pageInfo", pageInfo);
        if (TextUtils.isEmpty(circleId)) {
            params.put("queryType", 0);
        } else {
            params.put("queryType", 1);
            params.put("circleId", circleId);
        }
        model.getDynamicList(params);
    }

    /**
     * Only errCode 1 is handled; any other code leaves every LiveData unchanged.
     */
    @Override
    public void getCircleListListener(int errCode, AllCircleResponse listResponseData, ApiException apiException) {
        if (errCode == 1) {
            CircleListResponse circleListResponse = listResponseData.getCircleListResponse();
            if (circleListResponse != null) {
                // The unflattened list goes to SpDataManager before child circles are pulled up.
                SpDataManager.setAllCircleList(circleListResponse.getCircles());
                List<Circle> list = ObjectUtils.isEmpty(circleListResponse.getCircles()) ? new ArrayList<>() : circleListResponse.getCircles();
                List<Circle> ll = new ArrayList<>();
                // A parent with children is replaced by those children, and a circle without
                // children is kept. For example, [A(children B, C), D] becomes [B, C, D].
                for (Circle c : list) {
                    if (c.getChildCircleList() != null && !c.getChildCircleList().isEmpty()) {
                        ll.addAll(c.getChildCircleList());
                    } else {
                        ll.add(c);
                    }
                }
                // Synthetic first entry with circleId "". Selecting it makes fetchNewData and
                // getDynamicList query with no circle filter. Its name falls back to 全部 when the
                // root name is empty.
                Circle circle = new Circle();
                circle.setCircleId("");
                circle.setUpdateTime(circleListResponse.getRootCircleUpdateTime());
                circle.setAvatar(circleListResponse.getRootCircleAvatar());
                circle.setName(TextUtils.isEmpty(circleListResponse.getRootCircleName()) ? "全部" : circleListResponse.getRootCircleName());
                ll.add(0, circle);
                circleListLD.setValue(ll);
            }
            RecommendCircleResponse recommendCircleResponse = listResponseData.getRecommendCircleResponse();
            if (recommendCircleResponse != null) {
                List<Circle> circleList = ObjectUtils.isEmpty(recommendCircleResponse.getCircleList()) ? new ArrayList<>() : recommendCircleResponse.getCircleList();
                // The blank Circle at index 0 stands for a "more" entry for the view to render.
                if (recommendCircleResponse.isShowMore()) {
                    circleList.add(0, new Circle());
                }
                recommendCircleResponse.setCircleList(circleList);
                recommendCircleLD.setValue(recommendCircleResponse);
            }
        }
    }

    @Override
    public void getHomeDynamicListListener(int errCode, DynamicListResponse listResponseData, ApiException apiException) {
        // Cleared before the errCode check, so the spinner also stops when the request fails.
        loading.setValue(false);
        if (errCode == 1) {
            boolean hasMore = true;
            if (listResponseData.getPageInfo() != null) {
                if (listResponseData.getPageInfo().getPageNum() >= 0) {

                    curPageNum = listResponseData.getPageInfo().getPageNum();
                }
                if (listResponseData.getPageInfo().isLastPage()) {
                    hasMore = false;
                }
            }
            // For example, a page holding 10 dynamics with isLastPage false enables load-more. An
            // empty page, or a page marked last, disables it. A missing pageInfo counts as having
            // more.
            enableLoadMore.setValue(listResponseData.getDynamics() != null && !listResponseData.getDynamics().isEmpty() && hasMore);
            readyForTranslate(listResponseData);
        }
    }

    /**
     * Same paging logic as the home callback, but loading is cleared only on success, through
     * readyForTranslate.
     */
    @Override
    public void getTabDynamicListListener(int errCode, DynamicListResponse listResponseData, ApiException apiException) {
        if (errCode == 1) {
            boolean hasMore = true;
            if (listResponseData.getPageInfo() != null) {
                if (listResponseData.getPageInfo().getPageNum() >= 0) {
                    curPageNum = listResponseData.getPageInfo().getPageNum();
                }
                if (listResponseData.getPageInfo().isLastPage()) {
                    hasMore = false;
                }
            }
            enableLoadMore.setValue(listResponseData.getDynamics() != null && !listResponseData.getDynamics().isEmpty() && hasMore);
            readyForTranslate(listResponseData);
        }
    }

    /**
     * Combined response holding a dynamics page and, optionally, a circle section. The circle
     * section goes through the same flattening and placeholder steps as getCircleListListener.
     */
    @Override
    public void getTabPageListener(int errCode, DynamicTabResponse t, ApiException apiException) {
        if (errCode == 1) {
            // Without a dynamics page, the circle section is skipped as well, and nothing is
            // published.
            if (t.getDynamicListResponse() == null) {
                return;
            }
            boolean hasMore = true;
            if (t.getDynamicListResponse().getPageInfo() != null) {
                if (t.getDynamicListResponse().getPageInfo().getPageNum() >= 0) {
                    curPageNum = t.getDynamicListResponse().getPageInfo().getPageNum();
                }
                if (t.getDynamicListResponse().getPageInfo().isLastPage()) {
                    hasMore = false;
                }
            }
            enableLoadMore.setValue(t.getDynamicListResponse().getDynamics() != null && !t.getDynamicListResponse().getDynamics().isEmpty() && hasMore);
            readyForTranslate(t.getDynamicListResponse());
            if (t.getCircleListResponse() != null) {
                CircleListResponse circleListResponse = t.getCircleListResponse().getCircleListResponse();
                if (circleListResponse != null) {
                    SpDataManager.setAllCircleList(circleListResponse.getCircles());
                    List<Circle> list = ObjectUtils.isEmpty(circleListResponse.getCircles()) ? new ArrayList<>() : circleListResponse.getCircles();
                    List<Circle> ll = new ArrayList<>();
                    for (Circle c : list) {
                        if (c.getChildCircleList() != null && !c.getChildCircleList().isEmpty()) {
                            ll.addAll(c.getChildCircleList());
                        } else {
                            ll.add(c);
                        }
                    }
                    Circle circle = new Circle();
                    circle.setCircleId("");
                    circle.setUpdateTime(circleListResponse.getRootCircleUpdateTime());
                    circle.setAvatar(circleListResponse.getRootCircleAvatar());
                    circle.setName(TextUtils.isEmpty(circleListResponse.getRootCircleName()) ? "全部" : circleListResponse.getRootCircleName());
                    ll.add(0, circle);
                    circleListLD.setValue(ll);
                }

                RecommendCircleResponse recommendCircleResponse = t.getCircleListResponse().getRecommendCircleResponse();
                if (recommendCircleResponse != null) {
                    List<Circle> circleList = ObjectUtils.isEmpty(recommendCircleResponse.getCircleList()) ? new ArrayList<>() : recommendCircleResponse.getCircleList();
                    if (recommendCircleResponse.isShowMore()) {
                        circleList.add(0, new Circle());
                    }
                    recommendCircleResponse.setCircleList(circleList);
                    recommendCircleLD.setValue(recommendCircleResponse);
                }
            }
        }
    }

    /**
     * Keeps entries that have a dynamic. It reshapes each entry's non-empty comment list with
     * DynamicDetailVM.transformComments, in place on the entry. For example, three entries with
     * one null dynamic produce a list of two.
     */
    private void readyForTranslate(DynamicListResponse listResponseData) {
        List<DynamicHeaderResponse> ll = new ArrayList<>();
        if (listResponseData.getDynamics() != null && !listResponseData.getDynamics().isEmpty()) {
            for (DynamicHeaderResponse response : listResponseData.getDynamics()) {
                /* 过滤掉 dynamic 为 null 的数据 */
                if (response.getDynamic() == null) {
                    continue;
                }
                ll.add(response);

                if (response.getComments() != null && !response.getComments().isEmpty()) {
                    response.setComments(DynamicDetailVM.transformComments(response.getComments()));
                }
            }
        }
        // Stops the spinner on every success path, even for an empty page.
        loading.setValue(false);
        listLD.setValue(ll);
    }

    /**
     * Result of deleteComment: the updated comments on success, or the failure code.
     */
    public interface CommentDeleteInterceptListener {
        void onDeleteSuccess(DynamicCommentsResponse d);

        void onDeleteFail(int code);
    }
}

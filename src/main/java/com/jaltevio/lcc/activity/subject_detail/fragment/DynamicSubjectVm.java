/*
 * View model for a subject's dynamics feed. getDynamicList builds a paged request from curPageNum
 * and dynamicType and sends it through DynamicSubjectModel. The model answers in
 * getHomeDynamicListListener, which updates the page number and the load-more flag, then publishes
 * the filtered items via listLD. Praise, reply and delete build JSON bodies and forward them to
 * the model together with the caller's intercept listeners. Lifecycle hooks play, pause and
 * release MediaHelper in step with the screen.
 */
package com.jaltevio.lcc.activity.subject_detail.fragment;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailVM;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.fragment.dynamic.DynamicModel;
import com.jaltevio.lcc.fragment.dynamic.DynamicVM;
import com.jaltevio.lcc.fragment.dynamic.respons.AllCircleResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicListResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicTabResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.video.MediaHelper;

import java.util.ArrayList;
import java.util.List;

public class DynamicSubjectVm extends BaseViewModel implements DynamicModel.OnListener {
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();

    public MutableLiveData<List<DynamicHeaderResponse>> listLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> enableLoadMore = new MutableLiveData<>();
    /**
     * Sent as pageNum. After a successful load it is replaced by the server's page number whenever
     * that number is non-negative; nothing here advances it.
     */
    public int curPageNum = 1;

    /**
     * Sent as queryType on every list request.
     */
    public int dynamicType = 0;
    protected DynamicSubjectModel model;

    public DynamicSubjectVm(Application application) {
        super(application);
        model = new DynamicSubjectModel(this);
    }

    @Override
    public void onVMResume(LifecycleOwner owner) {
        super.onVMResume(owner);
        MediaHelper.play();
    }

    @Override
    public void onVMPause(LifecycleOwner owner) {
        super.onVMPause(owner);
        MediaHelper.pause();
    }

    @Override
    public void onVMDestroy(LifecycleOwner owner) {
        super.onVMDestroy(owner);
        MediaHelper.release();
    }

    /**
     * Acts as a toggle. An unpraised item gets a like keyed by its batchId with likeType 0. An
     * already praised item is routed to praiseDynamicCancel, which identifies the like by its
     * likeId instead.
     */
    public void praiseDynamic(DynamicCommentsResponse.DynamicStatus item, final DynamicDetailVM.PraiseInterceptListener listener) {
        if (!item.isPraised()) {
            JSONObject jo = new JSONObject();
            jo.put("batchId", item.getDynamicBatchId());
            jo.put("likeType", 0);

            loading.setValue(true);
            model.praise(jo, listener);
        } else {
            praiseDynamicCancel(item, listener);
        }
    }

    public void praiseDynamicCancel(DynamicCommentsResponse.DynamicStatus item, final DynamicDetailVM.PraiseInterceptListener listener) {
        JSONObject jo = new JSONObject();
        jo.put("likeId", item.getLikeId());

        loading.setValue(true);
        model.praiseCancel(jo, listener);
    }

    //回复动态
    public void replyDynamic(DynamicHeaderResponse dynamicResponse, String content, final DynamicDetailVM.ReplyInterceptListener listener) {
        // If there is no status or no batch id, nothing is sent and the listener is never called.
        if (dynamicResponse.getDynamicStatus() != null &&
                !TextUtils.isEmpty(dynamicResponse.getDynamicStatus().getDynamicBatchId())) {
            JSONObject jo = new JSONObject();
            jo.put("batchId", dynamicResponse.getDynamicStatus().getDynamicBatchId());
            jo.put("commentType", 0);
            jo.put("commentContent", content);

            model.reply(jo, listener);
        }
    }

    //评论回复
    public void replyComment(DynamicCommentsResponse.DynamicComment item, String content, final DynamicDetailVM.ReplyInterceptListener listener) {
        JSONObject jo = new JSONObject();
        jo.put("batchId", item.getBatchId());
        jo.put("commentType", 1);
        jo.put("commentContent", content);
        jo.put("targetId", item.getCommentId());
        // A top-level comment (commentType 0) uses its own id as firstLayer; a nested one uses its
        // parentLayer. For example, replying to top-level comment 7 sends firstLayer 7, and
        // replying to a reply under it sends 7 again.
        jo.put("firstLayer", item.getCommentType() == 0 ? item.getCommentId() : item.getParentLayer());

        model.reply(jo, listener);
    }

    public void deleteComment(DynamicCommentsResponse.DynamicComment item, final DynamicVM.CommentDeleteInterceptListener listener) {
        JSONObject jo = new JSONObject();
        jo.put("commentId", item.getCommentId());

        model.deleteComment(jo, listener);
    }

    @Override
    public void getTabDynamicListListener(int type, DynamicListResponse dynamicListResponse, ApiException e) {

    }

    @Override
    public void getHomeDynamicListListener(int type, DynamicListResponse dynamicListResponse, ApiException e) {
        // Loading is cleared for both success and failure.
        loading.setValue(false);
        if (type == 1) {
            // Load-more starts as true, is turned off if the page info reports the last page, and
            // is then forced off when the list is null or empty. For example, pageNum 3, not the
            // last page, with 10 items gives curPageNum 3 and loadMore true; the same page with 0
            // items gives false.
            boolean loadMore = true;
            if (dynamicListResponse.getPageInfo() != null) {
                if (dynamicListResponse.getPageInfo().getPageNum() >= 0) {
                    curPageNum = dynamicListResponse.getPageInfo().getPageNum();
                }
                loadMore = !dynamicListResponse.getPageInfo().isLastPage();
            }
            loadMore = dynamicListResponse.getDynamics() != null &&
                    !dynamicListResponse.getDynamics().isEmpty() && loadMore;
            enableLoadMore.setValue(loadMore);

            pretreatment(dynamicListResponse);
        }
        else {
            // On failure only finishRefresh fires; listLD and enableLoadMore keep their previous
            // values.
            finishRefresh.setValue(true);
        }
    }

    /**
     * Builds a new list each time, so listLD is replaced rather than appended to. Items whose
     * dynamic is null are dropped. Comments on the kept items are restructured in place by
     * DynamicDetailVM.transformComments. When there are no dynamics, an empty list is published.
     */
    private void pretreatment(DynamicListResponse dynamicListResponse) {
        List<DynamicHeaderResponse> list = new ArrayList<>();
        if (dynamicListResponse.getDynamics() != null &&
                !dynamicListResponse.getDynamics().isEmpty()) {
            for (DynamicHeaderResponse item : dynamicListResponse.getDynamics()) {
                if (item.getDynamic() == null)
                    continue;
                list.add(item);
                if (item.getComments() != null && !item.getComments().isEmpty())
                    item.setComments(DynamicDetailVM.transformComments(item.getComments()));
            }
        }

        loading.setValue(false);

        listLD.setValue(list);
    }

    @Override
    public void getCircleListListener(int type, AllCircleResponse dynamicListResponse, ApiException e) {

    }

    public void getCircleList() {

    }

    public void getDynamicList(String circleId, String subjectId) {
        loading.setValue(true);

        JSONObject params = new JSONObject();
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("pageNum", curPageNum);
        // The page size is fixed at 10 items.
        pageInfo.put("pageSize", 10);

        params.put("pageInfo", pageInfo);
        params.put("queryType", dynamicType);
        params.put("circleId", circleId);
        params.put("subjectId", subjectId);

        model.getDynamicList(params);
    }

    @Override
    public void getTabPageListener(int type, DynamicTabResponse dynamicTabResponse, ApiException e) {
    }
}

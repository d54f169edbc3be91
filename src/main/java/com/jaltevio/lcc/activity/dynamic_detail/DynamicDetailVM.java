/*
 * Drives the dynamic-detail page. Its public methods build JSON bodies, set loading to true and
 * call DynamicDetailModel, which answers through the OnListener methods this class implements.
 * Each of those callbacks first clears loading, returns on failure, then publishes new data into
 * the LiveData fields the page observes. The first load fills pageInfo, pageTitleStatus and
 * pageBottomStatus. Later callbacks update pageBottomStatus, commentsInfo or deleteDynamicStatus.
 * Several actions read ids or the like state from the current pageBottomStatus, so they do nothing
 * until the first load has delivered it.
 */
package com.jaltevio.lcc.activity.dynamic_detail;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicDetailResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.activity.dynamic_detail.status.DynamicTitleStatus;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;

public class DynamicDetailVM extends BaseViewModel implements DynamicDetailModel.OnListener {

    // 竖图最大高宽比
    public static final double MEDIA_MAX_ASPECT_RATIO = 1.33;
    // 横图最小高宽比
    public static final double MEDIA_MIN_ASPECT_RATIO = 0.50;

    /**
     * 头部信息和评论信息合并后的页面数据
     */
    public MutableLiveData<DynamicDetailResponse> pageInfo = new MutableLiveData<>();

    /**
     * 由 pageInfo 获得
     * 顶部标题所需的头部信息
     */
    public MutableLiveData<DynamicTitleStatus> pageTitleStatus = new MutableLiveData<>();

    /**
     * 底部状态栏的各项状态
     */
    public MutableLiveData<DynamicCommentsResponse.DynamicStatus> pageBottomStatus = new MutableLiveData<>();

    /**
     * 评论信息，在一个列表中
     */
    public MutableLiveData<ArrayList<DynamicCommentsResponse.DynamicComment>> commentsInfo = new MutableLiveData<>();

    /**
     * 删除动态
     */
    public MutableLiveData<Boolean> deleteDynamicStatus = new MutableLiveData<>();

    /**
     * Created in the constructor with this view model as its listener, so every model result
     * returns to the callbacks below.
     */
    private DynamicDetailModel model;
    public DynamicDetailVM(Application application) {
        super(application);
        model = new DynamicDetailModel(this);
    }

    /**
     * Both requests carry the batch id, and only the comments request adds the user id. The
     * combined result arrives in getDynamicDetailListener.
     */
    public void getDetail(String dynamicId, String userId) {
        JSONObject headerJson = new JSONObject();
        headerJson.put("batchId", dynamicId);
        JSONObject commentJson = new JSONObject();
        commentJson.put("batchId", dynamicId);
        commentJson.put("userId", userId);
        loading.setValue(true);
        model.getDynamicDetailInfo(headerJson, commentJson);
    }

    /**
     * Refreshes only the comments. The result lands in commentsInfo, not in pageInfo.
     */
    public void getComments(String dynamicId, String userId) {
        JSONObject json = new JSONObject();
        json.put("batchId", dynamicId);
        json.put("userId", userId);
        loading.setValue(true);
        model.getDynamicDetailComments(json);
    }

    /**
     * Comments on the dynamic itself, with commentType 0, no target, and the batch id taken from
     * the loaded bottom status. Before the first load it returns silently.
     */
    public void replyDynamic(String content) {
        if (pageBottomStatus == null || pageBottomStatus.getValue() == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("batchId", pageBottomStatus.getValue().getDynamicBatchId());
        json.put("commentType", 0);
        json.put("commentContent", content);
        loading.setValue(true);
        model.reply(json, null);
    }

    /**
     * Replies to an existing comment with commentType 1, targeting that comment's id. With an
     * intercept listener the result goes only to that listener, so loading is not set here because
     * nothing would clear it.
     */
    public void replyComment(
            DynamicCommentsResponse.DynamicComment comment,
            String content,
            ReplyInterceptListener replyInterceptListener
            ) {
        JSONObject json = new JSONObject();
        json.put("batchId", comment.getBatchId());
        json.put("commentType", 1);
        json.put("commentContent", content);
        json.put("targetId", comment.getCommentId());
        // firstLayer names the top-level comment of the thread: a type-0 comment is its own top,
        // while a reply passes on its parent layer. Example: replying to top-level comment 7 sends
        // 7, and replying to a reply whose parent layer is 7 also sends 7.
        json.put("firstLayer", comment.getCommentType() == 0 ? comment.getCommentId(): comment.getParentLayer());
        if (replyInterceptListener == null) {
            loading.setValue(true);
        }
        model.reply(json, replyInterceptListener);
    }

    /**
     * Toggles the like on the dynamic from the current isPraised flag. If it is not liked, this
     * sends a like with likeType 0; if it is, it hands off to praiseDynamicCancel.
     */
    public void praiseDynamic() {
        if (pageBottomStatus == null || pageBottomStatus.getValue() == null) {
            return;
        }
        if (!pageBottomStatus.getValue().isPraised()) {
            JSONObject json = new JSONObject();
            json.put("batchId", pageBottomStatus.getValue().getDynamicBatchId());
            json.put("likeType", 0);
            loading.setValue(true);
            model.praise(json, null);
        } else {
            praiseDynamicCancel();
        }
    }

    /**
     * Same toggle for a comment, using likeType 1 with the comment id as the target. The comment's
     * own isPraised flag picks the direction, and the intercept listener is passed through to
     * either call.
     */
    public void praiseComment(
            DynamicCommentsResponse.DynamicComment comment,
            PraiseInterceptListener praiseInterceptListener
    ) {
        if (!comment.isPraised()) {
            JSONObject json = new JSONObject();
            json.put("batchId", comment.getBatchId());
            json.put("likeType", 1);
            json.put("targetId", comment.getCommentId());
            if (praiseInterceptListener == null) {
                loading.setValue(true);
            }
            model.praise(json, praiseInterceptListener);
        } else {
            praiseCommentCancel(comment, praiseInterceptListener);
        }
    }

    public void praiseDynamicCancel() {
        if (pageBottomStatus == null || pageBottomStatus.getValue() == null) {
            return;
        }
        // Cancelling sends only the likeId held in the current bottom status, not the batch id.
        JSONObject json = new JSONObject();
        json.put("likeId", pageBottomStatus.getValue().getLikeId());
        loading.setValue(true);
        model.praiseCancel(json, null);
    }

    /**
     * Cancels a comment like by its likeId. As in praiseComment, loading is set only when no
     * intercept listener will take the result.
     */
    public void praiseCommentCancel(
            DynamicCommentsResponse.DynamicComment comment,
            PraiseInterceptListener praiseInterceptListener
    ) {
        JSONObject json = new JSONObject();
        json.put("likeId", comment.getLikeId());
        if (praiseInterceptListener == null) {
            loading.setValue(true);
        }
        model.praiseCancel(json, praiseInterceptListener);
    }

    /**
     * Sends batchDelete true along with the circle and dynamic ids. Success shows only as
     * deleteDynamicStatus becoming true.
     */
    public void deleteDynamic(String circleId, String dynamicId) {
        JSONObject json = new JSONObject();
        json.put("dynamicId", dynamicId);
        json.put("circleId", circleId);
        json.put("batchDelete", true);
        loading.setValue(true);
        model.deleteDynamic(json);
    }

    /**
     * The answer's comments and status are applied in deleteCommentListener.
     */
    public void deleteComment(int commentId) {
        JSONObject json = new JSONObject();
        json.put("commentId", commentId);
        loading.setValue(true);
        model.deleteComment(json);
    }

    /**
     * Records a share of the loaded dynamic, and the returned state replaces pageBottomStatus.
     */
    public void shareDynamic() {
        if (pageBottomStatus == null || pageBottomStatus.getValue() == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("batchId", pageBottomStatus.getValue().getDynamicBatchId());
        loading.setValue(true);
        model.shareDynamic(json);
    }

    /**
     * 内部使用
     * @param headerResponse DynamicHeaderResponse
     * @return DynamicTitleStatus
     */
    private DynamicTitleStatus transformPageTitleStatus(DynamicHeaderResponse headerResponse) {
        DynamicTitleStatus status = new DynamicTitleStatus();
        // Without a circle, an empty title status is returned rather than null, so observers still
        // receive an object.
        if (headerResponse.getCircle() == null) {
            return status;
        }
        status.setCircleName(headerResponse.getCircle().getCircleName());
        status.setCircleTime(headerResponse.getCircle().getPublishInfo());
        status.setCircleImgUrl(headerResponse.getCircle().getCircleLatestPhotoUrl());
        return status;
    }

    /**
     * Filters the list and sets reply counts without reordering. Entries before the first master
     * comment are dropped, and every later entry is kept in order. When a later master is reached,
     * the previous master's replyCount becomes the number of entries between them. When the list
     * ends on a reply, the current master's count becomes the number of entries after it. Example,
     * with M a master and R a reply: [R, M, R, R, M, R] returns [M, R, R, M, R]. The first M gets
     * 4 - 1 - 1 = 2, and the second gets 5 - 4 = 1. A null or empty list is returned as is, and a
     * list with no master yields an empty list.
     */
    public static ArrayList<DynamicCommentsResponse.DynamicComment> transformComments(ArrayList<DynamicCommentsResponse.DynamicComment> comments) {
        if (comments == null || comments.isEmpty()) {
            return comments;
        }
        ArrayList<DynamicCommentsResponse.DynamicComment> transformComments = new ArrayList<>();
        boolean hasFirstMasterComment = false;
        int indexMaster = 0;
        for (int i = 0; i < comments.size(); i++) {
            DynamicCommentsResponse.DynamicComment comment = comments.get(i);
            if (!hasFirstMasterComment && comment.isMasterComment()) {
                hasFirstMasterComment = true;
                indexMaster = i;
                transformComments.add(comment);
            } else if (hasFirstMasterComment) {
                transformComments.add(comment);
                if (comment.isMasterComment() && i > indexMaster) {
                    // 并且不是第一个主评论
                    // 重设主评论被回复数量
                    comments.get(indexMaster).setReplyCount(i - indexMaster - 1);
                    indexMaster = i; // 重新进行计数
                } else if (i == comments.size() - 1) {
                    if (comment.isMasterComment()) {
                        // 主评论单独一条的情况
                        comments.get(indexMaster).setReplyCount(0);
                    } else {
                        // 主评论捆绑众多复评情况，最后一条必定是复评
                        comments.get(indexMaster).setReplyCount(i - indexMaster);
                    }
                }
            }
        }
        return transformComments;
    }

    /**
     * 内部使用
     * @param dynamicDetailResponse DynamicDetailResponse
     * @return DynamicStatus
     */
    private DynamicCommentsResponse.DynamicStatus transformPageBottomStatus(DynamicDetailResponse dynamicDetailResponse) {
        DynamicHeaderResponse headerResponse = dynamicDetailResponse.getHeaderInfo();
        DynamicCommentsResponse commentsResponse = dynamicDetailResponse.getCommentsInfo();
        DynamicCommentsResponse.DynamicStatus status = new DynamicCommentsResponse.DynamicStatus();
        if (headerResponse.getDynamic() == null || commentsResponse.getDynamicStatus() == null) {
            return status;
        }
        // 加入 resources 资源 ID 集合
        ArrayList<String> resourceIds = new ArrayList<>();
        if (headerResponse.getDynamic().getResources() != null) {
            for (Resource resource: headerResponse.getDynamic().getResources()) {
                if (!TextUtils.isEmpty(resource.getResourceId())) {
                    resourceIds.add(resource.getResourceId());
                }
            }
        }
        commentsResponse.getDynamicStatus().setResources(resourceIds);
        return commentsResponse.getDynamicStatus();
    }

    @Override
    public void getDynamicDetailListener(
            int resultCode,
            DynamicDetailResponse dynamicDetailResponse,
            ApiException exception
    ) {
        // Loading is cleared before the result check, so a failed request does not leave it set.
        loading.setValue(false);
        if (resultCode == 0) {
            return;
        }

        DynamicHeaderResponse headerResponse = dynamicDetailResponse.getHeaderInfo();
        // The list is filtered first and the header's comment size is taken from the filtered
        // list, so dropped leading entries are not counted.
        if (dynamicDetailResponse.getCommentsInfo() != null && dynamicDetailResponse.getCommentsInfo().getComments() != null) {
            dynamicDetailResponse.getCommentsInfo().setComments(transformComments(dynamicDetailResponse.getCommentsInfo().getComments()));
            // 在这里同步评论数量统计
            headerResponse.setCommentSize(dynamicDetailResponse.getCommentsInfo().getComments() == null ? 0:
                    dynamicDetailResponse.getCommentsInfo().getComments().size());
        }

        /**
         * 图片/视频相关展示大小计算
         */
        int width = ScreenUtils.getAppScreenWidth();
        int height;
        // The bounds and the in-range height all scale with screen width.
        // Example, 1080 px wide: maxHeight = (int)(1080 * 1.33) = 1436 and minHeight = 540. A
        // ratio of 0.75 gives 810, 2.0 gives 1436, and 0.4 gives 540.
        int maxHeight = (int) (width * MEDIA_MAX_ASPECT_RATIO);
        int minHeight = (int) (width * MEDIA_MIN_ASPECT_RATIO);
        ArrayList<Resource> resources = new ArrayList<>();
        // Media sizes are set only when the dynamic has a resource list. Otherwise this method
        // leaves them unset, and resources stays empty.
        if (headerResponse.getDynamic() != null && headerResponse.getDynamic().getResources() != null) {
            // The copy is a new list that holds the same Resource objects, so the circle id set
            // below lands on the header's own resources.
            resources = new ArrayList<>(headerResponse.getDynamic().getResources());
            // The aspect ratio is height over width. A non-positive value is written back as 1,
            // giving a square area, for example 1080 by 1080.
            if (headerResponse.getDynamic().getAspectRatio() <= 0) {
                headerResponse.getDynamic().setAspectRatio(1);
            }
            if (headerResponse.getDynamic().getAspectRatio() > MEDIA_MAX_ASPECT_RATIO) {
                height = maxHeight;
            } else if (headerResponse.getDynamic().getAspectRatio() < MEDIA_MIN_ASPECT_RATIO) {
                height = minHeight;
            } else {
                height = (int) (width * headerResponse.getDynamic().getAspectRatio());
            }
            // 设置动态资源长宽
            headerResponse.setMaxMediaWidthInPixel(width);
            headerResponse.setMaxMediaHeightInPixel(height);
        }

        // 设置 Resource 圈子 ID 传递下去
        if (headerResponse.getCircle() != null && headerResponse.getCircle().getCircleId() != null && !TextUtils.isEmpty(headerResponse.getCircle().getCircleId())) {
            String circleId = headerResponse.getCircle().getCircleId();
            for (int i = 0; i < resources.size(); i++) {
                resources.get(i).setCircleId(circleId);
            }
        }

        // 各区域数据初始化
        pageTitleStatus.setValue(transformPageTitleStatus(headerResponse));
        // The bottom status is replaced only when the response carries one; otherwise any earlier
        // value is kept.
        if (dynamicDetailResponse.getCommentsInfo() != null && dynamicDetailResponse.getCommentsInfo().getDynamicStatus() != null) {
            pageBottomStatus.setValue(dynamicDetailResponse.getCommentsInfo().getDynamicStatus());
        }

        // pageInfo is set last, so observers reacting to it find the title and bottom status
        // already updated. The comments travel inside pageInfo here, and commentsInfo is not set
        // by this load.
        pageInfo.setValue(dynamicDetailResponse);
    }

    @Override
    public void getDynamicCommentsListener(
            int resultCode,
            DynamicCommentsResponse commentsResponse,
            ApiException exception
    ) {
        loading.setValue(false);
        if (resultCode == 0) {
            return;
        }
        // A null response or null list leaves commentsInfo untouched.
        if (commentsResponse != null) {
            if (commentsResponse.getComments() != null) {
                commentsInfo.setValue(transformComments(commentsResponse.getComments()));
            }
        }
    }

    @Override
    public void replyListener(
            int resultCode,
            DynamicCommentsResponse commentsResponse,
            ApiException exception
    ) {
        loading.setValue(false);
        if (resultCode == 0) {
            return;
        }
        // The status and the comment list are applied independently, each only if present in the
        // response.
        if (commentsResponse != null) {
            if (commentsResponse.getDynamicStatus() != null) {
                pageBottomStatus.setValue(commentsResponse.getDynamicStatus());
            }
            if (commentsResponse.getComments() != null) {
                commentsInfo.setValue(transformComments(commentsResponse.getComments()));
            }
        }
    }

    @Override
    public void praiseListener(
            int resultCode,
            DynamicStateResponse dynamicStateResponse,
            ApiException exception
    ) {
        loading.setValue(false);
        if (resultCode == 0) {
            return;
        }
        // The new state replaces pageBottomStatus, so the next praiseDynamic call toggles from it.
        if (dynamicStateResponse != null && dynamicStateResponse.getDynamicStatus() != null) {
            pageBottomStatus.setValue(dynamicStateResponse.getDynamicStatus());
        }
    }

    @Override
    public void praiseCancelListener(
            int resultCode,
            DynamicStateResponse dynamicStateResponse,
            ApiException exception
    ) {
        loading.setValue(false);
        if (resultCode == 0) {
            return;
        }
        // Unliking publishes its state the same way as liking.
        if (dynamicStateResponse != null && dynamicStateResponse.getDynamicStatus() != null) {
            pageBottomStatus.setValue(dynamicStateResponse.getDynamicStatus());
        }
    }

    @Override
    public void deleteDynamicListener(int resultCode, ApiResponse dynamicStateResponse, ApiException exception) {
        loading.setValue(false);
        if (resultCode == 0) {
            return;
        }
        // Any non-null response counts as success. deleteDynamicStatus is only ever set to true
        // here, never reset.
        if (dynamicStateResponse != null) {
            deleteDynamicStatus.setValue(true);
        }
    }

    @Override
    public void deleteCommentListener(int resultCode, DynamicCommentsResponse dynamicCommentsResponse, ApiException exception) {
        loading.setValue(false);
        if (resultCode == 0) {
            return;
        }
        // Handled like a reply: the status and the filtered list are each applied if present.
        if (dynamicCommentsResponse != null) {
            if (dynamicCommentsResponse.getDynamicStatus() != null) {
                pageBottomStatus.setValue(dynamicCommentsResponse.getDynamicStatus());
            }
            if (dynamicCommentsResponse.getComments() != null) {
                commentsInfo.setValue(transformComments(dynamicCommentsResponse.getComments()));
            }
        }
    }

    @Override
    public void shareDynamicListener(int resultCode, DynamicStateResponse dynamicStateResponse, ApiException exception) {
        loading.setValue(false);
        if (resultCode == 0) {
            return;
        }
        if (dynamicStateResponse != null && dynamicStateResponse.getDynamicStatus() != null) {
            pageBottomStatus.setValue(dynamicStateResponse.getDynamicStatus());
        }
    }

    /**
     * Lets a caller take reply results itself. When it is given, the view model's LiveData and
     * loading are not touched, and failures arrive as code 0 without the exception.
     */
    public interface ReplyInterceptListener {
        void onReplySuccess(DynamicCommentsResponse commentsResponse);
        void onReplyFail(int resultCode);
    }


    /**
     * Serves both liking and unliking a comment. isPraise is true for a like and false for a
     * cancel, and failures arrive as code 0.
     */
    public interface PraiseInterceptListener {
        void onPriseSuccess(boolean isPraise, DynamicStateResponse dynamicStateResponse);
        void onPriseFail(int resultCode);
    }

}

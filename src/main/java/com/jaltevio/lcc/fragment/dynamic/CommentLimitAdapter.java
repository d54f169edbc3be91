/*
 * Adapter for a dynamic's comments, laid out as one flat list of master comments and their
 * replies. Each row inflates both a master block and a sub block, and convert shows one of them.
 * The view fields are reassigned on every bind, so the handle* methods must only run from convert,
 * right after that assignment. showMoreCache maps a master comment ID to whether its replies are
 * collapsed; collapsed replies beyond index 2 are hidden. Row clicks go to the InteractionClick
 * callback, which edits the comment when the current user wrote it and replies to it otherwise.
 */
package com.jaltevio.lcc.fragment.dynamic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.IconMarginSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse.DynamicComment;
import com.jaltevio.lcc.entity.User;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentLimitAdapter extends BaseQuickAdapter<DynamicComment, BaseViewHolder> {

    /**
     * These views belong to whichever row was bound last, not to any one row.
     */
    RelativeLayout rlMasterCommentContainer;
    ImageView imgMasterAvatar;
    TextView tvMasterName;
    AppCompatTextView tvMasterComment;
    RelativeLayout rlSubCommentContainer;
    ImageView imgSubAvatar;
    TextView tvSubName;
    AppCompatTextView tvSubComment;
    private InteractionClick interactionClick;
    /**
     * Read once when the adapter is built; later changes to the stored user are not seen by the
     * click handlers.
     */
    private User curUser = SpDataManager.getUser();
    /**
     * Keyed by comment ID. In this class only handleMasterComment writes to it, and it only writes
     * true for IDs not already present.
     */
    private SparseArray<Boolean> showMoreCache = new SparseArray<>();


    /**
     * layoutResId is ignored; the comment item layout is always used.
     */
    public CommentLimitAdapter(int layoutResId, @Nullable List<DynamicComment> data) {
        super(R.layout.item_dynamic_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicComment item) {

        rlMasterCommentContainer = helper.getView(R.id.rl_master_comment_container);
        // Every optional block is hidden first because holders are recycled; the branch below then
        // reveals only the part this row needs. The praise and more-comments blocks stay hidden on
        // every row.
        rlMasterCommentContainer.setVisibility(View.GONE);

        imgMasterAvatar = helper.getView(R.id.img_master_avatar);
        tvMasterName = helper.getView(R.id.tv_master_name);
        tvMasterComment = helper.getView(R.id.tv_master_comment);

        LinearLayout llMasterPraiseContainer = helper.getView(R.id.ll_master_praise_container);
        llMasterPraiseContainer.setVisibility(View.GONE);

        rlSubCommentContainer = helper.getView(R.id.rl_sub_comment_container);
        rlSubCommentContainer.setVisibility(View.GONE);

        imgSubAvatar = helper.getView(R.id.img_sub_avatar);
        tvSubName = helper.getView(R.id.tv_sub_name);
        tvSubComment = helper.getView(R.id.tv_sub_comment);

        LinearLayout llSubPraiseContainer = helper.getView(R.id.ll_sub_praise_container);
        llSubPraiseContainer.setVisibility(View.GONE);

        LinearLayout llMoreComments = helper.getView(R.id.ll_more_comments);
        llMoreComments.setVisibility(View.GONE);

        int curPosition = helper.getAdapterPosition();

        if (item.isMasterComment()) {
            rlMasterCommentContainer.setVisibility(View.VISIBLE);
            handleMasterComment(curPosition, item);
        } else {
            // This steps back indexInMaster + 1 rows from the reply. For example, a reply at
            // position 7 with indexInMaster 2 reads row 4, and that row's comment ID is the key
            // looked up in the cache.
            DynamicComment firstSubComment = getItem(curPosition - item.getIndexInMaster() - 1);
            boolean showMore;
            // No cache entry yet counts as collapsed, so replies are trimmed before their master
            // row has been bound.
            if (showMoreCache.get(firstSubComment.getCommentId()) == null) {
                showMore = true;
            } else {
                showMore = showMoreCache.get(firstSubComment.getCommentId());
            }
            rlSubCommentContainer.setVisibility(View.VISIBLE);
            handleSubComment(curPosition, showMore, item);
        }


    }

    private void handleSubComment(int curPosition, boolean showMore, DynamicComment item) {
        // Collapsed threads keep only replies whose indexInMaster is 0, 1 or 2. The early return
        // also skips the avatar, name and click setup for hidden rows.
        if (showMore && item.getIndexInMaster() > 2) {
            rlSubCommentContainer.setVisibility(View.GONE);
            return;
        }

        Glide.with(mContext)
                .load(item.getAvatarUrl())
                .placeholder(R.drawable.imageol)
                .circleCrop()
                .into(imgSubAvatar);

        tvSubName.setText(item.getCreatorName());

        rlSubCommentContainer.setOnClickListener(v ->{

            if (interactionClick == null) return;
            // The lambda captures this row's item, while interactionClick is read at click time,
            // so a callback set after binding still receives clicks.
            if (item.getCreatorId().equals(curUser.getUserId())) {
                interactionClick.onEditCommentListener(item);
            } else {
                interactionClick.onReplyCommentListener(item);
            }
        });

        // An empty body leaves whatever text the recycled view last held.
        if (TextUtils.isEmpty(item.getContent())) return;

        if (!TextUtils.isEmpty(item.getTargetUserName())) {
            handleSubCommentWithTarget(tvSubComment, item);
            return;
        }

        int contentLength = item.getContent().length();

        // Two spaces separate the body from the timestamp, and the grey 10sp span covers both
        // spaces and the time.
        String content = "  " + item.getCreateTime();

        int spanLength = content.length();
        SpannableString span = new SpannableString(item.getContent() + content);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#A9A9A9")), contentLength, contentLength + spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(10)), contentLength, contentLength + spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvSubComment.setText(span);

    }

    private void handleSubCommentWithTarget(TextView tvSubComment, DynamicComment item) {

        String targetUserName = item.getTargetUserName();
        String content = item.getContent();
        String createTime = item.getCreateTime();

        // For example, target "Ann", content "hi" and time "12:00" give "回复 Ann: hi  12:00".
        SpannableString span = new SpannableString("回复 " + targetUserName + ": " + content + "  " + createTime);
        // 回复
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int addOne = 1;
        int spacing = 1;

        // _xxx
        int nameStart = 3 + addOne;
        int nameEnd = nameStart + item.getTargetUserName().length();
        // With "Ann", nameStart is 4 and nameEnd is 7. The grey span runs from 3 to 7, which
        // covers "Ann:" with its colon.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#A9A9A9")), nameStart - addOne, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // content_
        int contentStart = nameEnd + spacing;
        // This adds one spacing more than the body's length. In the example the black span runs
        // from 8 to 11, which covers "hi" and one trailing space.
        int contentEnd = contentStart + item.getContent().length() + spacing;
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), contentStart, contentEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // time
        int timeStart = contentEnd + spacing;
        // In the example timeStart is 12 and timeEnd is 17, which is exactly "12:00", shown grey
        // at 10sp.
        int timeEnd = timeStart + item.getCreateTime().length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#A9A9A9")), timeStart, timeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(10)), timeStart, timeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvSubComment.setText(span);

    }

    private void handleMasterComment(int curPosition, DynamicComment item) {

        // Registers the thread as collapsed the first time its master row is bound; an existing
        // value is kept.
        if (showMoreCache.get(item.getCommentId()) == null) {
            showMoreCache.put(item.getCommentId(), true);
        }

        Glide.with(mContext)
                .load(item.getAvatarUrl())
                .placeholder(R.drawable.imageol)
                .circleCrop()
                .into(imgMasterAvatar);

        tvMasterName.setText(item.getCreatorName());
        rlMasterCommentContainer.setOnClickListener(v -> {

            if (interactionClick == null) return;
            if (item.getCreatorId().equals(curUser.getUserId())) {
                interactionClick.onEditCommentListener(item);
            } else {
                interactionClick.onReplyCommentListener(item);
            }

        });

        if (TextUtils.isEmpty(item.getContent())) return;

        // Without a timestamp the body is shown plain, with none of the styling below.
        if (TextUtils.isEmpty(item.getCreateTime())) {
            tvMasterComment.setText(item.getContent());
            return;
        }

        int contentLength = item.getContent().length();
        String time = "  " + item.getCreateTime();
        int spanLength = time.length();

        SpannableString span = new SpannableString(item.getContent() + time);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#A9A9A9")), contentLength, contentLength + spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(10)), contentLength, contentLength + spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is at least the body plus two spaces, so indices 2 to 3 always exist.
        // IconMarginSpan is a leading-margin span, so the 1px bitmap and the 4sp pad indent the
        // paragraph rather than style those characters.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        IconMarginSpan imgSpan = new IconMarginSpan(bitmap, ConvertUtils.sp2px(4));
        span.setSpan(imgSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMasterComment.setText(span);

    }

    /**
     * Until this is set, clicks on comment rows do nothing.
     */
    public void setInteractionClick(InteractionClick interactionClick) {
        this.interactionClick = interactionClick;
    }

    public interface InteractionClick {
        void onEditCommentListener(DynamicComment comment);

        void onReplyCommentListener(DynamicComment comment);
    }


}

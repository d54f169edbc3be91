/*
 * Shows a dynamic's comments as a list with two row kinds, master comments and replies, both drawn
 * from one layout. convert hides the unused half, fills the avatar, name, styled text and like
 * state, and sets up two click targets. The row opens edit for the current user's own comments and
 * reply for anyone else's. The like area reports the row's data index. The screen gets all actions
 * through InteractionClick, and taps do nothing until setInteractionClick has been called.
 */
package com.jaltevio.lcc.activity.dynamic_detail;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse.DynamicComment;
import com.jaltevio.lcc.entity.User;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * All comments of a dynamic as a flat list: a master comment is followed by its replies. Unlike
 * CommentLimitAdapter nothing is collapsed, and every row has its own like button.
 */
public class DynamicCommentsAdapter extends BaseQuickAdapter<DynamicComment, BaseViewHolder> {

    /**
     * Null until the screen sets it. Both click handlers check it first.
     */
    private InteractionClick interactionClick;
    /**
     * Own comments open edit, others open reply; the user is read once when the adapter is built.
     */
    private User curUser = SpDataManager.getUser();

    /**
     * Uses the list passed in as the adapter's data, holding it by reference.
     */
    public DynamicCommentsAdapter(ArrayList<DynamicComment> data) {
        super(R.layout.item_dynamic_comment, data);
    }

    public void setInteractionClick(InteractionClick interactionClick) {
        this.interactionClick = interactionClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicComment item) {
        RelativeLayout rlMaster = helper.getView(R.id.rl_master_comment_container);
        RelativeLayout rlSub = helper.getView(R.id.rl_sub_comment_container);
        LinearLayout llMoreComments = helper.getView(R.id.ll_more_comments);
        // The "more comments" row is always hidden, because this list shows every reply.
        llMoreComments.setVisibility(View.GONE);

        // One layout holds both row kinds; the unused one is hidden because holders are recycled.
        boolean master = item.isMasterComment();
        rlMaster.setVisibility(master ? View.VISIBLE : View.GONE);
        rlSub.setVisibility(master ? View.GONE : View.VISIBLE);

        ImageView imgAvatar;
        TextView tvName;
        AppCompatTextView tvComment;
        LinearLayout llPraise;
        ImageView imgPraise;
        TextView tvPraiseCount;
        View container;
        // Picks one matching set of views so that the code below fills either row kind the same
        // way.
        if (master) {
            container = rlMaster;
            imgAvatar = helper.getView(R.id.img_master_avatar);
            tvName = helper.getView(R.id.tv_master_name);
            tvComment = helper.getView(R.id.tv_master_comment);
            llPraise = helper.getView(R.id.ll_master_praise_container);
            imgPraise = helper.getView(R.id.img_master_praise);
            tvPraiseCount = helper.getView(R.id.tv_master_praise_count);
        } else {
            container = rlSub;
            imgAvatar = helper.getView(R.id.img_sub_avatar);
            tvName = helper.getView(R.id.tv_sub_name);
            tvComment = helper.getView(R.id.tv_sub_comment);
            llPraise = helper.getView(R.id.ll_sub_praise_container);
            imgPraise = helper.getView(R.id.img_sub_praise);
            tvPraiseCount = helper.getView(R.id.tv_sub_praise_count);
        }

        // Round avatar, with a placeholder while it loads or when no URL is given.
        Glide.with(mContext)
                .load(item.getAvatarUrl())
                .placeholder(R.drawable.imageol)
                .circleCrop()
                .into(imgAvatar);
        tvName.setText(item.getCreatorName());
        tvComment.setText(commentText(item, master));

        // Set visible on every bind because the layout might hide it.
        llPraise.setVisibility(View.VISIBLE);
        imgPraise.setImageResource(item.isPraised() ? R.drawable.icon_like : R.drawable.icon_dislike);
        // A count of 0 shows an empty label rather than "0".
        tvPraiseCount.setText(item.getPraisedCount() > 0 ? String.valueOf(item.getPraisedCount()) : "");

        // The listener captures this item. Setting it on every bind replaces the one from the
        // row's previous item.
        container.setOnClickListener(v -> {
            if (interactionClick == null) return;
            // Compares the creator id with the user read when the adapter was built. A later
            // account change is not picked up.
            if (item.getCreatorId().equals(curUser.getUserId())) {
                interactionClick.onEditCommentListener(item);
            } else {
                interactionClick.onReplyCommentListener(item);
            }
        });
        llPraise.setOnClickListener(v -> {
            if (interactionClick == null) return;
            // The position is read at click time and counts data rows only, not the header.
            interactionClick.onPraiseCommentListener(v, helper.getAdapterPosition() - getHeaderLayoutCount(), item);
        });
    }

    /**
     * The content, with "回复 name: " in front for a reply to a named user, followed by the time
     * in small grey type.
     */
    private CharSequence commentText(DynamicComment item, boolean master) {
        // A null content is treated as empty so that the length sums below stay valid.
        String content = item.getContent() == null ? "" : item.getContent();
        String prefix = "";
        // Master comments never get a prefix, even when they have a target user.
        if (!master && !TextUtils.isEmpty(item.getTargetUserName())) {
            prefix = "回复 " + item.getTargetUserName() + ": ";
        }
        // Two spaces separate the time from the content. An empty time adds nothing, so no time
        // spans are applied.
        String time = TextUtils.isEmpty(item.getCreateTime()) ? "" : "  " + item.getCreateTime();
        SpannableString span = new SpannableString(prefix + content + time);
        if (prefix.length() > 0) {
            // Starts at 3 to skip the three characters of "回复 ". For prefix "回复 ab: " (length 7),
            // the characters 3 to 7, "ab: ", turn grey.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#A9A9A9")), 3, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // With that prefix and content "hi", the time starts at index 9 and runs to the end of the
        // text.
        int timeStart = prefix.length() + content.length();
        if (time.length() > 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#A9A9A9")), timeStart, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size is converted from sp to pixels, so the time keeps a 10sp size at any screen
            // density.
            span.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(10)), timeStart, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Implemented by the screen. Each callback gets the comment, and the like callback also gets
     * the tapped view and the data index.
     */
    public interface InteractionClick {
        void onPraiseCommentListener(View view, int position, DynamicComment comment);

        void onEditCommentListener(DynamicComment comment);

        void onReplyCommentListener(DynamicComment comment);
    }
}

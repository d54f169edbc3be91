/*
 * Renders each message row: the avatar, name, time and content, plus a preview of the referenced
 * post made of text and a horizontal strip of resource thumbnails. Labels and the visibility of
 * the action bar depend on the groupId set by the host. Taps on the preview, reply and praise
 * areas are forwarded to the OnItemClick callback. The nested ResourceListAdapter draws square
 * thumbnails with a "+N" overlay, and one instance is reused per recycled row.
 */
package com.jaltevio.lcc.activity.msg_list;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_message.CircleMessageResponse;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.view.VerticalDividerItemDecoration;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<CircleMessageResponse.Message, BaseViewHolder> {
    /**
     * May be null, in which case every tap handler below does nothing.
     */
    private OnItemClick onItemClick;
    /**
     * Computed once when the adapter is built: the screen width minus 106 dp, split six ways. For
     * example, a 1080 px screen at density 3 gives (1080 - 318) / 6 = 127 px.
     */
    private int resourceWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(106)) / 6;
    /**
     * Only "3" and "4" change the row; for any other value the action label and the visibility of
     * the content and action bar are left as the row view already has them.
     */
    private String groupId;

    public interface OnItemClick {
        void onComment(int position, CircleMessageResponse.Message message);
        void onPraise(boolean isLike, int position, CircleMessageResponse.Message message);
        void onDynamicIntent(CircleMessageResponse.Message message);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public MessageListAdapter() {
        // Passes null so the base adapter starts without data until the host supplies a page.
        this(null);
    }

    public MessageListAdapter(List<CircleMessageResponse.Message> data) {
        super(R.layout.item_message_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleMessageResponse.Message item) {
        ImageView imgAvatar = helper.getView(R.id.img_avatar);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvAction = helper.getView(R.id.tv_action);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);
        LinearLayout llDisplay = helper.getView(R.id.ll_display);
        TextView tvDisplay = helper.getView(R.id.tv_display);
        RecyclerView rvResources = helper.getView(R.id.rv_resources);
        LinearLayout llReply = helper.getView(R.id.ll_reply);
        RelativeLayout rl_action = helper.getView(R.id.rl_action);
        ImageView imgLike = helper.getView(R.id.img_like);
        LinearLayout llPraise = helper.getView(R.id.ll_praise);
        View view_line = helper.getView(R.id.view_line);

        // Every row except the last shows a divider. With 5 items, positions 0 to 3 show it and
        // position 4 hides it.
        if (helper.getAdapterPosition() < getData().size() - 1) {
            view_line.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.GONE);
        }

        Glide.with(imgAvatar.getContext())
                .load(item.getAvatar())
                .circleCrop()
                .placeholder(R.drawable.imageol)
                .into(imgAvatar);

        tvName.setText(item.getTitle());
        tvTime.setText(item.getCreateTime());
        tvContent.setText(item.getContent());

        // Group "3" shows the content and the reply and praise bar; the label depends on whether
        // the sub-type is 2, and the like icon follows isLike.
        if ("3".equals(groupId)) {
            if (item.getSubType() == 2) {
                tvAction.setText("回复了");
            } else {
                tvAction.setText("发表评论");
            }
            tvContent.setVisibility(View.VISIBLE);
            rl_action.setVisibility(View.VISIBLE);
            if (item.isLike()) {
                Glide.with(imgAvatar.getContext())
                        .load(R.drawable.icon_like)
                        .into(imgLike);
            } else {
                Glide.with(imgAvatar.getContext())
                        .load(R.drawable.icon_dislike)
                        .into(imgLike);
            }
        } else if ("4".equals(groupId)) {
            // Group "4" hides the content and the whole action bar, so these rows offer no reply
            // or praise.
            tvAction.setText("点赞了");
            tvContent.setVisibility(View.GONE);
            rl_action.setVisibility(View.GONE);
        }

        // The preview is hidden only when there are neither resources nor introduce text. With
        // thumbnails the text is limited to 1 line, and without them to 3 lines.
        boolean hasResources = item.getResources() != null && item.getResources().size() > 0;
        boolean hasText = !TextUtils.isEmpty(item.getIntroduce());
        if (!hasResources && !hasText) {
            llDisplay.setVisibility(View.GONE);
        } else {
            llDisplay.setVisibility(View.VISIBLE);
            rvResources.setVisibility(hasResources ? View.VISIBLE : View.GONE);
            tvDisplay.setVisibility(hasText ? View.VISIBLE : View.GONE);
            tvDisplay.setMaxLines(hasResources ? 1 : 3);
            // Sub-type 2 marks the preview text with a fixed prefix before the introduce text.
            if (item.getSubType() == 2) {
                tvDisplay.setText("[我的评论]" + item.getIntroduce());
            } else {
                tvDisplay.setText(item.getIntroduce());
            }

            if (hasResources) {
                RecyclerView.ItemAnimator itemAnimator = rvResources.getItemAnimator();
                if (itemAnimator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                }
                // The nested adapter is created once per row view, together with its layout
                // manager and a 2 dp transparent divider. A recycled row only swaps in new data,
                // so dividers do not pile up.
                RecyclerView.Adapter adapter = rvResources.getAdapter();
                if (adapter == null) {
                    adapter = new ResourceListAdapter(item.getResources(), resourceWidth);
                    rvResources.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    VerticalDividerItemDecoration decoration = new VerticalDividerItemDecoration.Builder(mContext)
                            .color(Color.TRANSPARENT)
                            .sizeResId(R.dimen.d_2dp)
                            .build();
                    rvResources.addItemDecoration(decoration);
                    rvResources.setAdapter(adapter);
                } else {
                    ((ResourceListAdapter) adapter).setNewData(item.getResources());
                }
                ((ResourceListAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (onItemClick != null) {
                            onItemClick.onDynamicIntent(item);
                        }
                    }
                });
            }
        }
        // Attached on every bind, even when the preview is hidden, so it always points at the
        // current item.
        llDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onDynamicIntent(item);
                }
            }
        });
        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The position is read when the tap happens, not at bind time, so it stays
                    // right after rows are inserted or removed.
                    onItemClick.onComment(helper.getAdapterPosition(), item);
                }
            }
        });
        llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Sends the opposite of the current flag as the requested state; the activity
                    // toggles the flag on success.
                    onItemClick.onPraise(!item.isLike(), helper.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * Shows a post's resources as square thumbnails of a fixed side length supplied by the outer
     * adapter.
     */
    public static class ResourceListAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {
        protected int itemWidth;

        public ResourceListAdapter(List<Resource> data, int itemWidth) {
            super(R.layout.item_resource_layout, data);
            this.itemWidth = itemWidth;
        }

        @Override
        protected void convert(BaseViewHolder helper, Resource item) {
            FrameLayout fl_container = helper.getView(R.id.fl_container);
            ImageView img_resource = helper.getView(R.id.img_resource);
            FrameLayout fl_shadow = helper.getView(R.id.fl_shadow);
            TextView tv_count = helper.getView(R.id.tv_count);

            ViewGroup.LayoutParams params = fl_container.getLayoutParams();
            // Width and height both use itemWidth, so every thumbnail is square.
            params.width = itemWidth;
            params.height = itemWidth;
            fl_container.setLayoutParams(params);

            Glide.with(img_resource.getContext())
                    .load(item.getThumbnailUrl100())
                    .centerCrop()
                    .placeholder(R.drawable.imageol)
                    .into(img_resource);
            // A positive count shows the shadow overlay with "+N", so 3 shows "+3". Zero or below
            // hides the overlay.
            if (item.getShowNumber() > 0) {
                fl_shadow.setVisibility(View.VISIBLE);
                tv_count.setText("+" + item.getShowNumber());
            } else {
                fl_shadow.setVisibility(View.GONE);
            }

        }
    }
}

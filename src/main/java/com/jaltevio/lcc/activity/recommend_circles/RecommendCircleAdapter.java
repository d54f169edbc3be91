/*
 * Binds each circle to a list row: name, description, a round avatar, up to three preview images
 * and a join button whose look follows joinStatus. Clicks are not handled here but forwarded to
 * the ChildItemClick set by the owner, which receives the circle and, for the button, the row's
 * adapter position. The base adapter manages the header view and the data list; convert runs for
 * every row each time it is bound or rebound, so every view it touches is set again each time.
 */
package com.jaltevio.lcc.activity.recommend_circles;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendCircleAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {
    /**
     * Null until setChildItemClick is called; every click checks for null, so clicks before then
     * do nothing.
     */
    private ChildItemClick childItemClick;

    public RecommendCircleAdapter() {
        this(null);
    }

    public RecommendCircleAdapter(@Nullable List<Circle> data) {
        super(R.layout.item_recommend_circle, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Circle item) {
        // Adapter position counts the header view, so with one header and three circles the rows
        // sit at positions 1 to 3.
        int position = helper.getAdapterPosition();
        View v_line = helper.getView(R.id.v_line);
        // The divider is hidden on the row whose position equals the data size: in the example
        // above, position 3 equals size 3, so only the last circle has no line below it.
        if (getData().size() == 0 || position == getData().size()) { // 数据 0 条或者到最后一行
            v_line.setVisibility(View.INVISIBLE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
        ConstraintLayout clContainer = helper.getView(R.id.cl_container);
        ImageView imgCircleAvatar = helper.getView(R.id.img_circle_avatar);
        TextView tvCircleName = helper.getView(R.id.tv_circle_name);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView tvAction = helper.getView(R.id.tv_action);
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageView ivResource = helper.getView(R.id.iv_resource0);
        ImageView ivResource1 = helper.getView(R.id.iv_resource1);
        tvCircleName.setText(item.getName());
        tvDesc.setText(item.getDescription());
        // Text, colour and background are all set in each branch because row views are reused and
        // would otherwise keep the previous circle's styling.
        if (item.getJoinStatus() == 0) {
            tvAction.setText("加入");
            tvAction.setTextColor(ColorUtils.getColor(R.color.white));
            tvAction.setBackground(ResourceUtils.getDrawable(R.drawable.shape_confirm_bg));
        } else if (item.getJoinStatus() == 1) {
            tvAction.setText("已加入");
            tvAction.setTextColor(ColorUtils.getColor(R.color.color_ff9400));
            tvAction.setBackground(ResourceUtils.getDrawable(R.drawable.shape_action));
        }
        // The listener is replaced on every bind and captures this item and position; a joined
        // circle opens its details, and any other status goes to onActionItemClick for the owner
        // to decide.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getJoinStatus() == 1){
                    if(childItemClick != null){
                        childItemClick.onChildItemClick(item);
                    }
                }else{
                    if(childItemClick != null){
                        childItemClick.onActionItemClick(position, item);
                    }
                }
            }
        });
        // A tap anywhere on the row container goes to onChildItemClick, whatever the join status.
        clContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(childItemClick != null){
                    childItemClick.onChildItemClick(item);
                }
            }
        });

        // An empty or null avatar URL falls back to the bundled icon, so the avatar slot is never
        // left blank.
        if (TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(mContext)
                    .load(R.mipmap.icon2020)
                    .centerCrop()
                    .circleCrop()
                    .into(imgCircleAvatar);
        } else {
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .centerCrop()
                    .circleCrop()
                    .into(imgCircleAvatar);
        }

        // Up to three preview URLs fill ivAvatar, ivResource and ivResource1 in list order, each
        // centre-cropped with 4dp rounded corners; a slot with no matching URL is cleared so a
        // reused row does not keep an earlier circle's picture, e.g. two URLs fill the first two
        // slots and clear ivResource1.
        if(item.getResourceUrls() != null){
            if(item.getResourceUrls().size() >= 1){
                Glide.with(mContext)
                        .load(item.getResourceUrls().get(0))
                        .transform(new MultiTransformation(
                                new CenterCrop(),
                                new RoundedCorners(ConvertUtils.dp2px(4))
                        ))
                        .into(ivAvatar);
            } else {
                Glide.with(mContext).clear(ivAvatar);
            }

            if(item.getResourceUrls().size() >= 2){
                Glide.with(mContext)
                        .load(item.getResourceUrls().get(1))
                        .transform(new MultiTransformation(
                                new CenterCrop(),
                                new RoundedCorners(ConvertUtils.dp2px(4))
                        ))
                        .into(ivResource);
            } else {
                Glide.with(mContext).clear(ivResource);
            }

            if(item.getResourceUrls().size() >= 3){
                Glide.with(mContext)
                        .load(item.getResourceUrls().get(2))
                        .transform(new MultiTransformation(
                                new CenterCrop(),
                                new RoundedCorners(ConvertUtils.dp2px(4))
                        ))
                        .into(ivResource1);
            } else {
                Glide.with(mContext).clear(ivResource1);
            }
        }else{
            // With no URL list at all, the two extra slots are cleared and the first shows the
            // default icon.
            Glide.with(mContext).clear(ivResource);
            Glide.with(mContext).clear(ivResource1);
            Glide.with(mContext)
                    .load(R.mipmap.icon2020)
                    .transform(new MultiTransformation(
                            new CenterCrop(),
                            new RoundedCorners(ConvertUtils.dp2px(4))
                    ))
                    .into(ivAvatar);
        }
    }

    /**
     * The activity calls this right after creating the adapter, passing itself.
     */
    public void setChildItemClick(ChildItemClick childItemClick) {
        this.childItemClick = childItemClick;
    }

    /**
     * Callbacks for row taps: onChildItemClick gets only the circle, while onActionItemClick also
     * gets the adapter position so the owner can redraw that row.
     */
    public interface ChildItemClick {
        void onChildItemClick(Circle circle);

        void onActionItemClick(int position, Circle circle);
    }
}

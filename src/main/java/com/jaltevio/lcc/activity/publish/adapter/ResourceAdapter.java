/*
 * Binds a four-column grid of square media tiles for a post, where each PreviewBean is an empty
 * add tile, a locally picked Item (type 0) or an uploaded Resource. Tile size and gap are computed
 * once in the constructor from the screen width, and every bind writes them into the tile's layout
 * params. Filled tiles show a rounded thumbnail, a duration badge for videos and a delete button
 * whose taps go through the adapter's child-click mechanism. The host activity can hide that
 * button when it reports isEditAndVideo.
 */
package com.jaltevio.lcc.activity.publish.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.publish.NewPublishActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.jz.JZUtils;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.view.SquareImageView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ResourceAdapter extends BaseQuickAdapter<PreviewBean, BaseViewHolder> {

    /**
     * Gap between tiles in pixels, 8dp.
     */
    private int margin;
    /**
     * Side length of each square tile in pixels.
     */
    private int itemSize;

    private Context context;

    public ResourceAdapter(Context context) {
        super(R.layout.item_resource_publish);
        this.context = context;
        margin = ConvertUtils.dp2px(8f);
        // Screen width minus 20dp padding on each side and three 8dp gaps, split over four
        // columns; a 1080px screen at density 3 gives (1080 - 120 - 72) / 4 = 222px.
        itemSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20f) * 2 - ConvertUtils.dp2px(8f) * 3) / 4;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PreviewBean item) {
        // Used only to decide which tiles get a right margin.
        int position = baseViewHolder.getAdapterPosition();
        ConstraintLayout clItem = baseViewHolder.getView(R.id.cl_item);
        // Existing params are reused so only width and height change; new ones are created when
        // the view has none yet.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) clItem.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new GridLayoutManager.LayoutParams(itemSize, itemSize);
        } else {
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
        }
        // Positions 0, 4, 8 and so on get no right margin, the rest get 8dp; every tile gets the
        // 8dp bottom margin.
        if (position % 4 == 0) {
            layoutParams.setMargins(0, 0, 0, margin);
        } else {
            layoutParams.setMargins(0, 0, margin, margin);
        }
        clItem.setLayoutParams(layoutParams);
        SquareImageView bannerImage = baseViewHolder.getView(R.id.bannerImage);
        ImageView btnDel = baseViewHolder.getView(R.id.btnDel);
        ConstraintLayout clVideo = baseViewHolder.getView(R.id.clVideo);
        TextView tvDur = baseViewHolder.getView(R.id.tvDur);
        // A bean with neither a Resource nor an Item is drawn as the add tile, with no delete
        // button and no video badge.
        if (ObjectUtils.isEmpty(item.getResource()) && ObjectUtils.isEmpty(item.getItem())) {
            btnDel.setVisibility(View.GONE);
            clVideo.setVisibility(View.GONE);

            Glide.with(context).load(R.drawable.ic_resource_add)
                    .transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4)))
                    .into(bannerImage);
        } else {
            btnDel.setVisibility(View.VISIBLE);
            // Delete is shown by default and hidden only when one of the two publish activities
            // reports isEditAndVideo; any other context keeps it visible.
            if (context instanceof NewPublishActivity) {
                if (((NewPublishActivity) context).isEditAndVideo()) {
                    btnDel.setVisibility(View.GONE);
                }
            } else if (context instanceof NewOriginPublishActivity) {
                if (((NewOriginPublishActivity) context).isEditAndVideo()) {
                    btnDel.setVisibility(View.GONE);
                }
            }
            // Type 0 reads path and duration from the local Item; any other type reads the
            // uploaded Resource.
            if (item.getType() == 0) {
                Item localItem = item.getItem();
                Glide.with(context).load(localItem.path)
                        .transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4)))
                        .placeholder(R.drawable.imagert)
                        .into(bannerImage);

                if (localItem.isVideo()) {
                    clVideo.setVisibility(View.VISIBLE);
                    // Local Item durations go to stringForTime unchanged.
                    tvDur.setText(JZUtils.stringForTime(localItem.duration));
                } else {
                    clVideo.setVisibility(View.GONE);
                }
            } else {
                Resource resource = item.getResource();
                Glide.with(context).load(resource.getThumbnailUrl300())
                        .placeholder(R.drawable.imagert)
                        .transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4)))
                        .into(bannerImage);
                if (resource.getType() == 1) {
                    clVideo.setVisibility(View.VISIBLE);
                    // Resource durations are multiplied by 1000 before formatting, so they are
                    // kept in a unit a thousand times coarser than local Item durations.
                    tvDur.setText(JZUtils.stringForTime(resource.getDuration() * 1000));
                } else {
                    clVideo.setVisibility(View.GONE);
                }
            }
            // Registers btnDel for the adapter's child-click callback so the host learns of delete
            // taps; the add tile never registers it.
            baseViewHolder.addOnClickListener(R.id.btnDel);
        }
    }
}

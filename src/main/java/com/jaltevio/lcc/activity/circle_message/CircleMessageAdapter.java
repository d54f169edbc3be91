/*
 * Binds message rows into one item layout that holds two alternative blocks, llType0 and llType1,
 * choosing between them by a uiType the activity sets once. uiType 0 and 2 both use the llType0
 * block: 0 with a rounded thumbnail and a media duration, 2 with text only. uiType 1 uses llType1
 * with a thumbnail, a duration and a like icon; any other value binds nothing. Thumbnails load
 * through Glide, center-cropped with 6dp rounded corners and with full disk caching.
 */
package com.jaltevio.lcc.activity.circle_message;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.util.AppUtils;
import com.jaltevio.lcc.util.ImageLoader;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CircleMessageAdapter extends BaseQuickAdapter<CircleMessageResponse.Message, BaseViewHolder> {
    private int cornerRadius = ConvertUtils.dp2px(6);
    /**
     * Defaults to 0; setUiType must be called before rows are bound, because convert reads it on
     * every bind.
     */
    private int uiType = 0;

    /**
     * The no-argument constructor passes a null list here; rows arrive later through setNewData
     * and addData.
     */
    public CircleMessageAdapter(List<CircleMessageResponse.Message> data) {
        super(R.layout.item_circle_message, data);
    }

    public CircleMessageAdapter() {
        this(null);
    }

    public void setUiType(int uiType){
        this.uiType = uiType;
    }

    @Override
    protected void convert(BaseViewHolder holder, CircleMessageResponse.Message item) {

        if(uiType == 0) {
            // setGone here takes a visibility flag: true shows the view, false hides it as GONE.
            holder.setGone(R.id.llType0, true);
            holder.setGone(R.id.llType1, false);

            holder.setText(R.id.tvTimeType0, item.getCreateTime());
            ImageLoader.loadImageView(holder.itemView.getContext(), item.getAvatar(), (ImageView) holder.getView(R.id.imgHeadType0), 1);
            holder.setText(R.id.tvNameType0, item.getTitle());
            holder.setText(R.id.tvType0Dynamic, item.getContent());

            TextView tvType0Dynamic = holder.getView(R.id.tvType0Dynamic);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvType0Dynamic.getLayoutParams();
            // The 70dp right padding keeps room for the thumbnail block cl0 that this type shows;
            // uiType 2 sets it back to 0 because it hides that block.
            tvType0Dynamic.setPadding(0, 0, ConvertUtils.dp2px(70), 0);
            // Assigning the unchanged layout params again requests a new layout pass for the text
            // view.
            tvType0Dynamic.setLayoutParams(layoutParams);

            holder.setGone(R.id.cl0, true);

            ImageView imageView = holder.getView(R.id.imgDynamic0);
            RequestOptions transform = new RequestOptions()
                    .centerCrop()
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(6))))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(holder.itemView.getContext()).load(item.getResource().getThumbnailUrl100()).apply(transform).into(imageView);

            // Resource type 0 hides the duration badge; other types show it, with the duration
            // formatted by AppUtils.GetMinutes.
            if (item.getResource().getType() == 0) {
                holder.setGone(R.id.simpleLayout0, false);
            } else {
                holder.setGone(R.id.simpleLayout0, true);
                holder.setText(R.id.tvTimeL0, AppUtils.GetMinutes(item.getResource().getDuration()));
            }
        }else if(uiType == 1) {
            holder.setGone(R.id.llType0, false);
            holder.setGone(R.id.llType1, true);

            ImageLoader.loadImageView(holder.itemView.getContext(), item.getAvatar(), (ImageView) holder.getView(R.id.imgHead), 1);

            ImageView imageView = holder.getView(R.id.imgDynamic);
            // Unlike uiType 0, this request shows the imagert drawable while loading and when
            // loading fails.
            RequestOptions transform = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.imagert).error(R.drawable.imagert)
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(6))))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(holder.itemView.getContext()).load(item.getResource().getThumbnailUrl100()).apply(transform).into(imageView);

            //type为0时隐藏simpleLayout，否则显示时长
            if (item.getResource().getType() == 0) {
                holder.setGone(R.id.simpleLayout, false);
            } else {
                holder.setGone(R.id.simpleLayout, true);
                holder.setText(R.id.tvTimeL, AppUtils.GetMinutes(item.getResource().getDuration()));
            }

            holder.setText(R.id.tvTime, item.getCreateTime());
            holder.setText(R.id.tvName, item.getTitle());

            TextView tvMessage = holder.getView(R.id.tvMessage);

            // The like icon shows only when interactionType is non-empty and equals 0; any other
            // value hides it.
            if (ObjectUtils.isNotEmpty(item.getInteractionType()) && item.getInteractionType() == 0) {
                holder.setGone(R.id.imgLike, true);
            } else {
                holder.setGone(R.id.imgLike, false);
            }

            tvMessage.setText(item.getContent());
        }else if(uiType == 2){
            holder.setGone(R.id.llType0, true);
            holder.setGone(R.id.llType1, false);

            holder.setText(R.id.tvTimeType0, item.getCreateTime());
            ImageLoader.loadImageView(holder.itemView.getContext(), item.getAvatar(), (ImageView) holder.getView(R.id.imgHeadType0), 1);
            holder.setText(R.id.tvNameType0, item.getTitle());
            holder.setText(R.id.tvType0Dynamic, item.getContent());

            TextView tvType0Dynamic = holder.getView(R.id.tvType0Dynamic);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvType0Dynamic.getLayoutParams();
            // Clears the padding so the text uses the full width, since this type hides the
            // thumbnail block cl0.
            tvType0Dynamic.setPadding(0, 0, 0, 0);
            tvType0Dynamic.setLayoutParams(layoutParams);

            holder.setGone(R.id.cl0, false);
        }
    }
}

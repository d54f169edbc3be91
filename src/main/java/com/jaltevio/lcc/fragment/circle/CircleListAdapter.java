/*
 * Binds each top-level Circle to an item_fragment_album card: avatar, name, latest activity line,
 * media counts, child count, a live marker, and a nested list of its child circles. Each bind
 * builds a fresh ChildCircleAdapter for the row's inner RecyclerView. Taps on an inner row are
 * forwarded through ChildItemClick with both the parent's data index and the child's position.
 * Taps on more_ll go to the item-child click listener set by the owner.
 */
package com.jaltevio.lcc.fragment.circle;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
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

public class CircleListAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

    /**
     * Reassigned on every bind, so it only refers to the child adapter of the row bound most
     * recently.
     */
    private ChildCircleAdapter adapter;

    public CircleListAdapter() {
        this(null);
    }

    public CircleListAdapter(List<Circle> data) {
        super(R.layout.item_fragment_album, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Circle item) {
        // A new child adapter and layout manager on each bind mean a recycled row never shows the
        // previous circle's children.
        adapter = new ChildCircleAdapter();
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(item.getChildCircleList());
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            // The parent position is read when the tap happens, not at bind time, so it stays
            // correct after rows move. With one header, adapter position 3 gives parent index 2.
            if(childItemClick != null){
                // report the data position, not counting header views
                childItemClick.onChildItemClick(holder.getAdapterPosition() - getHeaderLayoutCount(), position);
            }
        });

        ConstraintLayout card = holder.getView(R.id.card);
        card.setBackgroundResource(R.drawable.corner10_white_shape);
        ImageView avaImg = holder.getView(R.id.imgHomeAva);

        RequestOptions options2 = new RequestOptions()
                .centerCrop()
                .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners(ConvertUtils.dp2px(8))))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(avaImg.getContext())
                .load(item.getAvatar()).centerCrop()
                .apply(options2)
                .thumbnail(Glide.with(avaImg.getContext()).load(R.mipmap.icon2020).apply(new RequestOptions()
                        .centerCrop()
                        .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners(ConvertUtils.dp2px(8))))))
                .into(avaImg);
        holder.setText(R.id.tvHomeName, item.getName());
        if(!StringUtil.isEmpty(item.getPublishTime()) && !StringUtil.isEmpty(item.getPublisher())){
            holder.setText(R.id.tvHomeMember, String.format("%s    |    %s",item.getPublisher(),item.getPublishTime()));
        }else{
            holder.setText(R.id.tvHomeMember, "暂无动态");
        }
        holder.setText(R.id.imageCount_tv, item.getImageCount()+"");
        holder.setText(R.id.vidoCount_tv, item.getVideoCount()+"");
        // isNotEmpty covers both a null and an empty child list, and both cases show "0".
        if(ObjectUtils.isNotEmpty(item.getChildCircleList())){
            holder.setText(R.id.childCount_tv, item.getChildCircleList().size()+"");
        }else{
            holder.setText(R.id.childCount_tv, "0");
        }
        // live_ll is visible when isOpenLive is true and gone otherwise.
        if(item.isOpenLive()){
            holder.setGone(R.id.live_ll, true);
        }else{
            holder.setGone(R.id.live_ll, false);
        }
        // Registers more_ll so its taps reach the adapter's OnItemChildClickListener with this
        // row's position.
        holder.addOnClickListener(R.id.more_ll);
    }

    /**
     * Optional callback; while it is null, taps on inner rows do nothing.
     */
    private ChildItemClick childItemClick;
    public void setChildItemClick(ChildItemClick childItemClick) {
        this.childItemClick = childItemClick;
    }
    /**
     * parentPosition is an index into this adapter's data with the header excluded; childPosition
     * is the index in that circle's child list.
     */
    public interface ChildItemClick{
        public void onChildItemClick(int parentPosition, int childPosition);
    }

}

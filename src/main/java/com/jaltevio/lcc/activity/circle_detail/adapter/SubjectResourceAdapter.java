/*
 * Renders one square thumbnail cell in a horizontal subject strip, reusing the itemWidth inherited
 * from MessageListAdapter.ResourceListAdapter. The first and last cells get extra outer margins. A
 * cell whose resource has a positive show number gets a shadow overlay with a view-all label.
 */
package com.jaltevio.lcc.activity.circle_detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.msg_list.MessageListAdapter;
import com.jaltevio.lcc.entity.Resource;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubjectResourceAdapter extends MessageListAdapter.ResourceListAdapter {

    public SubjectResourceAdapter(List<Resource> data, int itemWidth) {
        super(data, itemWidth);
    }

    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        FrameLayout flContainer = helper.getView(R.id.fl_container);
        ImageView imgResource = helper.getView(R.id.img_resource);
        FrameLayout flShadow = helper.getView(R.id.fl_shadow);
        TextView tvCount = helper.getView(R.id.tv_count);
        // The container is set to itemWidth by itemWidth so every cell is square.
        ViewGroup.LayoutParams lp = flContainer.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        } else {
            lp.width = itemWidth;
            lp.height = itemWidth;
        }
        int position = helper.getAdapterPosition();
        ViewGroup.MarginLayoutParams vlp = null;
        // Position 0 gets a 10dp left margin and the last position a 10dp right margin. With a
        // single item, only the left margin applies because the first branch wins. Both branches
        // cast to MarginLayoutParams, so the container's params must be of that kind.
        if (position == 0) {
            vlp = (ViewGroup.MarginLayoutParams) lp;
            vlp.leftMargin = ConvertUtils.dp2px(10);
        } else if (position == getData().size() - 1) {
            vlp = (ViewGroup.MarginLayoutParams) lp;
            vlp.rightMargin = ConvertUtils.dp2px(10);
        }
        if (vlp == null) {
            flContainer.setLayoutParams(lp);
        } else {
            flContainer.setLayoutParams(vlp);
        }

        Glide.with(imgResource.getContext())
                .load(item.getThumbnailUrl300())
                .centerCrop()
                .placeholder(R.drawable.imageol)
                .into(imgResource);

        // A positive show number turns the cell into a "查看全部" (view all) tile by showing the
        // shadow and its label.
        if (item.getShowNumber() > 0) {
            flShadow.setVisibility(View.VISIBLE);
            tvCount.setText("查看全部");
        } else {
            flShadow.setVisibility(View.GONE);
        }
    }
}

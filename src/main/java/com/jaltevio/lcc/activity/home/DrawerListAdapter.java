/*
 * Binds a list of circles into drawer rows, each showing an avatar, a name and an update time, and
 * highlights the row whose id matches the default circle. Tapping a row records that circle as the
 * selected one and then passes it to the click listener, if one is set. setNewData replaces the
 * list and resets both the default and the selected circle to the given default.
 */
package com.jaltevio.lcc.activity.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 圈子列表
 */
public class DrawerListAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {
    private ChildItemClick childItemClick;
    private Circle selectedCircle;
    private Circle defaultCircle;

    /**
     * Only the default is set here, so getSelectedCircle returns null until setNewData runs or a
     * row is tapped.
     */
    public DrawerListAdapter(List<Circle> data, Circle defaultCircle) {
        super(R.layout.item_drawer_circle, data);
        this.defaultCircle = defaultCircle;
    }

    public void setNewData(List<Circle> data, Circle defaultCircle) {
        this.defaultCircle = defaultCircle;
        this.selectedCircle = defaultCircle;
        super.setNewData(data);
    }

    public Circle getSelectedCircle() {
        return selectedCircle;
    }

    public interface ChildItemClick {
        void onChildItemClick(Circle data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle item) {
        // An empty or null default id is turned into "", so the comparison never calls equals on
        // null. An item whose id is null then never matches.
        LinearLayout containerView = helper.getView(R.id.ll_drawer_item_container);
        // Highlight the item matching the default circle
        if ((TextUtils.isEmpty(defaultCircle.getCircleId()) ? "" : defaultCircle.getCircleId()).equals(item.getCircleId())) {
            Drawable bg = ResourceUtils.getDrawable(R.drawable.bg_drawer_item);
            if (null != bg) {
                containerView.setBackground(bg);
            }
        } else {
            containerView.setBackgroundColor(Color.TRANSPARENT);
        }
        // A tap does not redraw the rows, so the highlight stays on the default circle and does
        // not move to the tapped one.
        containerView.setOnClickListener(x -> {
            selectedCircle = item;
            if (null != childItemClick) {
                childItemClick.onChildItemClick(item);
            }
        });

        ImageView avatarView = helper.getView(R.id.img_drawer_item_avatar);
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.drawable.imageol).circleCrop().into(avatarView);
        TextView titleView = helper.getView(R.id.tv_drawer_item_title);
        // INVISIBLE rather than GONE keeps each row the same height when the name or time is
        // empty.
        titleView.setVisibility(TextUtils.isEmpty(item.getName()) ? View.INVISIBLE : View.VISIBLE);
        titleView.setText(item.getName());
        TextView descView = helper.getView(R.id.tv_drawer_item_desc);
        descView.setVisibility(TextUtils.isEmpty(item.getUpdateTime()) ? View.INVISIBLE : View.VISIBLE);
        descView.setText(item.getUpdateTime());
    }

    public void setChildItemClick(ChildItemClick childItemClick) {
        this.childItemClick = childItemClick;
    }
}

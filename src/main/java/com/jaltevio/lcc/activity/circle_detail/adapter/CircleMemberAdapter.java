/*
 * Shows circle members as a grid of cells six to a row. Each cell width, and the size of its
 * square avatar, comes from getItemWidth, which uses the screen width, fixed side margins and
 * gaps. Members with roleId 1 or -1 get a labelled badge with its own background. The width
 * helpers are static, so code that builds the grid's spacing can use the same numbers.
 */
package com.jaltevio.lcc.activity.circle_detail.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.ImageLoader;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CircleMemberAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public CircleMemberAdapter(List<User> data) {
        super(R.layout.item_circle_invite_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        ConstraintLayout clContainer = helper.getView(R.id.cl_container);
        clContainer.setBackgroundColor(Color.TRANSPARENT);
        ImageView imgAvatar = helper.getView(R.id.img_invite_avatar);

        int itemWidth = getItemWidth();
        // The width is applied through post, so it is set on the view's message queue after this
        // bind returns. When the view has no layout params yet, new ones are made with
        // wrap-content height.
        clContainer.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = clContainer.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params.width = itemWidth;
                }

                clContainer.setLayoutParams(params);
            }
        });

        // The avatar is forced square, with both sides equal to the cell width.
        imgAvatar.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params2 = imgAvatar.getLayoutParams();
                if (params2 == null) {
                    params2 = new ViewGroup.LayoutParams(itemWidth, itemWidth);
                } else {
                    params2.width = itemWidth;
                    params2.height = itemWidth;
                }

                imgAvatar.setLayoutParams(params2);
            }
        });

        ImageLoader.loadImageView(mContext, item.getAvatar(), imgAvatar, 1);

        TextView tvLevel = helper.getView(R.id.tv_invite_level);
        // Any roleId other than 1 or -1 hides the badge. Setting GONE is needed so that a recycled
        // row does not keep a previous member's badge.
        if (item.getRoleId() == 1) {
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setText("管理");
            tvLevel.setBackground(ResourceUtils.getDrawable(R.drawable.shape_member_level_createor));
        } else if (item.getRoleId() == -1) {
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setText("圈主");
            tvLevel.setBackground(ResourceUtils.getDrawable(R.drawable.shape_member_level_manager));
        } else {
            tvLevel.setVisibility(View.GONE);
        }

        TextView tvName = helper.getView(R.id.tv_invite_name);

        tvName.setText(item.getNickName());
    }

    /**
     * With a 1080px screen at density 3, the margins are 60px each and the gaps are 42px each.
     * That gives (1080 - 120 - 210) / 6 = 125px. Integer division drops any remainder.
     */
    public static int getItemWidth() {
        //左右20dp的边距，间距14dp，每行6个图标，5个间距
        int itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20) * 2 - getItemPadding() * 5) / 6;
        return itemWidth;
    }

    public static int getItemPadding() {
        return ConvertUtils.dp2px(14);
    }
}

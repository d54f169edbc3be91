/*
 * Binds a list of User entries into grid cells of item_circle_manage, each with an avatar, a
 * nickname and a badge. Two flags, set from outside, choose the layout of the cells. With
 * canManage set, the last two positions become a minus tile and an add tile. Without it, only the
 * last position becomes an add tile. Every other position shows a member, whose badge depends on
 * managing mode, the member's role and whether the member is the signed-in user.
 */
package com.jaltevio.lcc.activity.circle_manage;

import android.view.View;
import android.widget.ImageView;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.view.SquareImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CircleManageAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    /**
     * Switches member badges from role icons to the per-member mark drawn in managing mode.
     */
    private boolean managing;
    /**
     * Decides whether the list ends in two action tiles (minus, add) or one (add).
     */
    private boolean canManage;

    public CircleManageAdapter() {
        super(R.layout.item_circle_manage);
    }

    /**
     * Only stores the flag; cells already on screen keep their look until they are bound again.
     */
    public void setManaging(boolean managing) {
        this.managing = managing;
    }


    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    @Override
    protected void convert(BaseViewHolder holder, User item) {

        SquareImageView avatar = holder.getView(R.id.imgAva);
        ImageView imgFlag = holder.getView(R.id.imgFlag);

        // Action tiles are chosen purely by position, so the backing list must end with
        // placeholder users whose data is ignored. With 5 entries and canManage, position 4 draws
        // the minus tile, position 3 the add tile, and positions 0 to 2 draw members.
        int position = holder.getAdapterPosition();
        int total = getItemCount();
        if (canManage) {
            // Hides the name and badge on the tile, so nothing from a recycled member cell remains
            // visible.
            if (position == total - 1) {
                holder.setGone(R.id.tvName, false);
                imgFlag.setVisibility(View.GONE);
                Glide.with(avatar.getContext())
                        .load(R.drawable.ic_minus_3)
                        .placeholder(R.drawable.imageol)
                        .circleCrop()
                        .into(avatar);
            } else if (position == total - 2) {
                holder.setGone(R.id.tvName, false);
                imgFlag.setVisibility(View.GONE);
                Glide.with(avatar.getContext())
                        .load(R.drawable.ic_add_4)
                        .placeholder(R.drawable.imageol)
                        .circleCrop()
                        .into(avatar);
            } else {
                Glide.with(avatar.getContext())
                        .load(item.getAvatar())
                        .placeholder(R.drawable.imageol)
                        .circleCrop()
                        .into(avatar);
                holder.setGone(R.id.tvName, true);
                holder.setText(R.id.tvName, item.getNickName());
                // In managing mode, the signed-in user's own cell gets no badge and every other
                // member gets ic_member_flag_2. SpDataManager.getUser() and its user id must be
                // non-null here.
                if (managing) {//管理模式
                    if (SpDataManager.getUser().getUserId().equals(item.getUserId())) {
                        imgFlag.setVisibility(View.GONE);
                    } else {
                        imgFlag.setVisibility(View.VISIBLE);
                        imgFlag.setImageResource(R.drawable.ic_member_flag_2);
                    }
                } else {//观看模式
                    // The creator check runs after the manager check, so a member who is both
                    // shows the creator badge.
                    if (item.getManager() || item.getCreator()) {
                        if (item.getManager()) {
                            imgFlag.setImageResource(R.drawable.icon0077);
                        }
                        if (item.getCreator()) {
                            imgFlag.setImageResource(R.drawable.ic_member_flag_1);
                        }
                        imgFlag.setVisibility(View.VISIBLE);

                    } else {
                        imgFlag.setVisibility(View.GONE);
                    }

                }

            }
        } else {
            // Without canManage there is only one action tile, the last position, drawn with
            // ic_add_3.
            if (position == total - 1) {
                imgFlag.setVisibility(View.GONE);
                holder.setGone(R.id.tvName, false);
                Glide.with(avatar.getContext())
                        .load(R.drawable.ic_add_3)
                        .placeholder(R.drawable.imageol)
                        .circleCrop()
                        .into(avatar);
            } else {
                Glide.with(avatar.getContext())
                        .load(item.getAvatar())
                        .placeholder(R.drawable.imageol)
                        .circleCrop()
                        .into(avatar);
                holder.setGone(R.id.tvName, true);
                holder.setText(R.id.tvName, item.getNickName());

                if (item.getManager() || item.getCreator()) {
                    if (item.getManager()) {
                        imgFlag.setImageResource(R.drawable.icon0077);
                    }
                    if (item.getCreator()) {
                        imgFlag.setImageResource(R.drawable.ic_member_flag_1);
                    }

                    imgFlag.setVisibility(View.VISIBLE);

                } else {
                    // A plain member still gets the managing badge when managing is on, even
                    // though canManage is off.
                    if (managing) {
                        imgFlag.setVisibility(View.VISIBLE);
                        imgFlag.setImageResource(R.drawable.ic_member_flag_2);
                    } else {
                        imgFlag.setVisibility(View.GONE);
                    }
                }

            }
        }

    }
}

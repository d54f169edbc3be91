/*
 * Binds User entries into grid cells of item_circle_manage like the position-based adapter, but
 * picks action tiles from each entry's actionMode rather than from its place in the list. With
 * canManage set, actionMode 1 draws a minus tile and actionMode 2 draws an add tile. Without
 * canManage, only actionMode 2 becomes a tile, drawn with ic_add_3. Every other entry shows
 * avatar, nickname and a badge chosen by the managing flag, the member's role and whether it is
 * the signed-in user.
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

public class CircleManageAdapterNew extends BaseQuickAdapter<User, BaseViewHolder> {
    /**
     * When true, member cells show a per-member mark instead of role badges.
     */
    private boolean managing;
    private boolean canManage;

    public CircleManageAdapterNew() {
        super(R.layout.item_circle_manage);
    }

    /**
     * Only stores the flag; visible cells change only when they are bound again.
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

        int position = holder.getAdapterPosition();
        int total = getItemCount();
        if (canManage) {
            // Because tiles are picked by actionMode, a placeholder entry can sit anywhere in the
            // list. For example, an entry with actionMode 2 at position 0 draws the add tile
            // first.
            if (item.getActionMode() == 1) {
                // Clears the name and badge so a recycled member cell leaves nothing behind on the
                // tile.
                holder.setGone(R.id.tvName, false);
                imgFlag.setVisibility(View.GONE);
                Glide.with(avatar.getContext())
                        .load(R.drawable.ic_minus_3)
                        .placeholder(R.drawable.imageol)
                        .circleCrop()
                        .into(avatar);
            } else if (item.getActionMode() == 2) {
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
                // The signed-in user gets no badge in managing mode; everyone else gets
                // ic_member_flag_2. This calls getUserId() on SpDataManager.getUser(), so both
                // must be non-null.
                if (managing) {//管理模式
                    if (SpDataManager.getUser().getUserId().equals(item.getUserId())) {
                        imgFlag.setVisibility(View.GONE);
                    } else {
                        imgFlag.setVisibility(View.VISIBLE);
                        imgFlag.setImageResource(R.drawable.ic_member_flag_2);
                    }
                } else {//观看模式
                    // The creator check runs second, so an entry flagged both manager and creator
                    // ends up with the creator badge.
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
            // Without canManage, an entry with actionMode 1 is not a tile: it falls through to the
            // member branch and shows its own avatar and nickname.
            if (item.getActionMode() == 2) {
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
                    // With canManage off, managing mode still marks members who are neither
                    // manager nor creator with ic_member_flag_2.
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

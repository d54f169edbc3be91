/*
 * Binds PersonBean items into cells that have a square avatar container sized from the given
 * width, a circle-cropped avatar, a name and a star count. A person whose id is "create" shows a
 * fixed drawable instead of an avatar. Avatar clicks, avatar long clicks and name clicks go to
 * PersonItemClick, together with the position captured at bind time. The ITabPageAdapter methods
 * are empty here, so select mode and circle state have no effect on this list.
 */
package com.jaltevio.lcc.activity.circle_detail.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.view.SquareImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonListAdapter extends BaseQuickAdapter<PersonBean, BaseViewHolder> implements ITabPageAdapter {
    private PersonItemClick personItemClick;
    private int resourceWidth;

    public void setPersonItemClick(PersonItemClick personItemClick) {
        this.personItemClick = personItemClick;
    }

    public PersonListAdapter(int width, List<PersonBean> data) {
        super(R.layout.item_circle_person_new, data);
        this.resourceWidth = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonBean item) {
        // The position is captured when the view binds, so listeners report that position even if
        // items later move without a rebind.
        int adapterPosition = helper.getAdapterPosition();
        RelativeLayout rlAvatarContainer = helper.getView(R.id.rl_avatar_container);
        SquareImageView imgAvatar = helper.getView(R.id.img_avatar);
        ImageView imgStar = helper.getView(R.id.img_star);
        TextView tvStarCount = helper.getView(R.id.tv_star_count);
        TextView tvName = helper.getView(R.id.tvName);
        LinearLayout llDesc = helper.getView(R.id.ll_desc);

        ViewGroup.LayoutParams containerParams = rlAvatarContainer.getLayoutParams();
        if (containerParams == null) {
            containerParams = new ViewGroup.LayoutParams(resourceWidth, resourceWidth);
        } else {
            containerParams.height = resourceWidth;
            containerParams.width = resourceWidth;
        }
        rlAvatarContainer.setLayoutParams(containerParams);

        // The id check runs first and the non-empty check guards it, so a null or empty id falls
        // through to loading the avatar URL.
        if (!StringUtil.isEmpty(item.getPersonId()) && item.getPersonId().equals("create")) {
            Glide.with(mContext)
                    .load(R.drawable.iconf009a)
                    .circleCrop()
                    .into(imgAvatar);
        } else {
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .placeholder(R.drawable.imageol)
                    .circleCrop()
                    .into(imgAvatar);
        }

        if (item.getName() != null) {
            tvName.setText(item.getName());
        } else {
            tvName.setText("这是谁？");
        }

        // Unclassified names turn grey and get a no-op click listener. The original colors are
        // stored once, in a tag keyed by the same view id.
        if (item.getUnclassified()) {
            if (tvName.getTag(R.id.tvName) == null) {
                tvName.setTag(R.id.tvName, tvName.getTextColors());
            }
            tvName.setTextColor(tvName.getContext().getResources().getColor(R.color.color_7d7d7d));
            tvName.setOnClickListener(v -> {
            });
        } else {
            // Restoring from the tag undoes the grey on a recycled view that last showed an
            // unclassified person. If no colors were ever saved, the current color stays.
            Object defaultColors = tvName.getTag(R.id.tvName);
            if (defaultColors instanceof ColorStateList) {
                tvName.setTextColor((ColorStateList) defaultColors);
            }
            tvName.setOnClickListener(v -> {
                if (personItemClick != null) {
                    personItemClick.onNameClick(item, adapterPosition);
                }
            });
        }

        // With 7 stars and a classified person, the star, "7" and the description all show. With 3
        // stars, the description is INVISIBLE, so it keeps its space. With 0 stars, the star and
        // count are GONE.
        if (item.getStarCount() > 0) {
            imgStar.setVisibility(View.VISIBLE);
            tvStarCount.setVisibility(View.VISIBLE);
            tvStarCount.setText("" + item.getStarCount());
            if (item.getStarCount() >= 6 && !item.getUnclassified()) {
                llDesc.setVisibility(View.VISIBLE);
            } else {
                llDesc.setVisibility(View.INVISIBLE);
            }
        } else {
            imgStar.setVisibility(View.GONE);
            tvStarCount.setVisibility(View.GONE);
            llDesc.setVisibility(View.INVISIBLE);
        }

        imgAvatar.setOnClickListener(v -> {
            if (personItemClick != null) {
                personItemClick.onAvatarClick(item, adapterPosition);
            }
        });

        imgAvatar.setOnLongClickListener(v -> {
            if (personItemClick != null) {
                personItemClick.onAvatarLongClick(item, adapterPosition);
            }
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            return true;
        });
    }

    /**
     * Intentionally empty; this list has no select mode.
     */
    @Override
    public void notifyWithSelectMode(boolean selectMode) {

    }

    @Override
    public void setCircle(CircleDetailResponse.CircleState circle) {

    }

    public interface PersonItemClick {
        void onAvatarClick(PersonBean person, int position);

        void onAvatarLongClick(PersonBean person, int position);

        void onNameClick(PersonBean person, int position);
    }
}

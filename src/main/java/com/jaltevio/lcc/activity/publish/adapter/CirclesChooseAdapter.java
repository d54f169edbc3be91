/*
 * Lists circles as rows with avatar, name and a checkbox, for picking one circle. Tapping anywhere
 * on a row clears the selected flag on every circle in the data, sets it on the tapped one and
 * redraws all rows so each checkbox follows its flag. The tapped circle is then handed to the
 * listener, if one was given.
 */
package com.jaltevio.lcc.activity.publish.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CirclesChooseAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

    private OnCircleClick actionClick;
    private String selectCircleId;

    public CirclesChooseAdapter(OnCircleClick actionClick, List<Circle> data) {
        super(R.layout.item_choose_circle_layout, data);
        this.actionClick = actionClick;
    }

    public void setSelectCircleId(String selectCircleId) {
        this.selectCircleId = selectCircleId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle item) {
        LinearLayout llRootItem = helper.getView(R.id.ll_root_item);
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        ImageView imgCircleAvatar = helper.getView(R.id.img_circle_avatar);
        TextView tvCircleName = helper.getView(R.id.tv_circle_name);
        // A circle with no avatar URL shows the bundled app icon instead, cropped to a circle.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(mContext).load(item.getAvatar()).circleCrop().into(imgCircleAvatar);
        } else {
            Glide.with(mContext).load(R.mipmap.icon2020).circleCrop().into(imgCircleAvatar);
        }
        if (!TextUtils.isEmpty(item.getName())) {
            tvCircleName.setText(item.getName());
        }
        // The checkbox is driven only by the item's flag and is set on every bind, so recycled
        // rows never show a stale check.
        cbSelect.setChecked(item.isSelected());
        llRootItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting all flags before setting one keeps a single selection; the whole list
                // is redrawn because the old row's checkbox must be unchecked too.
                for (Circle data : getData()) {
                    data.setSelected(false);
                }
                item.setSelected(true);
                notifyDataSetChanged();
                if (actionClick != null) {
                    actionClick.onCircleItemClick(item);
                }
            }
        });
    }

    public interface OnCircleClick {

        void onCircleItemClick(Circle item);
    }
}

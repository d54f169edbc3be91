/*
 * Shows circles for the copy-target screen, each with its name, its parent's name when it has one,
 * and a selected or unselected icon. The single selection lives in selectCircle, which the
 * activity reads and writes directly.
 */
package com.jaltevio.lcc.activity.choose_copy_circle;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CopyResourceAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

    public CopyResourceAdapter() {
        this(null);
    }

    public CopyResourceAdapter(List<Circle> data) {
        super(R.layout.item_copy_circle,data);
    }

    /**
     * Null when nothing is selected. Matching uses circleId, so another Circle object with the
     * same id also shows as selected.
     */
    public Circle selectCircle;

    public void setSelectCircle(Circle circle) {
        this.selectCircle = circle;
        // Rebinds every row, because both the old and the new selected rows must change their
        // icon.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle item) {
        helper.setText(R.id.tv_name, item.getName());
        if (StringUtil.isEmpty(item.getParentCircleName())) {
            // Here false hides the parent-name label, so rows without a parent name take no space
            // for it.
            helper.setGone(R.id.tv_supername, false);
        } else {
            helper.setGone(R.id.tv_supername, true);
            helper.setText(R.id.tv_supername, item.getParentCircleName());
        }
        if (ObjectUtils.isNotEmpty(selectCircle) && selectCircle.getCircleId().equals(item.getCircleId())) {
            helper.setImageResource(R.id.select_iv, R.drawable.icon0078);
        } else {
            helper.setImageResource(R.id.select_iv, R.drawable.icon0079);
        }
    }

}

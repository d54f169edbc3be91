/*
 * Binds point record beans into item_point_record rows, showing the content and creation time (a
 * single space when either is empty), the point number prefixed with "+", and a divider line under
 * every row except the last.
 */
package com.jaltevio.lcc.activity.circle_detail.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.point_detail.PointRecordResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PointRecordAdapter extends BaseQuickAdapter<PointRecordResponse.PointRecordBean, BaseViewHolder> {

    public PointRecordAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public PointRecordAdapter(Context context, List<PointRecordResponse.PointRecordBean> data) {
        super(R.layout.item_point_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointRecordResponse.PointRecordBean item) {
        int position = helper.getAdapterPosition();
        TextView tvTypeName = helper.getView(R.id.tv_type_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvPointCount = helper.getView(R.id.tv_point_count);
        View vLine = helper.getView(R.id.v_line);

        if (!TextUtils.isEmpty(item.getContent())) {
            tvTypeName.setText(item.getContent());
        } else {
            tvTypeName.setText(" ");
        }

        if (!TextUtils.isEmpty(item.getCreateTime())) {
            tvTime.setText(item.getCreateTime());
        } else {
            tvTime.setText(" ");
        }

        // The sign is always added as text, so a number of 5 is shown as "+5".
        tvPointCount.setText("+" + String.valueOf(item.getNumber()));

        // The divider shows on every row but the last. With 3 items, positions 0 and 1 show it and
        // position 2 hides it. A single item never shows it.
        if (getData().size() > 1 && position < getData().size() - 1) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }
    }
}

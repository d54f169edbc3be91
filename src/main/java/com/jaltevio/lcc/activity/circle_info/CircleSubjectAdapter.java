/*
 * Binds a list of Subject entries to item_circle_subject rows, with each row showing only the
 * subject's name in name_tv.
 */
package com.jaltevio.lcc.activity.circle_info;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Subject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CircleSubjectAdapter extends BaseQuickAdapter<Subject, BaseViewHolder> {

    public CircleSubjectAdapter() {
        super(R.layout.item_circle_subject);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Subject item) {
        TextView nameTv = helper.getView(R.id.name_tv);
        nameTv.setText(item.getName());
    }


}

/*
 * Binds each subject to one list row that shows its name. It also marks the row's edit, delete and
 * detail icons as child-click targets, so taps on them reach the screen's item-child listener.
 */
package com.jaltevio.lcc.activity.set_subject;

import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Subject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SetSubjectAdapter extends BaseQuickAdapter<Subject, BaseViewHolder> {

    public SetSubjectAdapter() {
        super(R.layout.item_set_subject);
    }

    @Override
    protected void convert(BaseViewHolder helper, Subject item) {
        TextView textView = helper.getView(R.id.name_tv);
        textView.setText(item.getName());

        helper.addOnClickListener(R.id.edit_iv, R.id.delete_iv, R.id.detail_iv);
    }
}

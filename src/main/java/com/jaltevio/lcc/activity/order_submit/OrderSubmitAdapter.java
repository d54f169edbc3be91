/*
 * Supplies a list adapter that inflates item_order for each string, but convert binds nothing, so
 * every row shows only the layout's static content.
 */
package com.jaltevio.lcc.activity.order_submit;

import com.jaltevio.lcc.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderSubmitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OrderSubmitAdapter(List<String> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}

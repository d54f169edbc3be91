/*
 * Binds one product group per row: the group name plus a nested vertical list of its products,
 * spaced 8 dp apart. Each bind gives the nested list a fresh layout manager and a fresh
 * ProductChildAdapter, which holds the group's products and the row's adapter position.
 */
package com.jaltevio.lcc.activity.product_list;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.ProductGroup;
import com.jaltevio.lcc.util.LinearItemDecoration;
import com.jaltevio.lcc.view.ChildRecyclerView;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProductListAdapter extends BaseQuickAdapter<ProductGroup, BaseViewHolder> {

    private final int space = ConvertUtils.dp2px(8);

    public ProductListAdapter() {
        super(R.layout.item_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductGroup item) {
        helper.setText(R.id.tvGroupName, item.getName());
        ChildRecyclerView recyclerViewChild = helper.getView(R.id.recyclerViewChild);
        recyclerViewChild.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
        // Rows are reused, so the decoration is added only once per nested list. Adding it on
        // every bind would stack the spacing.
        if (recyclerViewChild.getItemDecorationCount() == 0) {
            recyclerViewChild.addItemDecoration(new LinearItemDecoration(LinearLayout.VERTICAL, space));
        }
        ProductChildAdapter adapter = new ProductChildAdapter();
        adapter.bindToRecyclerView(recyclerViewChild);
        // the group's position is needed to resolve child clicks
        adapter.setParentPos(helper.getAdapterPosition());
        adapter.setNewData(item.getSpus());
    }

}

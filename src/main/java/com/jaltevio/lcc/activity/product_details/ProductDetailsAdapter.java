/*
 * Renders each Banner in the product's resource list as an item_product_details row, loading the
 * banner's url into imgCover with Glide. The activity supplies rows through setNewData and adds
 * its header above them.
 */
package com.jaltevio.lcc.activity.product_details;

import android.widget.ImageView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Banner;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProductDetailsAdapter extends BaseQuickAdapter<Banner,BaseViewHolder> {
    public ProductDetailsAdapter() {
        super(R.layout.item_product_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, Banner bean) {
        ImageView imgCover = helper.getView(R.id.imgCover);
        Glide.with(imgCover.getContext()).load(bean.getUrl()).into(imgCover);
    }
}

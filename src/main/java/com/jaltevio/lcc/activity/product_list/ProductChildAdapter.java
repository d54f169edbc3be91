/*
 * Binds one product row inside a group's nested list. It loads the cover image and an optional
 * discount badge, fills in the name, introduction and price, and shows a struck-through second
 * price only when one exists. The enclosing ProductListAdapter creates one instance per group row
 * and calls setParentPos, so a click can be reported to the hosting screen as a group position
 * plus this row's position.
 */
package com.jaltevio.lcc.activity.product_list;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.entity.Product;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProductChildAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    /**
     * Adapter position of the enclosing group row. It stays 0 until setParentPos is called.
     */
    private int parentPos;

    public ProductChildAdapter() {
        super(R.layout.item_product_child);
    }

    public void setParentPos(int pos) {
        this.parentPos = pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        ImageView imgCover = helper.getView(R.id.imgCover);
        Glide.with(imgCover.getContext())
                .load(item.getCover())
                .placeholder(R.drawable.imagert)
                .centerCrop().into(imgCover);

        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvDis, item.getIntroduction());

        TextView tvPrice2 = helper.getView(R.id.tvPrice2);
        ImageView discountsIV = helper.getView(R.id.discountsIV);
        TextView discountsTV = helper.getView(R.id.discountsTV);
        helper.setText(R.id.tvPrice1, String.format("¥%s", item.getPrice()));

        // A null underline price hides the view. The else branch matters because RecyclerView
        // reuses rows, and a reused row may still show the previous product's price. GONE also
        // lets the layout close the gap.
        if (item.getUnderlinePrice() != null) {
            tvPrice2.setVisibility(View.VISIBLE);
            tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice2.setText(String.format("¥%s", item.getUnderlinePrice()));
        } else {
            tvPrice2.setVisibility(View.GONE);
        }

        //显示折扣信息
        if (!StringUtil.isEmpty(item.getDiscountImageUrl())) {
            discountsIV.setVisibility(View.VISIBLE);
            // DATA caches the fetched source bytes on disk, so the badge is not downloaded again
            // when the row is rebound.
            Glide.with(mContext).load(item.getDiscountImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.DATA).
                    fitCenter().into(discountsIV);
        } else {
            discountsIV.setVisibility(View.GONE);
        }

        // The click is routed by the context's exact class. ProductListActivity handles it
        // directly, HomeActivity forwards it to its product fragment, and any other context,
        // including a subclass of either, does nothing.
        helper.itemView.setOnClickListener(v -> {
            if (helper.itemView.getContext().getClass() == ProductListActivity.class) {
                ((ProductListActivity)helper.itemView.getContext()).onItemChildClick(parentPos, helper.getAdapterPosition());
            }

            if (helper.itemView.getContext().getClass() == HomeActivity.class) {
                ((HomeActivity)helper.itemView.getContext()).getProductFragment().onItemChildClick(parentPos, helper.getAdapterPosition());
            }
        });
    }

}

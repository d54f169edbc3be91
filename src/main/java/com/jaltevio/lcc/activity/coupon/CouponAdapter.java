/*
 * Binds each Coupon to an item_coupon row. The type picks a money or a discount layout, the status
 * picks background and stamp images, and a checkmark marks the coupon whose id matches couponId.
 * CouponActivity sets the mode with setChoose and the chosen id with chooseCoupun. In choose mode
 * the corner marker is hidden, and unused coupons that cannot be applied get the background used
 * for statuses "1" and "2".
 */
package com.jaltevio.lcc.activity.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Locale;

public class CouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {

    /**
     * Id to mark as chosen; null marks no row.
     */
    private String couponId;
    /**
     * Defaults to browse mode.
     */
    private Boolean isChoose = false;

    public CouponAdapter() {
        super(R.layout.item_coupon);
    }

    /**
     * Redraws every row, so the old checkmark disappears and the new one appears.
     */
    public void chooseCoupun(String id) {
        couponId = id;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so it must be set before data is bound, as CouponActivity does.
     */
    public void setChoose(Boolean choose) {
        isChoose = choose;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        ConstraintLayout leftCL = helper.getView(R.id.leftCL);
        TextView yuan_tv = helper.getView(R.id.yuan_tv);
        TextView zhe_tv = helper.getView(R.id.zhe_tv);

        TextView tvPrice = helper.getView(R.id.tvPrice);
        TextView tv_discount = helper.getView(R.id.tv_discount);
        TextView cNameTV = helper.getView(R.id.cNameTV);
        TextView cNumTV = helper.getView(R.id.cNumTV);
        TextView cTimeTV = helper.getView(R.id.cTimeTV);
        ImageView shareIV = helper.getView(R.id.shareIV);
        ImageView usedIV = helper.getView(R.id.usedIV);
        ImageView selectedIV = helper.getView(R.id.selectedIV);

        // Types other than "0", "1" and "2" change no visibility or text here, so a recycled row
        // keeps whatever the previous item set.
        if (item.getType().equals("0")) {
            yuan_tv.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tv_discount.setVisibility(View.GONE);
            zhe_tv.setVisibility(View.GONE);
            tvPrice.setText(item.getFullOffsetValue());
        } else if (item.getType().equals("1")) {
            yuan_tv.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tv_discount.setVisibility(View.GONE);
            zhe_tv.setVisibility(View.GONE);
            tvPrice.setText(item.getOffsetValue());
        } else if (item.getType().equals("2")) {
            yuan_tv.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
            tv_discount.setVisibility(View.VISIBLE);
            zhe_tv.setVisibility(View.VISIBLE);
            // For example, discountValue 85 gives 85 / 10f = 8.5, formatted as "8.50" and then
            // passed through Utils.subZeroAndDot.
            String discount = String.format(Locale.getDefault(), "%.2f", item.getDiscountValue() / 10f);
            tv_discount.setText(Utils.subZeroAndDot(discount));
        }
        cNameTV.setText(item.getName());
        // When more than one use is allowed, the row shows remaining/total; for example, 5
        // available and 2 used gives "数量：3/5". Otherwise it shows availableTimes as is, printed as
        // "null" when absent.
        if (item.getAvailableTimes() != null && item.getAvailableTimes() > 1) {
            cNumTV.setText("数量："+(item.getAvailableTimes() - item.getUsedTimes())+"/"+item.getAvailableTimes());
        } else {
            cNumTV.setText("数量：" + item.getAvailableTimes());
        }
        cTimeTV.setText("有效期 " + item.getInvalidDate());
        if (!StringUtil.isEmpty(item.getRightCornerMarkerImageUrl())) {
            shareIV.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getRightCornerMarkerImageUrl())
                    .placeholder(R.drawable.imagert)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into(shareIV);
        } else {
            shareIV.setVisibility(View.GONE);
        }
        // Choose mode hides the marker even after Glide was started for it.
        if (isChoose)
            shareIV.setVisibility(View.GONE);

        // Status codes other than "0", "1", "2" and "-1" set neither background nor stamp, so a
        // recycled row keeps the previous item's images.
        if (item.getStatus().equals("0")) {
            usedIV.setVisibility(View.GONE);
            leftCL.setBackgroundResource(R.drawable.icon093a);
            // In choose mode, an unused coupon that cannot be applied gets the same background as
            // statuses "1" and "2".
            if (isChoose && !item.getUseable()) {
                leftCL.setBackgroundResource(R.drawable.icon093c);
            }
        } else if (item.getStatus().equals("1")) {
            leftCL.setBackgroundResource(R.drawable.icon093c);
            usedIV.setVisibility(View.VISIBLE);
            usedIV.setImageResource(R.drawable.icon093p);
        } else if (item.getStatus().equals("2")) {
            leftCL.setBackgroundResource(R.drawable.icon093c);
            usedIV.setVisibility(View.VISIBLE);
            usedIV.setImageResource(R.drawable.icon093t);
        } else if (item.getStatus().equals("-1")) {
            leftCL.setBackgroundResource(R.drawable.icon093a);
            usedIV.setVisibility(View.VISIBLE);
            usedIV.setImageResource(R.drawable.icon093f);
        }

        // The checkmark is set both ways on every bind, so recycled rows never keep a stale mark.
        if (couponId != null) {
            if (item.getCouponId().equals(couponId)) {
                selectedIV.setVisibility(View.VISIBLE);
            } else {
                selectedIV.setVisibility(View.GONE);
            }
        } else {
            selectedIV.setVisibility(View.GONE);
        }
    }
}

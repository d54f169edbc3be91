/*
 * Renders each Coupon as one item_coupon row in a RecyclerView list. The base quick adapter calls
 * convert for every bound row; convert looks up the row's views, picks which value views to show
 * from the coupon's type code, then fills in the name, count and validity text and applies a fixed
 * background and badge. chooseCoupun stores a coupon and forces every row to rebind, while
 * setChoose only stores a flag.
 */
package com.jaltevio.lcc.activity.pay_state;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.coupon.Coupon;
import com.jaltevio.lcc.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Locale;

public class CouponAdapter2 extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    private Coupon coupon;

    private Boolean isChoose=false;

    public CouponAdapter2() {
        // This layout is inflated for every row, so each id read in convert must exist in
        // item_coupon.
        super(R.layout.item_coupon);
    }


    public void chooseCoupun(Coupon item){
        this.coupon=item;
        // notifyDataSetChanged rebinds every visible row, not only the row for the chosen coupon.
        this.notifyDataSetChanged();
    }

    public void setChoose(Boolean choose) {
        isChoose = choose;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        ConstraintLayout leftCl=helper.getView(R.id.leftCL);
        TextView moneyTV=helper.getView(R.id.yuan_tv);
        TextView discountTv=helper.getView(R.id.zhe_tv);
        TextView priceTV=helper.getView(R.id.tvPrice);
        TextView discountLayout=helper.getView(R.id.tv_discount);
        TextView cNameTV=helper.getView(R.id.cNameTV);
        TextView cNumTV=helper.getView(R.id.cNumTV);
        TextView cTimeTV=helper.getView(R.id.cTimeTV);
        ImageView shareIV=helper.getView(R.id.shareIV);
        ImageView usedIV=helper.getView(R.id.usedIV);
        ImageView selectedIV=helper.getView(R.id.selectedIV);
        // Type codes are compared as strings: "0" and "1" show the money and price views with the
        // full-offset or offset value, and "2" shows the discount views instead. Any other code
        // sets no visibility, so a recycled row keeps whatever the previous item left.
        if (item.getType().equals("0")){
            moneyTV.setVisibility(View.VISIBLE);
            priceTV.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.GONE);
            discountTv.setVisibility(View.GONE);
            priceTV.setText(item.getFullOffsetValue());

        }else if (item.getType().equals("1")){
            moneyTV.setVisibility(View.VISIBLE);
            priceTV.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.GONE);
            discountTv.setVisibility(View.GONE);
            priceTV.setText(item.getOffsetValue());

        }else if (item.getType().equals("2")){
            moneyTV.setVisibility(View.GONE);
            priceTV.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
            discountTv.setVisibility(View.VISIBLE);
            // The discount is divided by 10 and formatted to two decimals, so a value of 85
            // becomes 8.5f and then "8.50" before subZeroAndDot. Locale.getDefault() chooses the
            // decimal separator, which is a comma in some locales.
            String discount=  Utils.subZeroAndDot(String.format(Locale.getDefault(),"%.2f",item.getDiscountValue()/10f));
            discountLayout.setText(discount);
        }

        cNameTV.setText(item.getName());
        // For more than one use the text shows remaining over total, for example 5 available with
        // 2 used gives "3/5". Otherwise only the total is shown, and a null total is concatenated
        // as "null".
        if (item.getAvailableTimes()!=null&&item.getAvailableTimes()>1){
            cNumTV.setText("数量："+(item.getAvailableTimes()-item.getUsedTimes())+"/"+item.getAvailableTimes());
        }else {
            cNumTV.setText("数量："+item.getAvailableTimes());
        }
        cTimeTV.setText("有效期 "+item.getInvalidDate());
        // These last steps run for every type, so all rows share the hidden share icon, the same
        // left background and a visible badge.
        shareIV.setVisibility(View.GONE);
        leftCl.setBackgroundResource(R.drawable.icon093a);
        usedIV.setVisibility(View.VISIBLE);
        usedIV.setImageResource(R.drawable.icon093f);

    }
}

/*
 * Binds PersonBean entries to item_circle_person cells showing an avatar, a name and a star-count
 * badge. Taps on the name are passed to an optional OnBtnClick callback together with the cell's
 * current adapter position. A group entry is drawn as a "查看全部" tile, but only when the adapter
 * runs inside SameNameActivity.
 */
package com.jaltevio.lcc.activity.circle_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.same_name.SameNameActivity;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonAdapter extends BaseQuickAdapter<PersonBean, BaseViewHolder> {

    private OnBtnClick onBtnClick;

    public PersonAdapter() {
        this(null);
    }

    public PersonAdapter(List<PersonBean> data) {
        super(R.layout.item_circle_person, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonBean item) {
        ImageView imgHead = helper.getView(R.id.imgHead);
        ImageView imgOther = helper.getView(R.id.imgOther);
        TextView tvName = helper.getView(R.id.tvName);
        TextView filledTv = helper.getView(R.id.filled_tv);
        ImageView otherStar = helper.getView(R.id.fiveStar);
        // Visibility is reset on every bind because cells are recycled, so a previous item's state
        // must not carry over.
        imgHead.setVisibility(View.VISIBLE);
        imgOther.setVisibility(View.GONE);

        // getGroup is checked for null before it is unboxed. Outside SameNameActivity a group
        // entry is drawn like any other person.
        if (!ObjectUtils.isEmpty(item.getGroup()) && item.getGroup() && mContext instanceof SameNameActivity) {//只有进入查看全部才有这样的展示效果
            tvName.setText("查看全部");
            imgHead.setImageResource(R.drawable.icone002);
        } else {
            Glide.with(mContext).load(item.getAvatar()).placeholder(R.drawable.imageol).circleCrop().into(imgHead);
            // A null name shows the "这是谁？" prompt, while an empty string is shown as is.
            if (item.getName() != null)
                tvName.setText(item.getName());
            else
                tvName.setText("这是谁？");
        }

        // The star icon and count appear only for positive counts; zero or negative counts hide
        // both.
        if (item.getStarCount() > 0) {
            otherStar.setVisibility(View.VISIBLE);
            filledTv.setVisibility(View.VISIBLE);
            filledTv.setText(item.getStarCount() + "");
        } else {
            otherStar.setVisibility(View.GONE);
            filledTv.setVisibility(View.GONE);
        }

        // The position is read at click time rather than bind time, so it matches the item's
        // current place after inserts or removals.
        tvName.setOnClickListener((v) -> {
            if (onBtnClick != null) {
                onBtnClick.btnClick(v, helper.getAdapterPosition());
            }
        });
    }


    /**
     * With no callback set, name taps do nothing.
     */
    public void setOnBtnClick(OnBtnClick onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    public interface OnBtnClick {
        void btnClick(View v, int position);
    }

}

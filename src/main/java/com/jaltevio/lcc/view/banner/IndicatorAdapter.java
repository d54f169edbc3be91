/*
 * RecyclerView adapter with one indicator item per banner: the item at curPos shows its in2 layer
 * and every other item shows in1. BannerView supplies the list through setDate and moves the
 * highlight through setCurPos.
 */
package com.jaltevio.lcc.view.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.VH> {

    private Context context;
    private List<BannerBean> banners;
    private int curPos = 0;

    public IndicatorAdapter(Context context) {
        this.context = context;
    }

    public void setDate(List<BannerBean> list) {
        banners = list;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every item, since both the old and the new highlighted holders need toggling; pos is
     * expected to be already wrapped into the list range.
     */
    public void setCurPos(int pos){
        curPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_indicator, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if(ObjectUtils.isEmpty(banners)){
            return;
        }

        // Both layers are set on every bind so that recycled holders don't keep a stale highlight.
        if(curPos == position){
            holder.in1.setVisibility(View.GONE);
            holder.in2.setVisibility(View.VISIBLE);
        }else{
            holder.in1.setVisibility(View.VISIBLE);
            holder.in2.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {

        // Unlike BannerAdapter, the count is the real list size, so positions match list indices.
        if(ObjectUtils.isEmpty(banners)){
            return 0;
        }

        return banners.size();
    }

    class VH extends RecyclerView.ViewHolder{
        FrameLayout in1;
        FrameLayout in2;
        public VH(View view) {
            super(view);

            in1  = view.findViewById(R.id.in1);
            in2  = view.findViewById(R.id.in2);
        }
    }
}

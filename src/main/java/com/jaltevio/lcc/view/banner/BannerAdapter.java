/*
 * RecyclerView adapter that shows each banner entry either as a Glide-loaded image or as a video
 * player with a cover thumbnail. setDate swaps in the list and refreshes the views.
 * onBindViewHolder maps the raw adapter position onto the list with a modulus, so the reported
 * item count can be near endless while the data repeats. Item taps go to an optional listener with
 * that raw position.
 */
package com.jaltevio.lcc.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.jz.JZMediaIjk;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdGz;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.VH> {

    private Context context;
    private List<BannerBean> banners;
    private OnItemClickListener listener;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference; a null or empty list makes getItemCount return 0 and
     * binding do nothing.
     */
    public void setDate(List<BannerBean> list) {
        banners = list;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_banner, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if(ObjectUtils.isEmpty(banners)){
            return;
        }

        // Wraps the raw position back into the list; for example, position 7 with 3 banners shows
        // banner 1.
        int pos = position%banners.size();

        BannerBean banner = banners.get(pos);


        // Type 0 is shown as an image; any other type uses the video player and hides the image.
        if(banner.getType()==0) {

            holder.imgBanner.setVisibility(View.VISIBLE);
            holder.jzView.setVisibility(View.GONE);
            Glide.with(context).load(banner.getUrl()).centerCrop().into(holder.imgBanner);

        }else{

            holder.imgBanner.setVisibility(View.GONE);
            holder.jzView.setVisibility(View.VISIBLE);
            holder.jzView.setMediaInterface(JZMediaIjk.class);

            // The video URL is routed through the application's proxy before it reaches the
            // player.
            String proxyUrl = AppApplication.getProxy(context).getProxyUrl(banner.getUrl());
            holder.jzView.setUp(proxyUrl, "");

            Glide.with(context)
                    .load(banner.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into(holder.jzView.thumbImageView);

            holder.jzView.setBackgroundColor(Color.BLACK);
            Jzvd.setVideoImageDisplayType(0);
        }

        // The listener gets the unwrapped position, so callers must apply the same modulus before
        // indexing the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        if(ObjectUtils.isEmpty(banners)){
            return 0;
        }

      // Integer.MAX_VALUE items let the list keep scrolling forward almost without end, while
      // binding wraps positions back into the data.
      return Integer.MAX_VALUE;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    class VH extends RecyclerView.ViewHolder{

        ImageView imgBanner;
        JzvdGz jzView;

        public VH(View view) {
            super(view);

            imgBanner  = view.findViewById(R.id.imgBanner);
            jzView     = view.findViewById(R.id.jzView);
        }
    }

    public interface OnItemClickListener{
        void  onClick(int position);
    }
}

/*
 * BaseQuickAdapter version of the banner binding: an item shows an image when its type is 0, and
 * otherwise a video player with a proxied URL and a Glide cover. Unlike BannerAdapter, the item
 * count is the list size, so adapter positions map one to one onto list indices.
 */
package com.jaltevio.lcc.view.banner;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.jz.JZMediaIjk;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdGz;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BannerAdapter2   extends BaseQuickAdapter<BannerBean, BaseViewHolder> {




    public BannerAdapter2() {
        super(R.layout.item_product_banner);

    }



    @Override
    protected void convert(BaseViewHolder helper, BannerBean item) {

        ImageView imgBanner = helper.getView(R.id.imgBanner);
        JzvdGz jzView = helper.getView(R.id.jzView);

        // Both views are toggled on every bind because a recycled holder may still be showing the
        // other kind of content.
        if(item.getType()==0) {

            imgBanner.setVisibility(View.VISIBLE);
            jzView.setVisibility(View.GONE);
            Glide.with(mContext).load(item.getUrl()).centerCrop().into(imgBanner);

        }else{

            imgBanner.setVisibility(View.GONE);
            jzView.setVisibility(View.VISIBLE);

            jzView.setMediaInterface(JZMediaIjk.class);

            // Playback goes through the application's proxy, and the cover is cached on disk as
            // source data only.
            String proxyUrl = AppApplication.getProxy(mContext).getProxyUrl(item.getUrl());
            jzView.setUp(proxyUrl, "");

            Glide.with(mContext)
                    .load(item.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into(jzView.thumbImageView);

            jzView.setBackgroundColor(Color.BLACK);
            Jzvd.setVideoImageDisplayType(0);
        }

    }


}

/*
 * Binds each Resource to a banner page: type 1 becomes a video player fed through the app's proxy
 * URL, type 0 a zoomable image. convert compares each page's position with pos when the page is
 * bound, so setPos only affects pages bound after it. Taps on either view go to the
 * BannerItemClick listener with the page's adapter position. Every page also shows a one-based
 * counter over the list size.
 */
package com.jaltevio.lcc.activity.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.jz.JZMediaIjk;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdMedia;
import com.jaltevio.lcc.view.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Desc: 播放页面适配器
 */
public class ImageBannerAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {

    private BannerItemClick bannerItemClick;
    private Set<Integer> preloadSet = new HashSet<>();
    /**
     * Position of the page that should autoplay; starting at 0 lets the first page play without a
     * setPos call.
     */
    private int pos = 0;
    /**
     * Held weakly so the adapter does not keep the activity alive.
     */
    private WeakReference<MediaActivity> reference;

    public ImageBannerAdapter(List<Resource> data, Context context) {
        super(R.layout.item_media_banner, data);
        // The context must be a MediaActivity; any other Context makes this cast throw
        // ClassCastException.
        reference = new WeakReference<>((MediaActivity)context);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        // getType must not be null. A type other than 0 or 1 skips both branches, leaving the
        // recycled views as they were; only the counter is updated.
        if (item.getType().intValue() == 1) {
            // setGone takes a visibility flag, so this hides the image and shows the player; the
            // image branch does the reverse.
            helper.setGone(R.id.bannerImage, false);
            helper.setGone(R.id.player, true);
            ImageView thumb = helper.getView(R.id.coverIV);
            JzvdMedia mediaInterface = helper.getView(R.id.jzView);
            mediaInterface.setTime(true);
            mediaInterface.setMediaInterface(JZMediaIjk.class);
            mediaInterface.setUp(AppApplication.getProxy(mContext).getProxyUrl(item.getUrl()), "");
            mediaInterface.setNeedDisplayType(true);
            // Called on the class, so it is not tied to this page's player.
            Jzvd.setVideoImageDisplayType(0);
            Glide.with(mContext)
                    .load(item.getThumbnailHDUrl())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into(mediaInterface.thumbImageView);
            Jzvd.setSilence(false);
            // Playback starts with sound when the current page is bound; a page bound ahead of
            // time waits until the list settles on it.
            if (helper.getAdapterPosition() == pos) {
                mediaInterface.startVideo();
            }
            mediaInterface.setOnClickListener(v -> {
                // The position is read when the tap happens, so it stays correct if items have
                // shifted since binding.
                if (null != bannerItemClick) bannerItemClick.onBannerItemClick(helper.getAdapterPosition(), v);
            });
        } else if (item.getType().intValue() == 0) {
            helper.setGone(R.id.bannerImage, true);
            helper.setGone(R.id.player, false);
            PhotoView imageView = helper.getView(R.id.bannerImage);
            Glide.with(mContext)
                    .load(item.getThumbnailHDUrl())
                    .placeholder(R.drawable.imagert)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into(imageView);
            imageView.setOnClickListener(v -> {
                if (null != bannerItemClick) bannerItemClick.onBannerItemClick(helper.getAdapterPosition(), v);
            });
        }
        // The third page of five has position 2 and shows "3/5".
        helper.setText(R.id.tvImageNum, String.format("%s/%s", helper.getAdapterPosition() + 1, getData().size()));

    }

    /**
     * 点击设置
     * setBannerItemClick
     *
     * @param bannerItemClick bannerItemClick
     */
    public void setBannerItemClick(BannerItemClick bannerItemClick) {
        this.bannerItemClick = bannerItemClick;
    }

    public interface BannerItemClick {
        void onBannerItemClick(int position, View view);
    }

}

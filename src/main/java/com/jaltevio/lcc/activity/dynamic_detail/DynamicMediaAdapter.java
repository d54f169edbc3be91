/*
 * Binds each Resource to a list row that shows either a video player or a still image, chosen by
 * the item's type. Taps on the image, or on the player's expand control, report the row's position
 * to an optional OnMediaClick listener. A video is set up muted, played through the application's
 * proxy URL, and given a thumbnail loaded by Glide. The first video bound after construction
 * starts playing once by itself, which the isFirstInit flag tracks.
 */
package com.jaltevio.lcc.activity.dynamic_detail;

import android.view.View;
import android.widget.ImageView;

import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.jz.DynamicDetailMedia;
import com.jaltevio.lcc.jz.JZMediaIjk;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.view.banner.BannerPagerObservable;
import com.jaltevio.lcc.view.banner.BannerPagerObserver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DynamicMediaAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> implements BannerPagerObservable {
  /**
   * The constructor sets this to true, and it is cleared only after a video row is bound. Image
   * rows bound earlier leave it set, so the auto-start goes to the first video bound, not
   * necessarily position 0.
   */
  private boolean isFirstInit = false;
  private OnMediaClick onMediaClick;

  public DynamicMediaAdapter(List<Resource> data) {
    super(R.layout.item_dynamic_media, data);
    isFirstInit = true;
  }

  public void setOnMediaClick(OnMediaClick onMediaClick) {
    this.onMediaClick = onMediaClick;
  }

  @Override protected void convert(BaseViewHolder helper, Resource item) {
    // The position is captured when the row is bound, so both click listeners report the position
    // from that bind.
    final int curPosition = helper.getAdapterPosition();

    final ImageView imageView = helper.getView(R.id.pt_media_img);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onMediaClick != null) {
          onMediaClick.onMediaClick(curPosition);
        }
      }
    });

    final DynamicDetailMedia videoView = helper.getView(R.id.jm_media_video);
    videoView.setOnExpandClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onMediaClick != null) {
          onMediaClick.onMediaClick(curPosition);
        }
      }
    });
    // Only type 1 counts as video; every other value falls through to the image branch.
    boolean isVideo = item.getType() == 1;
    if (isVideo) {
      videoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      videoView.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.GONE);

      // Tapping the player only shows hidden controls; this handler never hides them.
      videoView.setOnClickListener((v) -> {
        if (!videoView.isControlVisible()) {
          videoView.toggleControllerVisibility(true);
        }
      });

      videoView.setSilenceStatus(true);
      videoView.setMediaInterface(JZMediaIjk.class);
      // The player is given the proxy's URL for the item rather than the raw item URL.
      String proxyUrl = AppApplication.getProxy(mContext).getProxyUrl(item.getUrl());
      videoView.setUp(proxyUrl, "");
      videoView.setNeedDisplayType(true);
      Jzvd.setVideoImageDisplayType(0);

      Glide.with(mContext).load(item.getThumbnailUrl1290()).fitCenter()
          .diskCacheStrategy(DiskCacheStrategy.DATA)
          .into(videoView.thumbImageView);
      // Auto-start the first video once
      if (isFirstInit) {
        // Clicking the start button only when not already playing keeps a rebind from restarting
        // playback that is under way.
        if (videoView.state != Jzvd.STATE_PLAYING) {
          videoView.startButton.performClick();
        }
        isFirstInit = false;
      }
    } else {
      videoView.setVisibility(View.GONE);
      imageView.setVisibility(View.VISIBLE);
      Glide.with(mContext).load(item.getThumbnailUrl1290()).fitCenter()
          .diskCacheStrategy(DiskCacheStrategy.DATA)
          .into(imageView);
    }
  }

  @Override public void addObserver(BannerPagerObserver observer) {

  }

  public interface OnMediaClick {
    void onMediaClick(int position);
  }
}

/*
 * Binds one pending publish per row, with the layout chosen by the first preview bean. An image
 * shows a horizontally paged banner backed by a fresh `WaitBannerAdapter`. Anything else shows a
 * square video player with a cover image, fed from the local file or from the remote URL through
 * the app's proxy. Each row then shows the stored user's avatar and name, the circle name with an
 * optional relative time, and the title when there is one. Taps on delete and retry are forwarded
 * as child clicks.
 */
package com.jaltevio.lcc.activity.wait_publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.jz.JZMediaIjk;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdGz;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.view.ChildRecyclerView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;

import java.util.List;

public class WaitPublishAdapter extends BaseQuickAdapter<Publish, BaseViewHolder> {

    /**
     * Read once in the constructor, so every row shows the same user.
     */
    private User user;
    private Context context;
    /**
     * Replaced on every banner bind, so it only ever refers to the most recently bound banner.
     */
    private WaitBannerAdapter adapter;

    public WaitPublishAdapter(Context context) {
        this(context, null);
    }

    public WaitPublishAdapter(Context context, List<Publish> data) {
        super(R.layout.item_wait_publish, data);
        this.context = context;
        user = SpDataManager.getUser();
    }

    @Override
    protected void convert(BaseViewHolder helper, Publish item) {
        // Registered before the early return, so rows without previews still send delete and retry
        // clicks.
        helper.addOnClickListener(R.id.imgDel, R.id.tvRetry);
        // A row with no previews returns before any media, author or text is set.
        if (ObjectUtils.isEmpty(item.getPreviewBeanList())) {
            return;
        }
        List<PreviewBean> previewBeanList = item.getPreviewBeanList();
        PreviewBean previewBean = previewBeanList.get(0);
        // Bean type 0 carries a local `Item`, whose own flag says whether it is an image; any
        // other type carries a `Resource`, where type 0 marks an image. The view model puts all
        // images of a publish in one entry and each video in its own, so the first bean decides.
        if (previewBean.getType() == 0 ? previewBean.getItem().isImage() :
                previewBean.getResource().getType() == 0) {
            //设置banner
            helper.setGone(R.id.recyclerViewChild, true);
            // In this view holder, `setGone` with `true` shows the view and with `false` hides it
            // as GONE.
            helper.setGone(R.id.player, false);
            helper.setGone(R.id.coverIV, false);
            ChildRecyclerView childRecyclerView = helper.getView(R.id.recyclerViewChild);
            adapter = new WaitBannerAdapter(previewBeanList, context, 1.0f);
            LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            childRecyclerView.setLayoutManager(layoutManager);
            // `PagerSnapHelper.attachToRecyclerView` throws if a fling listener is already set,
            // which happens when a recycled row is bound again, so it is cleared first.
            childRecyclerView.setOnFlingListener(null);
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(childRecyclerView);
            // Sets the new banner adapter on the child list, replacing any left from a recycled
            // row.
            adapter.bindToRecyclerView(childRecyclerView);
        } else {
            //设置视频
            helper.setGone(R.id.recyclerViewChild, false);
            helper.setGone(R.id.coverIV, true);
            helper.setGone(R.id.player, true);
            ImageView coverIV = helper.getView(R.id.coverIV);
            JzvdGz jzView = helper.getView(R.id.jzView);
            // The cast assumes the player sits in a `FrameLayout`.
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) jzView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth();
            // Both sides are set to the screen width, giving a square to match `setRatio(1.0f)`
            // below.
            layoutParams.height = ScreenUtils.getScreenWidth();
            jzView.setLayoutParams(layoutParams);
            // The cover reuses the same params object, so it gets the same square size as the
            // player.
            coverIV.setLayoutParams(layoutParams);
            if (previewBean.getItem() != null) {
                Item videoItem = previewBean.getItem();
                //视频添加到jz
                jzView.setDuration(videoItem.duration);
                jzView.setMediaInterface(JZMediaIjk.class);
                jzView.setUp(videoItem.path, "");
                // The cover frame is read from the local file during the bind itself.
                coverIV.setImageBitmap(getVideoThumb(videoItem.path));
            } else if (previewBean.getResource() != null) {
                Resource videoItem = previewBean.getResource();
                //视频添加到jz
                jzView.setDuration(videoItem.getDuration().intValue());
                jzView.setMediaInterface(JZMediaIjk.class);
                // Remote videos are played through the URL returned by the app's proxy rather than
                // the raw resource URL.
                jzView.setUp(AppApplication.getProxy(context).getProxyUrl(videoItem.getUrl()), "");
                //加载视频封面
                Glide.with(context).load(videoItem.getThumbnailHDUrl()).into(coverIV);
            }
            jzView.setRatio(1.0f);
            // This call is static, so it changes how every player displays video, not just this
            // row's.
            Jzvd.setVideoImageDisplayType(0);
        }
        ImageView imgHead = helper.getView(R.id.imgHead);
        Glide.with(context).load(user.getAvatar())
                .placeholder(R.drawable.imageol)
                .circleCrop()
                .into(imgHead);
        helper.setText(R.id.tvName, user.getNickName());
        if (item.getPublishTime() == 0) { //未发布到社区,没发布时间
            helper.setText(R.id.tvTime, String.format("%s",
                    item.getCircleName()));
        } else {
            // A published item shows the circle name and a time relative to now, joined by " | ".
            helper.setText(R.id.tvTime, String.format("%s | %s",
                    item.getCircleName(),
                    TimeUtils.getFriendlyTimeSpanByNow(item.getPublishTime())));
        }
        helper.setText(R.id.tvName, user.getNickName());
        ExpandableTextView expandableTextView = helper.getView(R.id.tvContent);
        // An empty or null title hides the text view; otherwise it is shown with the title.
        if (ObjectUtils.isEmpty(item.getTitle())) {
            expandableTextView.setVisibility(View.GONE);
        } else {
            expandableTextView.setVisibility(View.VISIBLE);
            expandableTextView.setContent(item.getTitle());
        }
    }

    /**
     * Opens the file at `path` and returns the retriever's default frame, or null when none can be
     * extracted. Errors from `setDataSource` reach the caller, and the retriever is released in
     * every case, with any error from `release` ignored.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
    }

}

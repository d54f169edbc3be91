/*
 * FrameLayout that inflates a layout holding a horizontally snapping banner list and a row of
 * indicator items. setBannerBeans hands the same list to BannerAdapter2 for the pages and to
 * IndicatorAdapter for the markers. When a scroll settles, the snapped page index becomes the
 * indicator's current position, and landing on an image page releases videos. Item taps go to an
 * optional listener, and leaving the window cancels the timer and releases videos.
 */
package com.jaltevio.lcc.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.util.RxTimer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class BannerView extends FrameLayout {

    private BannerAdapter bannerAdapter;
    private RecyclerView recyclerViewBanner;
    private RecyclerView recyclerViewIndicator;
    private BannerAdapter2 bannerAdapter2;
    private IndicatorAdapter indicatorAdapter;
    private List<BannerBean> bannerBeans;
    /**
     * Last snapped adapter position.
     */
    private int bannerPos = 0;
    private OnItemClickListener listener;
    private RxTimer rxTimer;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_banner_view, this);
        recyclerViewBanner    = findViewById(R.id.recyclerViewBanner);
        recyclerViewIndicator = findViewById(R.id.recyclerViewIndicator);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBanner.setLayoutManager(layoutManager);

        // Makes each fling settle on a single page, and later supplies the settled index.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerViewBanner);

        bannerAdapter2 = new BannerAdapter2();
        bannerAdapter2.bindToRecyclerView(recyclerViewBanner);

        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewIndicator.setLayoutManager(layoutManager2);
        indicatorAdapter = new IndicatorAdapter(context);
        recyclerViewIndicator.setAdapter(indicatorAdapter);

        recyclerViewBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only settled scrolls update the indicator. setBannerBeans must already have
                // supplied a non-empty list, because its size is the modulus and its items are
                // read here.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){

                   // Zero velocity asks for the page the list is currently snapped to.
                   bannerPos = snapHelper.findTargetSnapPosition(layoutManager, 0, 0);
                   // Keeps the index within the list; for example, 4 with 3 banners gives 1.
                   int pos = bannerPos%bannerBeans.size();
                   indicatorAdapter.setCurPos(pos);

                   BannerBean banner = bannerBeans.get(pos);
                   // An image page releases videos, while settling on a video page leaves playback
                   // alone.
                   if(banner.getType()==0) {
                       Jzvd.releaseAllVideos();
                   }

                }
            }
        });


        // Forwards the clicked item position unchanged.
        bannerAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(listener != null){
                    listener.onClick(position);
                }
            }
        });


        rxTimer = new RxTimer();

    }


    /**
     * Both adapters share this list reference, so they are refreshed together here.
     */
    public void setBannerBeans(List<BannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
        indicatorAdapter.setDate(this.bannerBeans);
        bannerAdapter2.setNewData(this.bannerBeans);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(rxTimer != null) {
            // The timer is set to null so that a later detach skips the cancel.
            rxTimer.cancel();
            rxTimer = null;
        }


        Jzvd.releaseAllVideos();

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void  onClick(int position);
    }
}

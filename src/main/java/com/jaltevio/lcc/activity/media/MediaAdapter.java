/*
 * Binds each Dynamic row of the media list as a horizontal, page-snapping child RecyclerView,
 * which an ImageBannerAdapter fills from the row's resources. When a child swipe settles, any
 * playing video is reset and the new page is recorded in the banner adapter. The page change is
 * then reported through ChildItemScroll, and a type 1 resource starts its video. Taps on a page
 * come back through ChildItemClick with both the row and the page position. Set pos_dynamic and
 * pos_resource before the first bind: the first time that row binds, its child list jumps to that
 * page, and this happens only once per adapter.
 */
package com.jaltevio.lcc.activity.media;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdGz;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MediaAdapter extends BaseQuickAdapter<Dynamic, BaseViewHolder> {

    private ChildItemClick childItemClick;
    private ChildItemScroll childItemScroll;

    /**
     * Row and page to show first; they are read only while scrolled is still false.
     */
    public int pos_dynamic = 0;
    public int pos_resource = 0;
    /**
     * Becomes true after the one-time jump, so later rebinds of that row keep whatever page they
     * are on.
     */
    private boolean scrolled = false;
    private Context context;

    public void setChildItemClick(ChildItemClick childItemClick) {
        this.childItemClick = childItemClick;
    }

    public void setChildItemScroll(ChildItemScroll childItemScroll) {
        this.childItemScroll = childItemScroll;
    }

    public MediaAdapter(Context context){
        this(context,null);
    }
    public MediaAdapter(Context context,@Nullable List<Dynamic> data) {
        super(R.layout.item_media, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Dynamic item) {
        helper.setGone(R.id.recyclerViewChild,true);
        helper.setGone(R.id.player,false);
        final RecyclerView childRecyclerView = helper.getView(R.id.recyclerViewChild);
        // A new layout manager, banner adapter and snap helper are built on every bind, so a
        // recycled row view gets fresh state for its new item.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        childRecyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the view already
        // has a fling listener, and a recycled view still carries the one from its previous snap
        // helper.
        childRecyclerView.setOnFlingListener(null); //一定要清除OnFlingListener
        ImageBannerAdapter adapter = new ImageBannerAdapter(item.getResources(),context);
        adapter.bindToRecyclerView(childRecyclerView);
        adapter.setBannerItemClick((position, parent) -> {
            if (childItemClick != null) {
                // getAdapterPosition is read when the tap happens, not at bind time, so it gives
                // the row's current position.
                childItemClick.onChildItemClick(helper.getAdapterPosition(), position, parent);
            }
        });
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(childRecyclerView);
        // Keeps this row's snap helper on the view so it can be read back from the child list.
        childRecyclerView.setTag(snapHelper);


        childRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()){
                    case MotionEvent.ACTION_UP:
                        // Acts only when a fling is still running at finger-up. If the snapped
                        // page is 0, the first child sits exactly at x 0 and more content lies to
                        // the right, the scroll is stopped and the list stays on the first page.
                        // Returning false lets the RecyclerView handle the event as usual.
                        if (childRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                            View centerView = snapHelper.findSnapView(layoutManager);
                            if(centerView != null) {
                                int pos = layoutManager.getPosition(centerView);
                                if(0 == pos ) {
                                    //position 0
                                    float itemX =childRecyclerView.getChildAt(0).getX();
                                    if (itemX == 0f && childRecyclerView.canScrollHorizontally(1)) {
                                        childRecyclerView.stopScroll();
                                    }
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
        childRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Zero velocity asks for the page the snap helper settles on with no fling;
                    // NO_POSITION (-1) or an index past the data fails the range check below.
                    int position = snapHelper.findTargetSnapPosition(layoutManager, 0, 0);
                    // A player still playing is reset before the new page is handled.
                    if(Jzvd.CURRENT_JZVD!=null&&Jzvd.CURRENT_JZVD.state==Jzvd.STATE_PLAYING){
                        Jzvd.CURRENT_JZVD.reset();
                    }
                    if(adapter.getData().size()>position&&position>=0){
                        // setPos records the new page in the banner adapter; the parent position
                        // is read at event time.
                        adapter.setPos(position);
                        childItemScroll.onChildItemScroll(helper.getAdapterPosition(),position);
                        Resource childItem1 = adapter.getData().get(position);
                        if (childItem1!=null) {
                            // Videos are released first, so only the new page's video, if any, is
                            // started afterward.
                            Jzvd.releaseAllVideos();
                            if(childItem1.getType()==1){
                                // getViewByPosition finds the player only if that page is
                                // currently laid out; when it is null, nothing starts.
                                JzvdGz jzVView =(JzvdGz)adapter.getViewByPosition(position,R.id.jzView);
                                if(jzVView!=null) {
                                    jzVView.startVideo();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Runs on the first bind whose current position equals pos_dynamic; after that the flag
        // blocks it for every row.
        if (!scrolled && helper.getAdapterPosition() == pos_dynamic) {
            adapter.setPos(pos_resource);
            childRecyclerView.scrollToPosition(pos_resource);
            scrolled = true;
        }
    }

    public interface ChildItemClick {
        void onChildItemClick(int parentPosition, int childPosition, View view);
    }
    public interface ChildItemScroll {
        void onChildItemScroll(int parentPosition, int childPosition);
    }
}

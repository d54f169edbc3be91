/*
 * Shows three media items: one left container sized from the first wrapper and two right
 * containers, top and bottom, that share the second wrapper's height. validateGroup maps wrappers
 * 0, 1 and 2 to left, right top and right bottom in that order.
 */
package com.jaltevio.lcc.view.mediagroupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.mediagroupview.transformer.DisplayWrapper;
import com.jaltevio.lcc.view.mediagroupview.transformer.WrapperGroupETransform;

public class MediaWrapperEGroupView extends BaseMediaWrapperGroupView<WrapperGroupETransform> {
    private FrameLayout flLeft;
    private FrameLayout flRightTop;
    private FrameLayout flRightBottom;

    public MediaWrapperEGroupView(Context context, WrapperGroupETransform transform) {
        super(context, transform);
    }


    public MediaWrapperEGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        flLeft = llMediasContainer.findViewById(R.id.fl_media_e_left);
        flRightTop = llMediasContainer.findViewById(R.id.fl_media_e_right_top);
        flRightBottom = llMediasContainer.findViewById(R.id.fl_media_e_right_bottom);
    }

    /**
     * Wrapper 2's height is never read. For example, heights of 400 and 198 for wrappers 0 and 1
     * give a 400 px left cell and two 198 px right cells, whatever wrapper 2 reports.
     */
    @Override
    protected void reSizeWrapperContainers() {
        DisplayWrapper wrapper = transform.getWrappers().get(0);
        ViewGroup.LayoutParams layoutFirst = flLeft.getLayoutParams();
        layoutFirst.height = (int) wrapper.getHeight();


        DisplayWrapper wrapper1 = transform.getWrappers().get(1);
        ViewGroup.LayoutParams layoutSecond = flRightTop.getLayoutParams();
        ViewGroup.LayoutParams layoutThird = flRightBottom.getLayoutParams();
        layoutSecond.height = (int) wrapper1.getHeight();
        layoutThird.height = (int) wrapper1.getHeight();
    }

    public String getType() {
        return "e";
    }


    @Override
    protected void validateGroup() {
        // Needs three wrappers; the index passed here is also the position that later click
        // callbacks report.
        attachWrapper(0, flLeft);
        attachWrapper(1, flRightTop);
        attachWrapper(2, flRightBottom);
    }

    /**
     * Empty hook; a click still reaches onMediaClickCallback with its position and wrapper.
     */
    @Override
    void onItemClick(int position, DisplayWrapper wrapper) {

    }

    @Override
    int getLayoutId() {
        return R.layout.item_media_group_e;
    }
}

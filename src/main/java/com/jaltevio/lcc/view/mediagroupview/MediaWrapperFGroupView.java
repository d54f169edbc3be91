/*
 * Shows three media items in left, center and right containers that all take the first wrapper's
 * height, leaving widths to the layout. Wrappers 0, 1 and 2 fill the containers in that order.
 */
package com.jaltevio.lcc.view.mediagroupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.mediagroupview.transformer.DisplayWrapper;
import com.jaltevio.lcc.view.mediagroupview.transformer.WrapperGroupFTransform;

public class MediaWrapperFGroupView extends BaseMediaWrapperGroupView<WrapperGroupFTransform> {
    private FrameLayout flLeft;
    private FrameLayout flCenter;
    private FrameLayout flRight;

    public MediaWrapperFGroupView(Context context, WrapperGroupFTransform transform) {
        super(context, transform);
    }


    public MediaWrapperFGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initViews() {
        flLeft = llMediasContainer.findViewById(R.id.fl_media_f_left);
        flCenter = llMediasContainer.findViewById(R.id.fl_media_f_center);
        flRight = llMediasContainer.findViewById(R.id.fl_media_f_right);
    }

    /**
     * Only wrapper 0's height is read, so a height of 240 gives all three cells 240 px even if the
     * other wrappers differ. The params are edited in place during construction, before any layout
     * pass.
     */
    @Override
    protected void reSizeWrapperContainers() {
        DisplayWrapper wrapper = transform.getWrappers().get(0);
        ViewGroup.LayoutParams layoutFirst = flLeft.getLayoutParams();
        ViewGroup.LayoutParams layoutSecond = flCenter.getLayoutParams();
        ViewGroup.LayoutParams layoutThird = flRight.getLayoutParams();
        layoutFirst.height = (int) wrapper.getHeight();
        layoutSecond.height = (int) wrapper.getHeight();
        layoutThird.height = (int) wrapper.getHeight();
    }

    public String getType() {
        return "f";
    }

    @Override
    protected void validateGroup() {
        // Requires at least three wrappers; the container index matches the click position later
        // reported.
        attachWrapper(0, flLeft);
        attachWrapper(1, flCenter);
        attachWrapper(2, flRight);
    }

    /**
     * No per-item behaviour; clicks reach only onMediaClickCallback.
     */
    @Override
    void onItemClick(int position, DisplayWrapper wrapper) {

    }

    @Override
    int getLayoutId() {
        return R.layout.item_media_group_f;
    }
}

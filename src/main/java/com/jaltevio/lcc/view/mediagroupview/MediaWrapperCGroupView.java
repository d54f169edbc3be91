/*
 * Shows two media items in a left and a right container that share one height, taken from the
 * first wrapper, while widths stay as the layout defines them.
 */
package com.jaltevio.lcc.view.mediagroupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.mediagroupview.transformer.DisplayWrapper;
import com.jaltevio.lcc.view.mediagroupview.transformer.WrapperGroupCTransform;

public class MediaWrapperCGroupView extends BaseMediaWrapperGroupView<WrapperGroupCTransform> {

    private FrameLayout flLeft;
    private FrameLayout flRight;

    public MediaWrapperCGroupView(Context context, WrapperGroupCTransform transform) {
        super(context, transform);
    }

    public MediaWrapperCGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        flLeft = llMediasContainer.findViewById(R.id.fl_media_c_left);
        flRight = llMediasContainer.findViewById(R.id.fl_media_c_right);
    }

    /**
     * Only wrapper 0's height is read, so both cells match even if wrapper 1 reports another
     * height; for example, a height of 300 gives both cells 300 px.
     */
    @Override
    protected void reSizeWrapperContainers() {
        DisplayWrapper wrapper = transform.getWrappers().get(0);
        ViewGroup.LayoutParams layoutFirst = flLeft.getLayoutParams();
        ViewGroup.LayoutParams layoutSecond = flRight.getLayoutParams();
        layoutFirst.height = (int) wrapper.getHeight();
        layoutSecond.height = (int) wrapper.getHeight();
    }

    public String getType() {
        return "c";
    }

    /**
     * Needs at least two wrappers: index 0 fills the left cell and index 1 the right.
     */
    @Override
    protected void validateGroup() {
        attachWrapper(0, flLeft);
        attachWrapper(1, flRight);
    }

    /**
     * No per-item action; clicks reach only onMediaClickCallback.
     */
    @Override
    void onItemClick(int position, DisplayWrapper wrapper) {

    }

    @Override
    int getLayoutId() {
        return R.layout.item_media_group_c;
    }

}

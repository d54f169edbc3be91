/*
 * Two-cell variant that reuses the C group's layout and container ids, differing only in its type
 * string and its transform class. Both cells take the first wrapper's height.
 */
package com.jaltevio.lcc.view.mediagroupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.mediagroupview.transformer.DisplayWrapper;
import com.jaltevio.lcc.view.mediagroupview.transformer.WrapperGroupDTransform;

public class MediaWrapperDGroupView extends BaseMediaWrapperGroupView<WrapperGroupDTransform> {
    private FrameLayout flLeft;
    private FrameLayout flRight;

    public MediaWrapperDGroupView(Context context, WrapperGroupDTransform transform) {
        super(context, transform);
    }

    public MediaWrapperDGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        flLeft = llMediasContainer.findViewById(R.id.fl_media_c_left);
        flRight = llMediasContainer.findViewById(R.id.fl_media_c_right);
    }

    @Override
    protected void reSizeWrapperContainers() {
        // Heights come from wrapper 0 alone; a second wrapper reporting 500 while the first
        // reports 320 still yields two 320 px cells.
        DisplayWrapper wrapper = transform.getWrappers().get(0);
        ViewGroup.LayoutParams layoutFirst = flLeft.getLayoutParams();
        ViewGroup.LayoutParams layoutSecond = flRight.getLayoutParams();
        layoutFirst.height = (int) wrapper.getHeight();
        layoutSecond.height = (int) wrapper.getHeight();
    }

    public String getType() {
        return "d";
    }

    @Override
    protected void validateGroup() {
        // The transform must hold at least two wrappers, since both indexes are read here and in
        // onClick lookups.
        attachWrapper(0, flLeft);
        attachWrapper(1, flRight);
    }

    /**
     * Empty hook, so clicks are reported only through onMediaClickCallback.
     */
    @Override
    void onItemClick(int position, DisplayWrapper wrapper) {

    }

    @Override
    int getLayoutId() {
        return R.layout.item_media_group_c;
    }
}

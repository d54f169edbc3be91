/*
 * Shows a single media item in one frame container whose width and height are taken from the first
 * wrapper.
 */
package com.jaltevio.lcc.view.mediagroupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.mediagroupview.transformer.DisplayWrapper;
import com.jaltevio.lcc.view.mediagroupview.transformer.WrapperGroupATransform;

public class MediaWrapperAGroupView extends BaseMediaWrapperGroupView<WrapperGroupATransform> {

    private FrameLayout flMedia;


    public MediaWrapperAGroupView(Context context, WrapperGroupATransform transform) {
        super(context, transform);
    }


    public MediaWrapperAGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initViews() {
        flMedia = llMediasContainer.findViewById(R.id.fl_media_a);
    }

    @Override
    public String getType() {
        return "a";
    }

    /**
     * The cast drops any fraction of the size. The params are changed in place without a layout
     * request, which takes effect only because this runs from the constructor, before the first
     * layout pass.
     */
    @Override
    protected void reSizeWrapperContainers() {
        DisplayWrapper wrapper = transform.getWrappers().get(0);
        ViewGroup.LayoutParams layoutFirst = flMedia.getLayoutParams();
        layoutFirst.width = (int) wrapper.getWidth();
        layoutFirst.height = (int) wrapper.getHeight();
    }

    @Override
    protected void validateGroup() {
        // setWrappers refreshes this one container's content but never resizes it, so a new first
        // wrapper with other dimensions keeps the old size.
        attachWrapper(0, flMedia);
    }

    /**
     * No per-item action; clicks still reach onMediaClickCallback.
     */
    @Override
    void onItemClick(int position, DisplayWrapper wrapper) {

    }

    @Override
    int getLayoutId() {
        return R.layout.item_media_group_a;
    }
}

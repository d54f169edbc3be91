/*
 * Lays out a group of four media cells: one on the left and three on the right. The cell sizes
 * come from the wrappers of a WrapperGroupGTransform. initViews looks up the four frames inside
 * llMediasContainer. reSizeWrapperContainers and validateGroup both dereference those frame
 * fields, so initViews has to run before either of them. validateGroup hands wrapper indices 0 to
 * 3 to attachWrapper, one index per frame, in reading order.
 */
package com.jaltevio.lcc.view.mediagroupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.mediagroupview.transformer.DisplayWrapper;
import com.jaltevio.lcc.view.mediagroupview.transformer.WrapperGroupGTransform;

public class MediaWrapperGGroupView extends BaseMediaWrapperGroupView<WrapperGroupGTransform> {


    private FrameLayout flLeft;
    private FrameLayout flRightTop;
    private FrameLayout flRightCenter;
    private FrameLayout flRightBottom;

    public MediaWrapperGGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaWrapperGGroupView(Context context, WrapperGroupGTransform transform) {
        super(context, transform);
    }

    @Override
    public String getType() {
        return "g";
    }

    @Override
    protected void initViews() {
        flLeft = llMediasContainer.findViewById(R.id.fl_media_g_left);
        flRightTop = llMediasContainer.findViewById(R.id.fl_media_g_right_top);
        flRightCenter = llMediasContainer.findViewById(R.id.fl_media_g_right_center);
        flRightBottom = llMediasContainer.findViewById(R.id.fl_media_g_right_bottom);

    }

    @Override
    protected void reSizeWrapperContainers() {
        // getWrappers stays null until createDisplayWrappers has succeeded, so this needs a
        // transform that has already been through WrapperGroupsGenerator.generate().
        DisplayWrapper left = transform.getWrappers().get(0);
        // The cast truncates the double height, so 607.5 becomes 607.
        flLeft.getLayoutParams().height = (int) left.getHeight();

        // the three right-hand cells share the size of the second wrapper
        DisplayWrapper right = transform.getWrappers().get(1);
        ViewGroup.LayoutParams rightTopLayoutParams = flRightTop.getLayoutParams();
        ViewGroup.LayoutParams rightCenterLayoutParams = flRightCenter.getLayoutParams();
        ViewGroup.LayoutParams rightBottomLayoutParams = flRightBottom.getLayoutParams();
        // With screen width 1080, wrapper 1 is a 270 square. The three right cells are 270 each,
        // which adds up to 810, the height of the left cell.
        rightTopLayoutParams.height = (int) right.getHeight();
        rightCenterLayoutParams.height = (int) right.getHeight();
        rightBottomLayoutParams.height = (int) right.getHeight();

    }

    @Override
    protected void validateGroup() {
        // Wrapper i goes to the frame in slot i, so all four wrappers must exist.
        attachWrapper(0, flLeft);
        attachWrapper(1, flRightTop);
        attachWrapper(2, flRightCenter);
        attachWrapper(3, flRightBottom);
    }

    @Override
    void onItemClick(int position, DisplayWrapper wrapper) {

    }

    @Override
    int getLayoutId() {
        return R.layout.item_media_group_g;
    }


}

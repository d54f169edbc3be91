// Stand-in for XPopup 2.x: a popup placed below its anchor view (atView).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    int contentGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    void initPopupContent() {
        applyBg();
    }

    @Override
    void placeContent() {
        doAttach();
    }

    /** Gives the content a plain background when its layout has none. */
    protected void applyBg() {
        View content = getPopupContentView();
        if (content.getBackground() == null) {
            content.setBackgroundColor(Color.WHITE);
        }
    }

    /** Puts the content below atView, shifted by offsetY, centred on it when isCenterHorizontal. */
    protected void doAttach() {
        View atView = popupInfo.atView;
        View content = getPopupContentView();
        // With no anchor the content stays at the top left; XPopup throws unless a touch point was
        // set.
        if (atView == null) {
            return;
        }
        int[] anchor = new int[2];
        atView.getLocationInWindow(anchor);
        ViewGroup parent = (ViewGroup) getParent();
        content.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.AT_MOST));
        int left = anchor[0];
        if (popupInfo.isCenterHorizontal) {
            left = anchor[0] + (atView.getWidth() - content.getMeasuredWidth()) / 2;
        }
        left = Math.max(0, Math.min(left, parent.getWidth() - content.getMeasuredWidth()));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.leftMargin = left;
        // Always below the anchor, whereas XPopup flips the popup above when the room below runs
        // short.
        params.topMargin = anchor[1] + atView.getHeight() + popupInfo.offsetY;
        content.setLayoutParams(params);
    }
}

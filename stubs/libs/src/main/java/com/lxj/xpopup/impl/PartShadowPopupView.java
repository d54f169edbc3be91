// Stand-in for XPopup 2.x: a full-width popup that drops down below its anchor view.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

/**
 * The shadow here fills the whole window; XPopup shades only the area below the anchor.
 */
public class PartShadowPopupView extends AttachPopupView {
    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void doAttach() {
        super.doAttach();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getPopupContentView().getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.leftMargin = 0;
        getPopupContentView().setLayoutParams(params);
    }
}

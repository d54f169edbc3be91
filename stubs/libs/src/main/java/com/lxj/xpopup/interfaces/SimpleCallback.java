// Stand-in for XPopup 2.x: the popup lifecycle callback with empty defaults.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * A plain class here; XPopup's implements the XPopupCallback interface, which has more hooks.
 */
public class SimpleCallback {
    public void onCreated(BasePopupView popupView) {
    }

    public void beforeShow(BasePopupView popupView) {
    }

    public void onShow(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }

    /** Returning true consumes the back press, so the popup stays. */
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }
}

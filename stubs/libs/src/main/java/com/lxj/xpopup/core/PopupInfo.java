// Stand-in for XPopup 2.x: the options that XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public boolean isDestroyOnDismiss = false;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean enableDrag = true;
    public boolean autoOpenSoftInput = false;
    /**
     * Nothing here reads this, so the popup never moves up for the keyboard as XPopup's does.
     */
    public boolean isMoveUpToKeyboard = true;
    public boolean autoDismiss = true;
    public PopupAnimation popupAnimation;
    public PopupPosition popupPosition;
    public View atView;
    public int offsetY;
    public boolean isCenterHorizontal = false;
    public SimpleCallback xPopupCallback;
}

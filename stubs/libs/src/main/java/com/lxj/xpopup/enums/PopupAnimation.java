// Stand-in for XPopup 2.x: the popup animation names (the stand-in shows popups without animation).
package com.lxj.xpopup.enums;

/**
 * Just one value here; XPopup's enum names many animations.
 */
public enum PopupAnimation {
    TranslateFromBottom
}

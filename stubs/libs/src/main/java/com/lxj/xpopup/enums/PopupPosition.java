// Stand-in for XPopup 2.x: where an attached popup goes relative to its anchor view.
package com.lxj.xpopup.enums;

/**
 * Just Bottom here; XPopup also has Left, Right and Top.
 */
public enum PopupPosition {
    Bottom
}

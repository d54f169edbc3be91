// Stand-in for XPopup 2.x: the popup animator type (the stand-in shows popups without animation).
package com.lxj.xpopup.animator;

/**
 * Has no members here, unlike XPopup's, which declares abstract show and dismiss animations.
 */
public abstract class PopupAnimator {
}

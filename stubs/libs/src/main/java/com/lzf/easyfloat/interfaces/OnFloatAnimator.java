// Stand-in for EasyFloat 2.x: the float's show/hide animator type (the stand-in does not animate).
package com.lzf.easyfloat.interfaces;

/**
 * No methods here; EasyFloat's declares the enter and exit animator factories.
 */
public interface OnFloatAnimator {
}

// Stand-in for EasyFloat 2.x: where a float shows; the stand-in shows floats in the current activity.
package com.lzf.easyfloat.enums;

/**
 * Just this value here; EasyFloat also has ALL_TIME, FOREGROUND and BACKGROUND.
 */
public enum ShowPattern {
    CURRENT_ACTIVITY
}

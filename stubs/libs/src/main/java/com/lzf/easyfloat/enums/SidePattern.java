// Stand-in for EasyFloat 2.x: the side a dragged float snaps to (the stand-in's floats are not dragged).
package com.lzf.easyfloat.enums;

/**
 * One value here; EasyFloat's enum has many sides, such as LEFT, RIGHT and AUTO_SIDE.
 */
public enum SidePattern {
    RESULT_HORIZONTAL
}

package com.jaltevio.lcc.util;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snaps a list one page at a time; callers also ask it for the page in view with
 * findTargetSnapPosition(layoutManager, 0, 0).
 */
public class PagerSnapHelperX extends PagerSnapHelper {
}

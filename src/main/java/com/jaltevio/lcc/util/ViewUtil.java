/*
 * Measures a view with no size limit either way to learn how wide its content wants to be.
 */
package com.jaltevio.lcc.util;

import android.view.View;

public class ViewUtil {

    /**
     * The width the view wants for its content, whatever width it has now.
     */
    public static int getWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This replaces the view's measured size until it is measured again.
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}

/*
 * Strategy contract that turns a base x/y, a content view and an anchor into a new x/y pair.
 */
package com.jaltevio.lcc.view.Promptview.location;

import android.view.View;

public interface ICalculateLocation {


    int[] calculate(int[] baseLocation, View contentView, View anchor);


}

/*
 * Keeps the view model as an OnListener, an interface with no callbacks, so nothing is called on
 * it.
 */
package com.jaltevio.lcc.activity.choose_source;

import com.jaltevio.lcc.base.BaseModel;

public class ChooseSourceModel extends BaseModel {


    private OnListener listener;

    ChooseSourceModel(OnListener listener) {
        this.listener = listener;
    }

    interface OnListener {

    }
}

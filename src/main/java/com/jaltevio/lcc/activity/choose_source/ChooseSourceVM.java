/*
 * Builds a ChooseSourceModel with itself as the listener when constructed and adds no other
 * behaviour to BaseViewModel.
 */
package com.jaltevio.lcc.activity.choose_source;

import android.app.Application;

import com.jaltevio.lcc.base.BaseViewModel;

public class ChooseSourceVM extends BaseViewModel implements ChooseSourceModel.OnListener {

    private ChooseSourceModel model = new ChooseSourceModel(this);

    public ChooseSourceVM(Application application) {
        super(application);
    }
}

/*
 * View model type for CircleListActivity; it adds nothing to BaseViewModel beyond its constructor.
 */
package com.jaltevio.lcc.fragment.circle;

import android.app.Application;

import com.jaltevio.lcc.base.BaseViewModel;

public class CircleListPageModel extends BaseViewModel  {

    public CircleListPageModel(Application application) {
        super(application);
    }

}

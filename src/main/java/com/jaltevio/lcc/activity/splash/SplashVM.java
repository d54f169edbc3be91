/*
 * ViewModel for the splash screen, adding nothing beyond what BaseViewModel provides.
 */
package com.jaltevio.lcc.activity.splash;

import android.app.Application;

import com.jaltevio.lcc.base.BaseViewModel;

public class SplashVM extends BaseViewModel {

    public SplashVM(Application application) {
        super(application);
    }
}

/*
 * Customer service screen that only sets its title over a fixed layout. It has no view-model work
 * of its own beyond the base class.
 */
package com.jaltevio.lcc.activity.about_us;

import android.os.Bundle;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;

/**
 * Customer service page, opened from an H5 page through the "customerService" route. It only shows
 * the contact information held in its layout, so it loads nothing.
 */
public class CustomActivity extends AgentVMActivity<BaseViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Sets the title "联系客服" on the base activity's title bar.
        setTvTitle("联系客服");
    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }
}

/*
 * Looks up the home screen's views by id and stores them in the activity's fields, then clears
 * those fields again on unbind. Each required lookup fails at bind time if the id is missing or
 * the view has a different type, and the error message names the field. A layout change that drops
 * one of these ids therefore shows up at once rather than as a null later on.
 */
package com.jaltevio.lcc.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.CustomTabView;
import com.jaltevio.lcc.view.DragFloatActionButton;

/**
 * @ClassName HomeActivity_ViewBinding
 */
public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target) {
        // Uses the window's decor view as the lookup root, so every id must be somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;
        target.dlContainer = Utils.findRequiredViewAsType(source, R.id.dl_container, "field 'dlContainer'", DrawerLayout.class);
        target.rvDrawerList = Utils.findRequiredViewAsType(source, R.id.rv_drawer_list, "field 'rvDrawerList'", RecyclerView.class);
        target.clHomeContainer = Utils.findRequiredViewAsType(source, R.id.cl_home_container, "field 'clHomeContainer'", ConstraintLayout.class);
        target.mCustomTabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'mCustomTabView'", CustomTabView.class);
        target.llPublishState = Utils.findRequiredViewAsType(source, R.id.llPublishState, "field 'llPublishState'", LinearLayout.class);
        target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
        target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
        target.dbPublish = Utils.findRequiredViewAsType(source, R.id.db_publish, "field 'dbPublish'", DragFloatActionButton.class);
        // guideView is stored as a plain View, so no type check applies to it.
        target.guideView = Utils.findRequiredView(source, R.id.guide_ll, "field 'guideView'");
    }

    @Override
    public void unbind() {
        // Clearing target before the fields makes a second unbind throw instead of nulling the
        // fields again.
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dlContainer = null;
        target.rvDrawerList = null;
        target.clHomeContainer = null;
        target.mCustomTabView = null;
        target.llPublishState = null;
        target.imgState = null;
        target.imgNext = null;
        target.tvState = null;
        target.dbPublish = null;
        target.guideView = null;
    }
}

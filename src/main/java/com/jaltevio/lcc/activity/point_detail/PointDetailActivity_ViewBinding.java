/*
 * Binds PointDetailActivity's annotated view fields and click handlers to views found in a source
 * view, and undoes that binding in unbind. Each lookup is a required one, so a missing id or wrong
 * view type fails during construction instead of leaving a null field. The two clickable views are
 * kept in fields so unbind can detach their listeners after the target's fields are nulled.
 */
package com.jaltevio.lcc.activity.point_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PointDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; a null value marks bindings as already cleared.
     */
    private PointDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener from the back button.
     */
    private View imgBackView;
    private View tvRulesView;

    public PointDetailActivity_ViewBinding(PointDetailActivity target) {
        // Without an explicit source, views are looked up under the window's decor view, which
        // covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public PointDetailActivity_ViewBinding(PointDetailActivity target, View source) {
        this.target = target;

        target.llPublishState = Utils.findRequiredViewAsType(source, R.id.llPublishState, "field 'llPublishState'", LinearLayout.class);
        target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
        target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
        target.clHeader = Utils.findRequiredViewAsType(source, R.id.cl_header, "field 'clHeader'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'btnClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // DebouncingOnClickListener drops a second click arriving right after the first, so
        // btnClick is not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The same debounced listener routes the rules view to btnClick, which switches on the
        // view id.
        view = Utils.findRequiredView(source, R.id.tv_rules, "field 'tvRules' and method 'btnClick'");
        target.tvRules = Utils.castView(view, R.id.tv_rules, "field 'tvRules'", TextView.class);
        tvRulesView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoints'", TextView.class);
        target.llPointTasksDetail = Utils.findRequiredViewAsType(source, R.id.ll_point_tasks_detail, "field 'llPointTasksDetail'", LinearLayout.class);
        target.llPointTasks = Utils.findRequiredViewAsType(source, R.id.ll_point_tasks, "field 'llPointTasks'", LinearLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    /**
     * A second call throws IllegalStateException because target was nulled on the first call.
     */
    @Override
    public void unbind() {
        PointDetailActivity target = this.target;
        if(target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields so that a repeated unbind is caught by the check
        // above.
        this.target = null;

        target.llPublishState = null;
        target.imgState = null;
        target.imgNext = null;
        target.tvState = null;
        target.clHeader = null;
        target.imgBack = null;
        target.tvTitle = null;
        target.tvRules = null;
        target.tvPoints = null;
        target.llPointTasksDetail = null;
        target.llPointTasks = null;
        target.refresh = null;
        target.recyclerView = null;

        // Listeners are removed so the retained views no longer reference the activity through the
        // anonymous listener classes.
        imgBackView.setOnClickListener(null);
        imgBackView=null;
        tvRulesView.setOnClickListener(null);
        tvRulesView=null;
    }
}

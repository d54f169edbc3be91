/*
 * Binds SubjectDetailActivity's @BindView fields to views found by id under a source view, which
 * is the window's decor view when only the activity is given. It also routes clicks on the back
 * image to btnClick through a DebouncingOnClickListener. unbind reverses this by nulling every
 * field and removing that click listener. findRequiredView and findRequiredViewAsType throw if an
 * id is missing or has the wrong type, so the layout must contain all nine ids.
 */
package com.jaltevio.lcc.activity.subject_detail.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.google.android.material.tabs.TabLayout;

public class SubjectDetailActivity_ViewBinding implements Unbinder {
    private SubjectDetailActivity target;

    /**
     * Holds the back image view so unbind can clear its listener.
     */
    private View view2131231344;

    @UiThread
    public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target) {
        // Uses the decor view as the search root, so all ids must be somewhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubjectDetailActivity_ViewBinding(final SubjectDetailActivity target, View source) {
        this.target = target;

        View view;
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        target.rlAvatarGroup = Utils.findRequiredViewAsType(source, R.id.rl_img_group, "field 'rlAvatarGroup'", RelativeLayout.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_group, "field 'imgAvatar'", ImageView.class);
        target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'tvSubjectName'", TextView.class);
        target.tagFlow = Utils.findRequiredViewAsType(source, R.id.tag_flow, "field 'tagFlow'", TagFlowLayout.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'btnClick'");
        view2131231344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubjectDetailActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llHeader = null;
        target.rlAvatarGroup = null;
        target.imgAvatar = null;
        target.tvSubjectName = null;
        target.tagFlow = null;
        target.tab = null;
        target.vpContainer = null;
        target.flContainer = null;

        // Only the back image has a listener to remove; the other views were just assigned to
        // fields.
        view2131231344.setOnClickListener(null);
        view2131231344 = null;
    }
}

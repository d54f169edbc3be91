/*
 * Connects PayStateActivity's annotated view fields to views found by id, and clears them again.
 * The one-argument constructor searches the window's decor view; the two-argument one looks each
 * id up in the given root. findRequiredViewAsType fails if a view is missing or has another type.
 * unbind nulls every field and may run only once.
 */
package com.jaltevio.lcc.activity.pay_state;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class PayStateActivity_ViewBinding implements Unbinder {
    private PayStateActivity target;

    public PayStateActivity_ViewBinding(PayStateActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's
        // content resolve.
        this(target, target.getWindow().getDecorView());
    }

    public PayStateActivity_ViewBinding(PayStateActivity target, View source) {
        this.target = target;

        // The quoted field description is used in the error raised when that id is missing or has
        // the wrong view type.
        target.success = Utils.findRequiredViewAsType(source, R.id.success, "field 'success'", ConstraintLayout.class);
        target.fail = Utils.findRequiredViewAsType(source, R.id.fail, "field 'fail'", ConstraintLayout.class);
        target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
        target.tvDis = Utils.findRequiredViewAsType(source, R.id.tvDis, "field 'tvDis'", TextView.class);
        target.btnState1 = Utils.findRequiredViewAsType(source, R.id.btnState1, "field 'btnState1'", TextView.class);
        target.btnState = Utils.findRequiredViewAsType(source, R.id.btnState, "field 'btnState'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tipsTV = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsTV'", TextView.class);
    }

    @Override
    public void unbind() {
        PayStateActivity target = this.target;
        // The target is nulled on the first call, so a second unbind reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing the view references lets the views be collected while the activity object
        // lives on.
        target.success = null;
        target.fail = null;
        target.imgState = null;
        target.tvState = null;
        target.tvDis = null;
        target.btnState1 = null;
        target.btnState = null;
        target.recyclerView = null;
        target.tipsTV = null;
    }
}

/*
 * Connects SubjectDetailFragment to its layout. The constructor looks up each required view in the
 * given root, stores it in the fragment's fields and routes clicks on three views to the
 * fragment's btnClick. unbind later undoes all of this. The constructor can only run once the
 * fragment's view exists, because every lookup reads from source.
 */
package com.jaltevio.lcc.activity.subject_detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubjectDetailFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private SubjectDetailFragment target;

  private View swicthIVView;

  private View btnTestView;

  private View flTopView;

  /**
   * Each lookup fails when the id is missing from source, and the quoted text names the field or
   * method in that failure.
   */
  public SubjectDetailFragment_ViewBinding(final SubjectDetailFragment target, View source) {
    this.target = target;

    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llPublishState = Utils.findRequiredViewAsType(source, R.id.llPublishState, "field 'llPublishState'", LinearLayout.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyViewTip = Utils.findRequiredView(source, R.id.cl_empty_tip, "field 'emptyViewTip'");
    // swicthIV is both a field and a click source, so it is found once, cast for the field and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.swicthIV, "field 'swicthIV' and method 'btnClick'");
    target.swicthIV = Utils.castView(view, R.id.swicthIV, "field 'swicthIV'", ImageView.class);
    swicthIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvDynamicDesc = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_desc, "field 'tvDynamicDesc'", TextView.class);
    // btnTest and fl_top have no field on the fragment; their views are kept here only so unbind
    // can clear their listeners.
    view = Utils.findRequiredView(source, R.id.btnTest, "method 'btnClick'");
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_top, "method 'btnClick'");
    flTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubjectDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.llPublishState = null;
    target.imgState = null;
    target.tvState = null;
    target.emptyView = null;
    target.emptyViewTip = null;
    target.swicthIV = null;
    target.tvDynamicDesc = null;

    // Listeners are cleared before the references are dropped, so these views no longer call into
    // the fragment after unbinding.
    swicthIVView.setOnClickListener(null);
    swicthIVView = null;
    btnTestView.setOnClickListener(null);
    btnTestView = null;
    flTopView.setOnClickListener(null);
    flTopView = null;
  }
}

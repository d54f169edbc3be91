/*
 * Wires a DynamicFragment to its inflated layout: the constructor looks up each required view in
 * the source view, stores it in the fragment's fields, and attaches debounced click listeners to
 * three views that all call the fragment's btnClick. unbind reverses this, clearing the fragment's
 * view fields and detaching the listeners, and it may run only once per binding.
 */
package com.jaltevio.lcc.fragment.dynamic;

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

public class DynamicFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment; it is set to null after unbinding, which is how a
   * second unbind call is detected and rejected.
   */
  private DynamicFragment target;

  /**
   * The clickable views are kept in fields only so unbind can remove their listeners later.
   */
  private View swicthIVView;

  private View btnTestView;

  private View flTopView;

  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llPublishState = Utils.findRequiredViewAsType(source, R.id.llPublishState, "field 'llPublishState'", LinearLayout.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    View view;
    // swicthIV is both a field and a click source, so it is fetched once as a plain View, cast for
    // the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.swicthIV, "field 'swicthIV' and method 'btnClick'");
    target.swicthIV = Utils.castView(view, R.id.swicthIV, "field 'swicthIV'", ImageView.class);
    swicthIVView = view;
    // All three listeners forward the clicked view to btnClick, so the fragment must tell the
    // sources apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvDynamicDesc = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_desc, "field 'tvDynamicDesc'", TextView.class);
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
    DynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.llPublishState = null;
    target.imgState = null;
    target.tvState = null;
    target.emptyView = null;
    target.swicthIV = null;
    target.tvDynamicDesc = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment from views that may
    // outlive it.
    swicthIVView.setOnClickListener(null);
    swicthIVView = null;
    btnTestView.setOnClickListener(null);
    btnTestView = null;
    flTopView.setOnClickListener(null);
    flTopView = null;
  }
}

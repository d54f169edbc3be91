/*
 * Connects CouponActivity's bound fields and its chooseLy click handler to views found under a
 * root view, and undoes both in unbind. The one-argument constructor uses the window's decor view
 * as root. Every lookup is required, so a missing id or a wrong view type throws at bind time.
 */
package com.jaltevio.lcc.activity.coupon;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  /**
   * Kept so that unbind can detach the click listener from chooseLy.
   */
  private View view7f080104;

  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.chooseLy, "field 'chooseLy' and method 'onClick'");
    target.chooseLy = Utils.castView(view, R.id.chooseLy, "field 'chooseLy'", ConstraintLayout.class);
    view7f080104 = view;
    // A debounced listener that forwards chooseLy clicks to CouponActivity.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.chooseLy = null;
    target.tvPrice = null;
    target.emptyView = null;

    view7f080104.setOnClickListener(null);
    view7f080104 = null;
  }
}

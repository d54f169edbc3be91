/*
 * Butter Knife view binding for SetLookAuthActivity. It fills the activity's five view fields from
 * the source view, failing fast if a required id is absent. tvMore taps go through a debouncing
 * listener to btnClick. unbind clears the fields and that listener, and throws if called twice.
 */
package com.jaltevio.lcc.activity.set_lookauth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SetLookAuthActivity_ViewBinding implements Unbinder {
  private SetLookAuthActivity target;

  /**
   * Held so the click listener can be removed in unbind.
   */
  private View tvMoreView;

  public SetLookAuthActivity_ViewBinding(SetLookAuthActivity target) {
    // The decor view lets lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SetLookAuthActivity_ViewBinding(final SetLookAuthActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'btnClick'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // Both layouts are required to exist, even though the activity hides them right after binding.
    target.not_manager_ll = Utils.findRequiredViewAsType(source, R.id.not_manager_ll, "field 'not_manager_ll'", LinearLayout.class);
    target.who_look_ll = Utils.findRequiredViewAsType(source, R.id.who_look_ll, "field 'who_look_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetLookAuthActivity target = this.target;
    // The first unbind nulls target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvMore = null;
    target.refresh = null;
    target.not_manager_ll = null;
    target.who_look_ll = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}

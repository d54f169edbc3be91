/*
 * Butter Knife view binding for LookAuthActivity. The constructor looks up each annotated view by
 * id in the given root, assigns it to the activity's package-visible fields, and wires tbDefault's
 * click to btnClick. unbind reverses this: it nulls every field, detaches the click listener and
 * drops the target, so a second call fails.
 */
package com.jaltevio.lcc.activity.look_auth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LookAuthActivity_ViewBinding implements Unbinder {
  private LookAuthActivity target;

  /**
   * Held separately so unbind can remove the click listener after the activity's field has been
   * nulled.
   */
  private View tbDefaultView;

  public LookAuthActivity_ViewBinding(LookAuthActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LookAuthActivity_ViewBinding(final LookAuthActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout without tbDefault
    // fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tbDefault, "field 'tbDefault' and method 'btnClick'");
    target.tbDefault = Utils.castView(view, R.id.tbDefault, "field 'tbDefault'", ToggleButton.class);
    tbDefaultView = view;
    // The debouncing listener drops a click arriving right after another, so one tap sends at most
    // one status request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.setiv_ll = Utils.findRequiredViewAsType(source, R.id.setiv_ll, "field 'setiv_ll'", LinearLayout.class);
    target.not_manager_ll = Utils.findRequiredViewAsType(source, R.id.not_manager_ll, "field 'not_manager_ll'", LinearLayout.class);
    target.des_tv = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'des_tv'", TextView.class);
    target.who_look_ll = Utils.findRequiredViewAsType(source, R.id.who_look_ll, "field 'who_look_ll'", LinearLayout.class);
    target.switch_tv = Utils.findRequiredViewAsType(source, R.id.switch_tv, "field 'switch_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    LookAuthActivity target = this.target;
    // A null target means unbind has already run; calling it twice throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.tbDefault = null;
    target.setiv_ll = null;
    target.not_manager_ll = null;
    target.des_tv = null;
    target.who_look_ll = null;
    target.switch_tv = null;

    // Clearing the listener releases the anonymous class's reference to the activity.
    tbDefaultView.setOnClickListener(null);
    tbDefaultView = null;
  }
}

/*
 * Connects the activity's annotated fields and its create-button click to views under a given
 * root, and undoes that wiring on unbind.
 */
package com.jaltevio.lcc.activity.set_subject;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SetSubjectActivity_ViewBinding implements Unbinder {
  private SetSubjectActivity target;

  private View view7f08014c;

  public SetSubjectActivity_ViewBinding(SetSubjectActivity target) {
    // With no root given, the lookup runs against the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SetSubjectActivity_ViewBinding(final SetSubjectActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a missing or mistyped view fails here instead of leaving the field
    // null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.creat_tv, "method 'btnClick'");
    view7f08014c = view;
    // The debouncing listener drops rapid repeat taps before forwarding a click to btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SetSubjectActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;

    view7f08014c.setOnClickListener(null);
    view7f08014c = null;
  }
}

/*
 * Binds the activity's recyclerView, refresh, next_tv and empty_tv fields to views found by id,
 * and routes clicks on next_tv to btnClick; unbind() reverses both steps.
 */
package com.jaltevio.lcc.activity.choose_create_person_image;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseCreatePersonImageActivity_ViewBinding implements Unbinder {
  private ChooseCreatePersonImageActivity target;

  private View view7f080394;

  public ChooseCreatePersonImageActivity_ViewBinding(ChooseCreatePersonImageActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCreatePersonImageActivity_ViewBinding(final ChooseCreatePersonImageActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // next_tv is fetched as a plain View first, so the same reference can be cast into the field
    // and also kept for clearing its listener in unbind().
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'next_tv' and method 'btnClick'");
    target.next_tv = Utils.castView(view, R.id.next_tv, "field 'next_tv'", TextView.class);
    view7f080394 = view;
    // The debouncing listener drops clicks that arrive too soon after one it has handled, so a
    // double tap does not run btnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseCreatePersonImageActivity target = this.target;
    // A second unbind() throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.next_tv = null;
    target.empty_tv = null;

    view7f080394.setOnClickListener(null);
    view7f080394 = null;
  }
}

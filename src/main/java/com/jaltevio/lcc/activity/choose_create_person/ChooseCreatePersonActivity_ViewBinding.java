/*
 * Connects the activity's fields to views found in its layout. Taps on the next button are routed
 * to btnClick through a listener that drops rapid repeat clicks. unbind reverses all of this and
 * may run only once.
 */
package com.jaltevio.lcc.activity.choose_create_person;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseCreatePersonActivity_ViewBinding implements Unbinder {
  private ChooseCreatePersonActivity target;

  private View view7f080394;

  /**
   * Uses the window's decor view as the root under which the views are searched.
   */
  public ChooseCreatePersonActivity_ViewBinding(ChooseCreatePersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCreatePersonActivity_ViewBinding(final ChooseCreatePersonActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'next_tv' and method 'btnClick'");
    target.next_tv = Utils.castView(view, R.id.next_tv, "field 'next_tv'", TextView.class);
    // Keeps the button view so unbind can detach its click listener later.
    view7f080394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseCreatePersonActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.next_tv = null;

    view7f080394.setOnClickListener(null);
    view7f080394 = null;
  }
}

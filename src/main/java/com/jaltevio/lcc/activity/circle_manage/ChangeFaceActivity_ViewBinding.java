/*
 * Wires ChangeFaceActivity's annotated fields and its click handler to views found in a root view,
 * and clears them again in unbind. The constructor looks up the list and the confirm button,
 * failing if either is missing, and routes button clicks through a debouncing listener to
 * btnClick.
 */
package com.jaltevio.lcc.activity.circle_manage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class ChangeFaceActivity_ViewBinding implements Unbinder {
  private ChangeFaceActivity target;

  /**
   * Keeps the confirm button view so unbind can detach its click listener after the target's
   * fields are cleared.
   */
  private View view2131231920;

  public ChangeFaceActivity_ViewBinding(ChangeFaceActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeFaceActivity_ViewBinding(final ChangeFaceActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sure_tv' and method 'btnClick'");
    target.sure_tv = Utils.castView(view, R.id.sure_tv, "field 'sure_tv'", TextView.class);
    view2131231920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeFaceActivity target = this.target;
    // A second unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sure_tv = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    view2131231920.setOnClickListener(null);
    view2131231920 = null;
  }
}

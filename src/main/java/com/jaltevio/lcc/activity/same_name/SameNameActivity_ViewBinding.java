/*
 * Binds SameNameActivity's person_recyclerView from a view tree, by default the window's decor
 * view, and clears it again on unbind.
 */
package com.jaltevio.lcc.activity.same_name;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class SameNameActivity_ViewBinding implements Unbinder {
  private SameNameActivity target;

  public SameNameActivity_ViewBinding(SameNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SameNameActivity_ViewBinding(SameNameActivity target, View source) {
    this.target = target;

    target.person_recyclerView = Utils.findRequiredViewAsType(source, R.id.person_recyclerView, "field 'person_recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SameNameActivity target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.person_recyclerView = null;
  }
}

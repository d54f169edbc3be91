/*
 * Connects SetManagerActivity's @BindView fields and its @OnClick handler to the views in its
 * layout, and undoes that on unbind. The constructor looks up each required view by id and throws
 * if one is missing. It routes clicks on tvMore to btnClick through a debouncing listener, and
 * unbind clears the fields and that listener.
 */
package com.jaltevio.lcc.activity.set_manager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class SetManagerActivity_ViewBinding implements Unbinder {
  private SetManagerActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View view7f080546;

  public SetManagerActivity_ViewBinding(SetManagerActivity target) {
    // With no explicit root view, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SetManagerActivity_ViewBinding(final SetManagerActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'btnClick'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    view7f080546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.not_manager_ll = Utils.findRequiredViewAsType(source, R.id.not_manager_ll, "field 'not_manager_ll'", LinearLayout.class);
    target.who_look_ll = Utils.findRequiredViewAsType(source, R.id.who_look_ll, "field 'who_look_ll'", LinearLayout.class);
    target.tip_ll = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tip_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetManagerActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvMore = null;
    target.not_manager_ll = null;
    target.who_look_ll = null;
    target.tip_ll = null;

    view7f080546.setOnClickListener(null);
    view7f080546 = null;
  }
}

/*
 * Fills OriginPublishActivity's root layout, grid, title and publish and delete controls from its
 * layout. Taps on publish, delete and cancel all go to btnClick, which tells them apart by view
 * id. unbind clears the fields and detaches those three listeners, and it may run only once.
 */
package com.jaltevio.lcc.activity.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class OriginPublishActivity_ViewBinding implements Unbinder {
  private OriginPublishActivity target;

  /**
   * Separate copies of the clickable views, so unbind can still reach them after the activity's
   * fields are nulled.
   */
  private View btnPublishView;

  private View btnDelView;

  private View btnCancelView;

  public OriginPublishActivity_ViewBinding(OriginPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OriginPublishActivity_ViewBinding(final OriginPublishActivity target, View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPublish, "field 'btnPublish' and method 'btnClick'");
    target.btnPublish = Utils.castView(view, R.id.btnPublish, "field 'btnPublish'", TextView.class);
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // btnDel is both a field and a click source; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btnDel, "field 'btnDel' and method 'btnClick'");
    target.btnDel = Utils.castView(view, R.id.btnDel, "field 'btnDel'", TextView.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // Cancel gets only a listener, with no activity field.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'btnClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OriginPublishActivity target = this.target;
    // target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.btnPublish = null;
    target.btnDel = null;

    // Each listener captures target, so removing them keeps the views from pointing at the
    // activity.
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}

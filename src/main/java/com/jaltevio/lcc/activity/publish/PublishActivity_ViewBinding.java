/*
 * Fills PublishActivity's root layout, grid, title and publish and delete controls by id. Taps on
 * publish, delete and cancel go to one btnClick, which tells them apart by view id. unbind nulls
 * the fields and detaches the three listeners; it must run only once.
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

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  /**
   * The clickable views are kept here so their listeners can be removed after the activity's
   * fields are cleared.
   */
  private View btnPublishView;

  private View btnDelView;

  private View btnCancelView;

  public PublishActivity_ViewBinding(PublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Required lookup plus cast: a missing btnPublish, or one that is not a TextView, throws
    // naming the field.
    view = Utils.findRequiredView(source, R.id.btnPublish, "field 'btnPublish' and method 'btnClick'");
    target.btnPublish = Utils.castView(view, R.id.btnPublish, "field 'btnPublish'", TextView.class);
    btnPublishView = view;
    // The debouncing listener ignores a tap that comes before the previous one's re-enable post
    // has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDel, "field 'btnDel' and method 'btnClick'");
    target.btnDel = Utils.castView(view, R.id.btnDel, "field 'btnDel'", TextView.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // Cancel is bound as a listener only; no activity field refers to it.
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
    PublishActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.btnPublish = null;
    target.btnDel = null;

    // The listeners capture target, so detaching them stops the views from holding the activity.
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}

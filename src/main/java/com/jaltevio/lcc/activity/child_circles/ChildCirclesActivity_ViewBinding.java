/*
 * Connects ChildCirclesActivity's annotated fields to views in the layout and routes clicks on the
 * card and the ivMore icon to btnClick. The constructor must run after the content view is set,
 * because each lookup is required and fails on a missing id. unbind reverses this: it clears every
 * field, removes both click listeners and can run only once.
 */
package com.jaltevio.lcc.activity.child_circles;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the target and the two clickable views so that unbind can detach their listeners.
 */
public class ChildCirclesActivity_ViewBinding implements Unbinder {
  private ChildCirclesActivity target;

  private View view7f0800e5;

  private View view7f0802a9;

  public ChildCirclesActivity_ViewBinding(ChildCirclesActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChildCirclesActivity_ViewBinding(final ChildCirclesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted text names the field in that error.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.card, "field 'card' and method 'btnClick'");
    target.card = Utils.castView(view, R.id.card, "field 'card'", ConstraintLayout.class);
    view7f0800e5 = view;
    // The debouncing listener ignores repeat taps until the first one has been handled, so a
    // double tap starts a screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imgHomeAva = Utils.findRequiredViewAsType(source, R.id.imgHomeAva, "field 'imgHomeAva'", ImageView.class);
    target.tvHomeName = Utils.findRequiredViewAsType(source, R.id.tvHomeName, "field 'tvHomeName'", TextView.class);
    target.tvHomeMember = Utils.findRequiredViewAsType(source, R.id.tvHomeMember, "field 'tvHomeMember'", TextView.class);
    target.imageCount_tv = Utils.findRequiredViewAsType(source, R.id.imageCount_tv, "field 'imageCount_tv'", TextView.class);
    target.vidoCount_tv = Utils.findRequiredViewAsType(source, R.id.vidoCount_tv, "field 'vidoCount_tv'", TextView.class);
    target.childCount_tv = Utils.findRequiredViewAsType(source, R.id.childCount_tv, "field 'childCount_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'btnClick'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    view7f0802a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.live_ll = Utils.findRequiredViewAsType(source, R.id.live_ll, "field 'live_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChildCirclesActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.card = null;
    target.recyclerView = null;
    target.imgHomeAva = null;
    target.tvHomeName = null;
    target.tvHomeMember = null;
    target.imageCount_tv = null;
    target.vidoCount_tv = null;
    target.childCount_tv = null;
    target.ivMore = null;
    target.live_ll = null;

    // Listeners are removed because the views may outlive this binding.
    view7f0800e5.setOnClickListener(null);
    view7f0800e5 = null;
    view7f0802a9.setOnClickListener(null);
    view7f0802a9 = null;
  }
}

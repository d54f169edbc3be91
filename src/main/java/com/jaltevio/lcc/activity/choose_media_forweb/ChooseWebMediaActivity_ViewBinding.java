/*
 * Connects ChooseWebMediaActivity's views to its fields and clicks using ButterKnife. The
 * constructor looks up each required view by id under a source view and stores it in the target's
 * field. It routes clicks on four of those views to btnClick and binds topView without a listener.
 * unbind reverses this by clearing the fields and listeners, and it throws if called twice.
 */
package com.jaltevio.lcc.activity.choose_media_forweb;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class ChooseWebMediaActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private ChooseWebMediaActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners without looking them up
   * again.
   */
  private View view7f0800a9;

  private View view7f080511;

  private View view7f0800c0;

  private View view7f08054a;

  public ChooseWebMediaActivity_ViewBinding(ChooseWebMediaActivity target) {
    // Searches from the window's decor view, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseWebMediaActivity_ViewBinding(final ChooseWebMediaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so layouts must
    // contain all these views.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'btnClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    view7f0800a9 = view;
    // The debouncing listener drops rapid repeat clicks, so fast double taps do not run btnClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlbumName, "field 'tvAlbumName' and method 'btnClick'");
    target.tvAlbumName = Utils.castView(view, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
    view7f080511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPreview, "field 'btnPreview' and method 'btnClick'");
    target.btnPreview = Utils.castView(view, R.id.btnPreview, "field 'btnPreview'", TextView.class);
    view7f0800c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'btnClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    view7f08054a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    // Bound only by type, with no click handling.
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChooseWebMediaActivity target = this.target;
    // A second unbind fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.tvAlbumName = null;
    target.btnPreview = null;
    target.tvNext = null;
    target.topView = null;

    view7f0800a9.setOnClickListener(null);
    view7f0800a9 = null;
    view7f080511.setOnClickListener(null);
    view7f080511 = null;
    view7f0800c0.setOnClickListener(null);
    view7f0800c0 = null;
    view7f08054a.setOnClickListener(null);
    view7f08054a = null;
  }
}

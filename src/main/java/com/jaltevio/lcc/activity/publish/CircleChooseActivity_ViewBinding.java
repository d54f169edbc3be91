/*
 * Connects CircleChooseActivity to its layout: fills rvCircles and sends taps on the back and
 * confirm views to btnClick. unbind later clears both, so the views stop pointing at the activity.
 */
package com.jaltevio.lcc.activity.publish;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class CircleChooseActivity_ViewBinding implements Unbinder {
  private CircleChooseActivity target;

  private View tvBackView;

  private View tvConfirmView;

  public CircleChooseActivity_ViewBinding(CircleChooseActivity target) {
    // Looks views up in the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CircleChooseActivity_ViewBinding(final CircleChooseActivity target, View source) {
    this.target = target;

    View view;
    target.rvCircles = Utils.findRequiredViewAsType(source, R.id.rv_circles, "field 'rvCircles'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'btnClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'btnClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleChooseActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCircles = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}

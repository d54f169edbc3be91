/*
 * Connects VCodeActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up each view by id and installs debouncing listeners that forward to btnClick,
 * and unbind reverses this. The findRequired lookups fail when an id is missing from the layout.
 */
package com.jaltevio.lcc.activity.vcode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.VerifyCodeView;

public class VCodeActivity_ViewBinding implements Unbinder {
  private VCodeActivity target;

  private View tvRetryView;
  private View btnBackView;

  public VCodeActivity_ViewBinding(VCodeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public VCodeActivity_ViewBinding(final VCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
    target.vView = Utils.findRequiredViewAsType(source, R.id.vView, "field 'vView'", VerifyCodeView.class);
    // tvRetry is both a bound field and a click source, so its view is kept in order to remove the
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry' and method 'btnClick'");
    target.tvRetry = Utils.castView(view, R.id.tvRetry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'btnClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VCodeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNum = null;
    target.vView = null;
    target.tvRetry = null;

    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}

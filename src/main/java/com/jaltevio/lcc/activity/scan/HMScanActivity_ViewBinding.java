/*
 * Connects the back, flash and album views to HMScanActivity.btnClick with debouncing click
 * listeners, and removes those listeners on unbind. The one-argument constructor searches the
 * activity's decor view, and findRequiredView fails if any of the three ids is absent.
 */
package com.jaltevio.lcc.activity.scan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class HMScanActivity_ViewBinding implements Unbinder {
  private HMScanActivity target;

  /**
   * These view references are kept only so unbind can clear their listeners.
   */
  private View view7f080247;

  private View view7f080258;

  private View view7f080103;

  @UiThread
  public HMScanActivity_ViewBinding(HMScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HMScanActivity_ViewBinding(final HMScanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'btnClick'");
    view7f080247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLight, "method 'btnClick'");
    view7f080258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseAlbum, "method 'btnClick'");
    view7f080103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag, so unbind works only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080247.setOnClickListener(null);
    view7f080247 = null;
    view7f080258.setOnClickListener(null);
    view7f080258 = null;
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
  }
}

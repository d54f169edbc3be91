/*
 * Connects SettingActivity to its layout. It finds tvPhone and the four clickable views in the
 * given source view, forwards their clicks to btnClick, and undoes all of this in unbind. The
 * one-argument constructor uses the window's decor view as the source, so the content view must be
 * set first.
 */
package com.jaltevio.lcc.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The clicked views are kept only so that unbind can detach their listeners.
   */
  private View llPhoneView;

  private View llUserAgreementView;

  private View llPrivacyView;

  private View tvLogoutView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // The required lookups throw an exception naming the field or method when the id is missing
    // from the layout, so a broken layout fails here at once.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'btnClick'");
    llPhoneView = view;
    // The debouncing listener drops taps that arrive right after another one. It then hands the
    // clicked view to btnClick, whose switch tells the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_agreement, "method 'btnClick'");
    llUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'btnClick'");
    llPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'btnClick'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;

    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    llUserAgreementView.setOnClickListener(null);
    llUserAgreementView = null;
    llPrivacyView.setOnClickListener(null);
    llPrivacyView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}

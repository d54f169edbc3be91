/*
 * Wires the sign-in layout to WxLoginActivity. It finds the button, image and checkbox and assigns
 * them to the activity's fields. It routes clicks on the login button and both agreement links to
 * btnClick through ButterKnife's debouncing listener, which drops repeat taps in quick succession.
 * unbind undoes all of this.
 */
package com.jaltevio.lcc.activity.wx_login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class WxLoginActivity_ViewBinding implements Unbinder {
  private WxLoginActivity target;

  private View btnLoginView;
  private View tvUserProView;
  private View tvPriProView;

  public WxLoginActivity_ViewBinding(WxLoginActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public WxLoginActivity_ViewBinding(final WxLoginActivity target, View source) {
    this.target = target;

    View view;
    // btnLogin is bound both as a field and as a click target; the two agreement links get only
    // click listeners.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'btnClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", FrameLayout.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cbProtocol, "field 'cbProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvUserPro, "method 'btnClick'");
    tvUserProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPriPro, "method 'btnClick'");
    tvPriProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WxLoginActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing the
    // bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.img = null;
    target.cbProtocol = null;

    // Clearing the listeners stops the views from keeping references to the activity through the
    // click callbacks.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvUserProView.setOnClickListener(null);
    tvUserProView = null;
    tvPriProView.setOnClickListener(null);
    tvPriProView = null;
  }
}

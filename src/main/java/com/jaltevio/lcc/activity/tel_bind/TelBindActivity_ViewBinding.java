/*
 * Connects TelBindActivity to its layout. The constructor fetches etPhone and the two buttons from
 * the given root and routes clicks on both buttons to btnClick, and unbind reverses this. The
 * one-argument constructor uses the window's decor view as the root, so it must be called after
 * the activity's content view is set.
 */
package com.jaltevio.lcc.activity.tel_bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class TelBindActivity_ViewBinding implements Unbinder {
  private TelBindActivity target;

  private View btnClearEditView;

  private View btnGetVCodeView;

  public TelBindActivity_ViewBinding(TelBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TelBindActivity_ViewBinding(final TelBindActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnClearEdit, "field 'btnClearEdit' and method 'btnClick'");
    target.btnClearEdit = Utils.castView(view, R.id.btnClearEdit, "field 'btnClearEdit'", ImageView.class);
    // The raw views are also kept here, because unbind needs them to clear listeners after the
    // activity's fields are nulled.
    btnClearEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetVCode, "field 'btnGetVCode' and method 'btnClick'");
    target.btnGetVCode = Utils.castView(view, R.id.btnGetVCode, "field 'btnGetVCode'", Button.class);
    btnGetVCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TelBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so calling unbind again throws instead of touching views that are
    // already nulled.
    this.target = null;

    target.etPhone = null;
    target.btnClearEdit = null;
    target.btnGetVCode = null;

    btnClearEditView.setOnClickListener(null);
    btnClearEditView = null;
    btnGetVCodeView.setOnClickListener(null);
    btnGetVCodeView = null;
  }
}

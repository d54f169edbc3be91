/*
 * Connects TelChangeActivity to its layout. The constructor looks up ten views in the given root,
 * assigns them to the activity's fields and routes clicks on the clear, get-code and retry views
 * to btnClick. unbind reverses this. Every lookup is required and fails when its id is missing
 * from the layout.
 */
package com.jaltevio.lcc.activity.tel_change;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.VerifyCodeView;

public class TelChangeActivity_ViewBinding implements Unbinder {
  private TelChangeActivity target;

  private View btnClearEditView;

  private View btnGetVCodeView;

  private View tvRetryView;

  /**
   * Uses the window's decor view as the root, so it only works once the activity's content view is
   * set.
   */
  public TelChangeActivity_ViewBinding(TelChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TelChangeActivity_ViewBinding(final TelChangeActivity target, View source) {
    this.target = target;

    View view;
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layoutPhone, "field 'layoutPhone'", ConstraintLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.layoutPhoneStep = Utils.findRequiredViewAsType(source, R.id.layoutPhoneStep, "field 'layoutPhoneStep'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    // A view that carries a listener is found once, cast for the activity's field and then kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.btnClearEdit, "field 'btnClearEdit' and method 'btnClick'");
    target.btnClearEdit = Utils.castView(view, R.id.btnClearEdit, "field 'btnClearEdit'", ImageView.class);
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
    target.layoutCode = Utils.findRequiredViewAsType(source, R.id.layoutCode, "field 'layoutCode'", ConstraintLayout.class);
    // tvRetry gets the same btnClick as the buttons, and btnClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry' and method 'btnClick'");
    target.tvRetry = Utils.castView(view, R.id.tvRetry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
    // vView is cast to VerifyCodeView, so the layout element must be that type or the lookup
    // fails.
    target.vView = Utils.findRequiredViewAsType(source, R.id.vView, "field 'vView'", VerifyCodeView.class);
  }

  @Override
  public void unbind() {
    TelChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than clear the fields twice.
    this.target = null;

    target.layoutPhone = null;
    target.tvHint = null;
    target.layoutPhoneStep = null;
    target.etPhone = null;
    target.btnClearEdit = null;
    target.btnGetVCode = null;
    target.layoutCode = null;
    target.tvRetry = null;
    target.tvPhoneNum = null;
    target.vView = null;

    // Clearing the listeners stops later clicks from reaching btnClick on an activity whose fields
    // are now null.
    btnClearEditView.setOnClickListener(null);
    btnClearEditView = null;
    btnGetVCodeView.setOnClickListener(null);
    btnGetVCodeView = null;
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
  }
}

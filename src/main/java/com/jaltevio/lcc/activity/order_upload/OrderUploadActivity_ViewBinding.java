/*
 * Binds the order upload screen's views into OrderUploadActivity's fields by id and clears them
 * again on unbind. No click listeners are attached here, since the activity sets its own in
 * initViews.
 */
package com.jaltevio.lcc.activity.order_upload;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class OrderUploadActivity_ViewBinding implements Unbinder {
  private OrderUploadActivity target;

  public OrderUploadActivity_ViewBinding(OrderUploadActivity target) {
    // Looks up views from the window's decor view, so the layout has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OrderUploadActivity_ViewBinding(OrderUploadActivity target, View source) {
    this.target = target;

    // Every lookup is required and fails naming the quoted field if the id is missing or the view
    // has another type.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvPresent = Utils.findRequiredViewAsType(source, R.id.tvPresent, "field 'tvPresent'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", TextView.class);
    target.cl_uploading = Utils.findRequiredViewAsType(source, R.id.cl_uploading, "field 'cl_uploading'", ConstraintLayout.class);
    target.cl_uploaded = Utils.findRequiredViewAsType(source, R.id.cl_uploaded, "field 'cl_uploaded'", ConstraintLayout.class);
    target.btn_success = Utils.findRequiredViewAsType(source, R.id.btn_success, "field 'btn_success'", TextView.class);
    target.tipsTV = Utils.findRequiredViewAsType(source, R.id.tipsTV, "field 'tipsTV'", TextView.class);
    target.cl_upload_fail = Utils.findRequiredViewAsType(source, R.id.cl_upload_fail, "field 'cl_upload_fail'", ConstraintLayout.class);
    target.btn_fail = Utils.findRequiredViewAsType(source, R.id.btn_fail, "field 'btn_fail'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderUploadActivity target = this.target;
    // unbind may run only once. Afterwards the bound fields are null, which also stops the
    // activity's 500 ms poll, since that poll checks tvPresent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLogo = null;
    target.tvPresent = null;
    target.btnClose = null;
    target.cl_uploading = null;
    target.cl_uploaded = null;
    target.btn_success = null;
    target.tipsTV = null;
    target.cl_upload_fail = null;
    target.btn_fail = null;
  }
}

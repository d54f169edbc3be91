/*
 * Connects CreateSuccessActivity's success text, confirm button and invite row to their views and
 * sends taps on the last two to btnClick. unbind reverses this exactly once.
 */
package com.jaltevio.lcc.activity.create_success;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class CreateSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A second unbind throws because of this.
   */
  private CreateSuccessActivity target;

  private View sureTvView;

  private View inviteLlView;

  public CreateSuccessActivity_ViewBinding(CreateSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateSuccessActivity_ViewBinding(final CreateSuccessActivity target, View source) {
    this.target = target;

    // The success text has no listener, so it is only found and cast.
    target.success_tv = Utils.findRequiredViewAsType(source, R.id.success_tv, "field 'success_tv'", TextView.class);
    View view;
    // sure_tv and invite_ll are assigned before btnClick can run, which the activity's identity
    // checks need.
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sure_tv' and method 'btnClick'");
    target.sure_tv = Utils.castView(view, R.id.sure_tv, "field 'sure_tv'", TextView.class);
    sureTvView = view;
    // Debounced, so a fast double tap does not open the circle detail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_ll, "field 'invite_ll' and method 'btnClick'");
    target.invite_ll = Utils.castView(view, R.id.invite_ll, "field 'invite_ll'", LinearLayout.class);
    inviteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Cleared first, so any later call to unbind fails fast.
    CreateSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.success_tv = null;
    target.sure_tv = null;
    target.invite_ll = null;

    // Removing listeners drops the references they hold to the activity.
    sureTvView.setOnClickListener(null);
    sureTvView = null;
    inviteLlView.setOnClickListener(null);
    inviteLlView = null;
  }
}

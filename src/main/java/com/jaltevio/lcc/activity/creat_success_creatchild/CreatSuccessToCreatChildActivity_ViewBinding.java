/*
 * Binds the activity's three views by id and routes clicks on the confirm button and invite row to
 * its btnClick method. The constructor looks up each required view in the given root and stores
 * the two clickable views so unbind can detach their listeners. unbind clears the activity's view
 * fields and listeners and can run only once.
 */
package com.jaltevio.lcc.activity.creat_success_creatchild;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class CreatSuccessToCreatChildActivity_ViewBinding implements Unbinder {
  private CreatSuccessToCreatChildActivity target;

  private View sureTvView;

  private View inviteLlView;

  public CreatSuccessToCreatChildActivity_ViewBinding(CreatSuccessToCreatChildActivity target) {
    // Uses the window's decor view as the lookup root, so views anywhere in the activity layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CreatSuccessToCreatChildActivity_ViewBinding(final CreatSuccessToCreatChildActivity target,
      View source) {
    this.target = target;

    // A missing or wrongly typed view throws at bind time, with the quoted field name in the
    // message.
    target.success_tv = Utils.findRequiredViewAsType(source, R.id.success_tv, "field 'success_tv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sure_tv' and method 'btnClick'");
    target.sure_tv = Utils.castView(view, R.id.sure_tv, "field 'sure_tv'", TextView.class);
    // Kept so unbind can remove the listener later.
    sureTvView = view;
    // Debouncing drops rapid repeat clicks, so one tap triggers one btnClick.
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
    CreatSuccessToCreatChildActivity target = this.target;
    // A second unbind call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.success_tv = null;
    target.sure_tv = null;
    target.invite_ll = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    sureTvView.setOnClickListener(null);
    sureTvView = null;
    inviteLlView.setOnClickListener(null);
    inviteLlView = null;
  }
}

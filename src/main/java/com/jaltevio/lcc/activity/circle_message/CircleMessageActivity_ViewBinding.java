/*
 * Connects CircleMessageActivity's four view fields to views found by id under a root view, which
 * defaults to the window's decor view, and clears them again in unbind. Each lookup is required,
 * so a missing id or a wrong view type fails while the binding is being built. unbind may run only
 * once; a second call throws because the target reference is already null.
 */
package com.jaltevio.lcc.activity.circle_message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleMessageActivity_ViewBinding implements Unbinder {
  private CircleMessageActivity target;

  public CircleMessageActivity_ViewBinding(CircleMessageActivity target) {
    // This form searches the whole window, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CircleMessageActivity_ViewBinding(CircleMessageActivity target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.no_message_ll = Utils.findRequiredViewAsType(source, R.id.no_message_ll, "field 'no_message_ll'", RelativeLayout.class);
      target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg_empty, "field 'tvNoMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    CircleMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.no_message_ll = null;
    target.tvNoMsg = null;
  }
}

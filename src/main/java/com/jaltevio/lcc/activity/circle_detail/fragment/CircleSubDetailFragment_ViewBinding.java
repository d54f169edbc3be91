/*
 * Connects the fragment's refresh and rv fields to the sl_refresh and rv views inside the given
 * root view; construction fails if either view is missing or has the wrong type, and unbind clears
 * both fields.
 */
package com.jaltevio.lcc.activity.circle_detail.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleSubDetailFragment_ViewBinding implements Unbinder {
  private CircleSubDetailFragment target;

  public CircleSubDetailFragment_ViewBinding(CircleSubDetailFragment target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CircleSubDetailFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.rv = null;
  }
}

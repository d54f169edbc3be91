/*
 * ButterKnife binder for CircleListFragment. The constructor looks up refresh, recyclerView and
 * search_iv, failing if any required view is missing, and routes clicks on search_iv and btnBack
 * to btnClick through debouncing listeners. unbind can run only once; it clears the fields and
 * listeners so the fragment and its views can be released.
 */
package com.jaltevio.lcc.fragment.circle;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleListFragment_ViewBinding implements Unbinder {
  private CircleListFragment target;

  /**
   * Holds the btnBack view so unbind can detach its click listener.
   */
  private View view7f0800a8;

  /**
   * Holds the search_iv view for the same reason.
   */
  private View view7f080443;

  public CircleListFragment_ViewBinding(final CircleListFragment target, View source) {
    this.target = target;

    target.refresh = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.search_iv, "field 'search_iv' and method 'btnClick'");
    target.search_iv = butterknife.internal.Utils.castView(view, R.id.search_iv, "field 'search_iv'", ImageView.class);
    view7f080443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnBack, "method 'btnClick'");
    view7f0800a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.search_iv = null;

    view7f080443.setOnClickListener(null);
    view7f080443 = null;
    view7f0800a8.setOnClickListener(null);
    view7f0800a8 = null;
  }
}

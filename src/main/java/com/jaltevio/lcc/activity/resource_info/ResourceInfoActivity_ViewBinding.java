/*
 * Connects ResourceInfoActivity's view fields and click handler to views found under a root view,
 * and undoes that in unbind. The constructor fills the five view fields and gives each of the four
 * buttons a listener that forwards to onClick. unbind nulls the fields, detaches the listeners,
 * and throws IllegalStateException if called a second time.
 */
package com.jaltevio.lcc.activity.resource_info;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ResourceInfoActivity_ViewBinding implements Unbinder {
  private ResourceInfoActivity target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View btnMoreView;

  private View btnDownloadView;

  private View btnConnectView;

  private View btnShareView;

  @UiThread
  public ResourceInfoActivity_ViewBinding(ResourceInfoActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourceInfoActivity_ViewBinding(final ResourceInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type; the string names
    // the field in that message.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    View view;
    view = Utils.findRequiredView(source, R.id.btnMore, "method 'onClick'");
    btnMoreView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDownload, "method 'onClick'");
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConnect, "method 'onClick'");
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceInfoActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.bg = null;
    target.top = null;
    target.bottom = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the activity.
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}

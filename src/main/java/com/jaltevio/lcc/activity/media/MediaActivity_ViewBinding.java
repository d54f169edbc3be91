/*
 * Butter Knife binding for MediaActivity: the constructor looks up each required view by id,
 * writes it into the activity's fields and routes five clickable views to btnClick through
 * debouncing listeners. unbind then nulls those fields and listeners, and calling it a second time
 * throws.
 */
package com.jaltevio.lcc.activity.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.BetterRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MediaActivity_ViewBinding implements Unbinder {
  private MediaActivity target;

  private View guideLlView;

  private View btnMoreView;

  private View btnDownloadView;

  private View btnConnectView;

  private View btnShareView;

  public MediaActivity_ViewBinding(MediaActivity target) {
    // Using the window's decor view as the root lets ids anywhere in the activity's layout be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public MediaActivity_ViewBinding(final MediaActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", BetterRecyclerView.class);
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // guide_ll is both a field and a click target, so it is looked up once, cast separately and
    // also kept in guideLlView for unbind.
    view = Utils.findRequiredView(source, R.id.guide_ll, "field 'guide_ll' and method 'btnClick'");
    target.guide_ll = Utils.castView(view, R.id.guide_ll, "field 'guide_ll'", LinearLayout.class);
    guideLlView = view;
    // The debouncing listener drops rapid repeat taps before they reach btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    // The four buttons have only click bindings and no activity fields, so these private fields
    // exist only to detach their listeners in unbind.
    view = Utils.findRequiredView(source, R.id.btnMore, "method 'btnClick'");
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDownload, "method 'btnClick'");
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConnect, "method 'btnClick'");
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'btnClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MediaActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.top = null;
    target.bottom = null;
    target.refresh = null;
    target.guide_ll = null;
    target.tvTitle = null;
    target.bg = null;

    // Clearing the listeners drops their references back to the activity.
    guideLlView.setOnClickListener(null);
    guideLlView = null;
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

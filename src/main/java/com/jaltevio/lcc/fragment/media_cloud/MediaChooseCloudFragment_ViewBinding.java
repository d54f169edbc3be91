/*
 * Looks up each of MediaChooseCloudFragment's bound views in the given root and assigns it to the
 * matching field, throwing with the field name when a required view is missing or has the wrong
 * type. Clicks on tvAlbumName reach the fragment's onClick through a debouncing listener. unbind
 * nulls the five fields, detaches that listener and throws if called a second time.
 */
package com.jaltevio.lcc.fragment.media_cloud;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.matisse.internal.ui.PhotoRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MediaChooseCloudFragment_ViewBinding implements Unbinder {
  private MediaChooseCloudFragment target;

  /**
   * Keeps the tvAlbumName view so that unbind can remove its click listener after the fragment's
   * field is cleared.
   */
  private View view7f080511;

  public MediaChooseCloudFragment_ViewBinding(final MediaChooseCloudFragment target, View source) {
    this.target = target;

    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PhotoRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvAlbumName, "field 'tvAlbumName' and method 'onClick'");
    target.tvAlbumName = Utils.castView(view, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
    view7f080511 = view;
    // The debouncing listener filters out rapid repeat clicks before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layoutEmpty, "field 'layoutEmpty'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaChooseCloudFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.tvAlbumName = null;
    target.layoutEmpty = null;
    target.tvEmpty = null;

    view7f080511.setOnClickListener(null);
    view7f080511 = null;
  }
}

/*
 * Binds the views of a dynamic-detail screen into fields of DynamicInfoActivity and routes taps on
 * eight of them to its single btnClick handler. The constructor looks up each id in the source
 * view, casts it to the field's type and stores it on the target. Clickable views are also kept in
 * this class's own fields so their listeners can be removed later. unbind must run once, after
 * binding, to null every target field and detach every listener; a second call throws.
 */
package com.jaltevio.lcc.activity.dynamic_info;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.jz.JzvdGz;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;

/**
 * Holds the bound activity until unbind clears it; a null target marks the bindings as already
 * released.
 */
public class DynamicInfoActivity_ViewBinding implements Unbinder {
  private DynamicInfoActivity target;

  /**
   * Each of these View fields keeps a clickable view so unbind can remove its listener, including
   * llComment and imgShare, which have no field on the activity.
   */
  private View imgEditView;

  private View imgDownloadView;

  private View resourceTimeTVView;

  private View imgLikeView;

  private View imgDeleteView;

  private View themeTVView;

  private View llCommentView;

  private View imgShareView;

  /**
   * Uses the window's decor view as the root, so every id must be found somewhere in the
   * activity's full view tree.
   */
  public DynamicInfoActivity_ViewBinding(DynamicInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the field or method, when the id is missing or the view has the
   * wrong class. A layout change that drops one of these ids therefore breaks the screen at bind
   * time rather than later.
   */
  public DynamicInfoActivity_ViewBinding(final DynamicInfoActivity target, View source) {
    this.target = target;

    target.childRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewChild, "field 'childRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgEdit, "field 'imgEdit' and method 'btnClick'");
    target.imgEdit = Utils.castView(view, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    imgEditView = view;
    // The debouncing listener drops taps that arrive while an earlier tap is still being handled,
    // so a quick double tap calls btnClick once. btnClick receives the tapped view and must tell
    // the eight controls apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDownload, "field 'imgDownload' and method 'btnClick'");
    target.imgDownload = Utils.castView(view, R.id.imgDownload, "field 'imgDownload'", ImageView.class);
    imgDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", FrameLayout.class);
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.coverIV, "field 'coverIV'", ImageView.class);
    target.jzView = Utils.findRequiredViewAsType(source, R.id.jzView, "field 'jzView'", JzvdGz.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resourceTimeTV, "field 'resourceTimeTV' and method 'btnClick'");
    target.resourceTimeTV = Utils.castView(view, R.id.resourceTimeTV, "field 'resourceTimeTV'", TextView.class);
    resourceTimeTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", ExpandableTextView.class);
    view = Utils.findRequiredView(source, R.id.imgLike, "field 'imgLike' and method 'btnClick'");
    target.imgLike = Utils.castView(view, R.id.imgLike, "field 'imgLike'", ImageView.class);
    imgLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDelete, "field 'imgDelete' and method 'btnClick'");
    target.imgDelete = Utils.castView(view, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.llInteractions = Utils.findRequiredViewAsType(source, R.id.llInteractions, "field 'llInteractions'", LinearLayout.class);
    target.llLikeAll = Utils.findRequiredViewAsType(source, R.id.llLikeAll, "field 'llLikeAll'", LinearLayout.class);
    target.tvLikePeople = Utils.findRequiredViewAsType(source, R.id.tvLikePeople, "field 'tvLikePeople'", TextView.class);
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerViewComment, "field 'recyclerViewComment'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.themeTV, "field 'themeTV' and method 'btnClick'");
    target.themeTV = Utils.castView(view, R.id.themeTV, "field 'themeTV'", TextView.class);
    themeTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.bannerImage, "field 'bannerImage'", ImageView.class);
    // llComment and imgShare are bound only for clicks and get no field on the activity, which is
    // why the description string names only the method.
    view = Utils.findRequiredView(source, R.id.llComment, "method 'btnClick'");
    llCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "method 'btnClick'");
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the target into a local first lets the method clear this.target before touching the
    // activity, so a repeat call fails the null check below.
    DynamicInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected even if the activity
    // object outlives it.
    target.childRecyclerView = null;
    target.imgEdit = null;
    target.imgDownload = null;
    target.player = null;
    target.coverIV = null;
    target.jzView = null;
    target.imgHead = null;
    target.tvName = null;
    target.resourceTimeTV = null;
    target.tvContent = null;
    target.imgLike = null;
    target.imgDelete = null;
    target.llInteractions = null;
    target.llLikeAll = null;
    target.tvLikePeople = null;
    target.recyclerViewComment = null;
    target.tvTime = null;
    target.themeTV = null;
    target.bannerImage = null;

    // Each anonymous listener captures the activity, so removing them stops the views from keeping
    // it reachable once these references are dropped.
    imgEditView.setOnClickListener(null);
    imgEditView = null;
    imgDownloadView.setOnClickListener(null);
    imgDownloadView = null;
    resourceTimeTVView.setOnClickListener(null);
    resourceTimeTVView = null;
    imgLikeView.setOnClickListener(null);
    imgLikeView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    themeTVView.setOnClickListener(null);
    themeTVView = null;
    llCommentView.setOnClickListener(null);
    llCommentView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
  }
}

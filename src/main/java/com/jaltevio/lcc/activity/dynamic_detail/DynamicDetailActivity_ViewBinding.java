/*
 * Links every field of DynamicDetailActivity to its view when the binding is built. It sets
 * debounced listeners on the five clickable containers, and unbind later clears the fields and
 * listeners in one go. The comment list, circle header and count labels are only looked up, with
 * no listener.
 */
package com.jaltevio.lcc.activity.dynamic_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

/**
 * Binds DynamicDetailActivity's views and routes the five bottom and title bar clicks to btnClick.
 */
public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a second unbind throws.
   */
  private DynamicDetailActivity target;

  /**
   * Kept only so that unbind can remove each listener.
   */
  private View llBackView;

  private View llWriteCommentView;

  private View llShareView;

  private View llBrowseCommentsView;

  private View llPraiseView;

  /**
   * Searches the activity's whole window, so the ids must be in its content view.
   */
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If one id is missing or has the wrong type, construction throws, and
   * nothing is left partly null.
   */
  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    View view;
    // The id is spelled ll_Back, and a layout must use that exact spelling or the lookup fails.
    view = Utils.findRequiredView(source, R.id.ll_Back, "field 'llBack' and method 'btnClick'");
    target.llBack = Utils.castView(view, R.id.ll_Back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Debounced, so a double tap on back calls btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The comment list is bound as a plain RecyclerView, and its adapter is set by the activity.
    target.rvAllComment = Utils.findRequiredViewAsType(source, R.id.rv_all_comments, "field 'rvAllComment'", RecyclerView.class);
    target.imgCircle = Utils.findRequiredViewAsType(source, R.id.img_circle, "field 'imgCircle'", ImageView.class);
    target.tvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tvCircleName'", TextView.class);
    target.tvCircleTime = Utils.findRequiredViewAsType(source, R.id.tv_circle_time, "field 'tvCircleTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_write_comment, "field 'llWriteComment' and method 'btnClick'");
    target.llWriteComment = Utils.castView(view, R.id.ll_write_comment, "field 'llWriteComment'", LinearLayout.class);
    llWriteCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'btnClick'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_browse_comments, "field 'llBrowseComments' and method 'btnClick'");
    target.llBrowseComments = Utils.castView(view, R.id.ll_browse_comments, "field 'llBrowseComments'", LinearLayout.class);
    llBrowseCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The like container is clickable, while the icon and count inside it are bound separately
    // below for updates.
    view = Utils.findRequiredView(source, R.id.ll_praise, "field 'llPraise' and method 'btnClick'");
    target.llPraise = Utils.castView(view, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
    llPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // These views hold counts and containers that the activity updates itself. None of them gets a
    // listener here.
    target.llCommentsContainer = Utils.findRequiredViewAsType(source, R.id.ll_comments_container, "field 'llCommentsContainer'", LinearLayout.class);
    target.tvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
    target.tvCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_comments_num, "field 'tvCommentsNum'", TextView.class);
    target.imgPraise = Utils.findRequiredViewAsType(source, R.id.img_praise, "field 'imgPraise'", ImageView.class);
    target.tvPraisedNum = Utils.findRequiredViewAsType(source, R.id.tv_praised_num, "field 'tvPraisedNum'", TextView.class);
  }

  @Override
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // Fails fast when the bindings were already cleared, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.rvAllComment = null;
    target.imgCircle = null;
    target.tvCircleName = null;
    target.tvCircleTime = null;
    target.llWriteComment = null;
    target.llShare = null;
    target.llBrowseComments = null;
    target.llPraise = null;
    target.llCommentsContainer = null;
    target.tvShareNum = null;
    target.tvCommentsNum = null;
    target.imgPraise = null;
    target.tvPraisedNum = null;

    // Removing listeners ends the views' hold on the activity through the anonymous listeners.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llWriteCommentView.setOnClickListener(null);
    llWriteCommentView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llBrowseCommentsView.setOnClickListener(null);
    llBrowseCommentsView = null;
    llPraiseView.setOnClickListener(null);
    llPraiseView = null;
  }
}

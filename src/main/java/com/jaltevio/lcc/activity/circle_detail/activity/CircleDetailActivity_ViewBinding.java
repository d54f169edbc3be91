/*
 * Binds the circle-detail screen's views to the activity's fields and sends clicks on sixteen
 * views to the activity's btnClick method. The constructor looks up each view in the given root,
 * checks its type and stores it on the activity. Views that take clicks are also kept in private
 * fields of this class so their listeners can be removed later. unbind reverses the work: it
 * clears the activity's view fields and detaches every listener, and it may run only once per
 * binding.
 */
package com.jaltevio.lcc.activity.circle_detail.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, so a null value also marks the binding as
   * cleared and makes a second unbind call fail.
   */
  private CircleDetailActivity target;

  /**
   * Each of the sixteen fields declared from here down holds one view that has a click listener.
   * unbind needs them to detach the listeners. Eight of these views have no field on the activity,
   * so these fields are the only references to them.
   */
  private View view7f080131;

  private View view7f080449;

  private View view7f080270;

  private View view7f080284;

  private View view7f08023b;

  private View view7f0805a8;

  private View view7f0805a4;

  private View view7f08027b;

  private View view7f080325;

  private View view7f08030e;

  private View view7f08030a;

  private View view7f0800de;

  private View view7f080463;

  private View view7f08013f;

  private View view7f08017e;

  private View view7f08015f;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   * Otherwise the required lookups in the other constructor throw.
   */
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All lookups run in this constructor, and the first missing view stops it. A view that is
   * absent or of the wrong type makes ButterKnife throw an IllegalStateException whose message
   * includes the quoted description string.
   */
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.clHeaderContainer = Utils.findRequiredViewAsType(source, R.id.cl_header_container, "field 'clHeaderContainer'", CoordinatorLayout.class);
    target.clFoldContainer = Utils.findRequiredViewAsType(source, R.id.cl_fold_container, "field 'clFoldContainer'", CollapsingToolbarLayout.class);
    // Views that are both a field and a click source follow four steps: find without a type, cast
    // to the field type with castView, keep the view in this class, then attach the listener.
    view = Utils.findRequiredView(source, R.id.collect_iv, "field 'collect_iv' and method 'btnClick'");
    target.collect_iv = Utils.castView(view, R.id.collect_iv, "field 'collect_iv'", ImageView.class);
    view7f080131 = view;
    // The debouncing listener drops repeated taps that arrive before the previous click has been
    // handled. The anonymous class holds the final target, so while it is attached, the view keeps
    // the activity reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.selected_fl = Utils.findRequiredViewAsType(source, R.id.selected_fl, "field 'selected_fl'", FrameLayout.class);
    target.bottom_fl = Utils.findRequiredViewAsType(source, R.id.bottom_fl, "field 'bottom_fl'", LinearLayout.class);
    target.selected_tv = Utils.findRequiredViewAsType(source, R.id.selected_tv, "field 'selected_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_all_tv, "field 'select_all_tv' and method 'btnClick'");
    target.select_all_tv = Utils.castView(view, R.id.select_all_tv, "field 'select_all_tv'", TextView.class);
    view7f080449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    // The four publish-state views are plain required lookups with no click handling here.
    target.llPublishState = Utils.findRequiredViewAsType(source, R.id.llPublishState, "field 'llPublishState'", LinearLayout.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.alHeader = Utils.findRequiredViewAsType(source, R.id.al_header, "field 'alHeader'", AppBarLayout.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'btnClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view7f080270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'btnClick'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    view7f080284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header_bg, "field 'imgHeader'", ImageView.class);
    target.imgCircleAvatar = Utils.findRequiredViewAsType(source, R.id.img_circle_avatar, "field 'imgCircleAvatar'", ImageView.class);
    target.tvCircleAction = Utils.findRequiredViewAsType(source, R.id.tv_circle_action, "field 'tvCircleAction'", TextView.class);
    target.tvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tvCircleName'", TextView.class);
    target.tvCircleNumber = Utils.findRequiredViewAsType(source, R.id.tv_circle_number, "field 'tvCircleNumber'", TextView.class);
    target.tvCircleHeatNumber = Utils.findRequiredViewAsType(source, R.id.tv_circle_heat_number, "field 'tvCircleHeatNumber'", TextView.class);
    target.tvCircleImgCount = Utils.findRequiredViewAsType(source, R.id.tv_circle_img_count, "field 'tvCircleImgCount'", TextView.class);
    target.tvCircleVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_circle_video_count, "field 'tvCircleVideoCount'", TextView.class);
    target.tvCircleDynamicCount = Utils.findRequiredViewAsType(source, R.id.tv_circle_dynamic_count, "field 'tvCircleDynamicCount'", TextView.class);
    target.tagFlow = Utils.findRequiredViewAsType(source, R.id.tag_flow, "field 'tagFlow'", TagFlowLayout.class);
    target.tvCircleDesc = Utils.findRequiredViewAsType(source, R.id.tv_circle_desc, "field 'tvCircleDesc'", TextView.class);
    target.clMemberContainer = Utils.findRequiredViewAsType(source, R.id.cl_circle_member_list, "field 'clMemberContainer'", ConstraintLayout.class);
    target.tvCircleMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_circle_member_count, "field 'tvCircleMemberCount'", TextView.class);
    target.rvCircleMembers = Utils.findRequiredViewAsType(source, R.id.rv_circle_members, "field 'rvCircleMembers'", RecyclerView.class);
    // Assigned without castView, so no type check happens for clMemberInvite, and any view under
    // this id is accepted.
    view = Utils.findRequiredView(source, R.id.il_circle_member_invite, "field 'clMemberInvite' and method 'btnClick'");
    target.clMemberInvite = view;
    view7f08023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.llRelatedCircleContainer = Utils.findRequiredViewAsType(source, R.id.ll_related_circle_container, "field 'llRelatedCircleContainer'", LinearLayout.class);
    target.tvRelatedTitle = Utils.findRequiredViewAsType(source, R.id.tv_related_title, "field 'tvRelatedTitle'", TextView.class);
    target.llRelatedCircleList = Utils.findRequiredViewAsType(source, R.id.ll_related_circle_list, "field 'llRelatedCircleList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create_related_circle, "field 'tvCreateRelatedCircle' and method 'btnClick'");
    target.tvCreateRelatedCircle = Utils.castView(view, R.id.tv_create_related_circle, "field 'tvCreateRelatedCircle'", TextView.class);
    view7f0805a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    // llChildes is checked as a NestedScrollView. The layout view under ll_childs must be that
    // type, or binding throws.
    target.llChildes = Utils.findRequiredViewAsType(source, R.id.ll_childs, "field 'llChildes'", NestedScrollView.class);
    target.llChildCircleContainer = Utils.findRequiredViewAsType(source, R.id.ll_child_circle_container, "field 'llChildCircleContainer'", LinearLayout.class);
    target.tvChildTitle = Utils.findRequiredViewAsType(source, R.id.tv_child_title, "field 'tvChildTitle'", TextView.class);
    target.llChildCircleList = Utils.findRequiredViewAsType(source, R.id.ll_child_circle_list, "field 'llChildCircleList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create_child_circle, "field 'tvCreateChildCircle' and method 'btnClick'");
    target.tvCreateChildCircle = Utils.castView(view, R.id.tv_create_child_circle, "field 'tvCreateChildCircle'", TextView.class);
    view7f0805a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.clTab = Utils.findRequiredViewAsType(source, R.id.cl_tab, "field 'clTab'", ConstraintLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.llTabAction = Utils.findRequiredViewAsType(source, R.id.ll_tab_action, "field 'llTabAction'", LinearLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    // The view with id img_create_upload is bound to imgCreateCircle and must be a FrameLayout.
    view = Utils.findRequiredView(source, R.id.img_create_upload, "field 'imgCreateCircle' and method 'btnClick'");
    target.imgCreateCircle = Utils.castView(view, R.id.img_create_upload, "field 'imgCreateCircle'", FrameLayout.class);
    view7f08027b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    // From here on, the views only take clicks and have no field on the activity. The lookup still
    // throws if the view is missing, because it is marked as required for the method binding.
    view = Utils.findRequiredView(source, R.id.ll_more_circle_member, "method 'btnClick'");
    view7f080325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_circle_select, "method 'btnClick'");
    view7f08030e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_circle_filter, "method 'btnClick'");
    view7f08030a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelClear_tv, "method 'btnClick'");
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharell, "method 'btnClick'");
    view7f080463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyll, "method 'btnClick'");
    view7f08013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_ll, "method 'btnClick'");
    view7f08017e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    // Every listener forwards to the same btnClick with the clicked view v. That view is the only
    // data btnClick gets to tell the sixteen sources apart.
    view = Utils.findRequiredView(source, R.id.deletell, "method 'btnClick'");
    view7f08015f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so it can be nulled before the activity's fields are cleared.
    CircleDetailActivity target = this.target;
    // Calling unbind twice lands here, because the first call leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means code that touches the views after unbind gets a
    // NullPointerException instead of working on detached views.
    target.clHeaderContainer = null;
    target.clFoldContainer = null;
    target.collect_iv = null;
    target.selected_fl = null;
    target.bottom_fl = null;
    target.selected_tv = null;
    target.select_all_tv = null;
    target.llPublishState = null;
    target.imgState = null;
    target.imgNext = null;
    target.tvState = null;
    target.alHeader = null;
    target.tbTitle = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.imgMore = null;
    target.llHeader = null;
    target.imgHeader = null;
    target.imgCircleAvatar = null;
    target.tvCircleAction = null;
    target.tvCircleName = null;
    target.tvCircleNumber = null;
    target.tvCircleHeatNumber = null;
    target.tvCircleImgCount = null;
    target.tvCircleVideoCount = null;
    target.tvCircleDynamicCount = null;
    target.tagFlow = null;
    target.tvCircleDesc = null;
    target.clMemberContainer = null;
    target.tvCircleMemberCount = null;
    target.rvCircleMembers = null;
    target.clMemberInvite = null;
    target.llRelatedCircleContainer = null;
    target.tvRelatedTitle = null;
    target.llRelatedCircleList = null;
    target.tvCreateRelatedCircle = null;
    target.llChildes = null;
    target.llChildCircleContainer = null;
    target.tvChildTitle = null;
    target.llChildCircleList = null;
    target.tvCreateChildCircle = null;
    target.clTab = null;
    target.tab = null;
    target.llTabAction = null;
    target.vpContainer = null;
    target.imgCreateCircle = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // listener's captured target. Nulling the field then releases the view from this object.
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
    view7f080449.setOnClickListener(null);
    view7f080449 = null;
    view7f080270.setOnClickListener(null);
    view7f080270 = null;
    view7f080284.setOnClickListener(null);
    view7f080284 = null;
    view7f08023b.setOnClickListener(null);
    view7f08023b = null;
    view7f0805a8.setOnClickListener(null);
    view7f0805a8 = null;
    view7f0805a4.setOnClickListener(null);
    view7f0805a4 = null;
    view7f08027b.setOnClickListener(null);
    view7f08027b = null;
    view7f080325.setOnClickListener(null);
    view7f080325 = null;
    view7f08030e.setOnClickListener(null);
    view7f08030e = null;
    view7f08030a.setOnClickListener(null);
    view7f08030a = null;
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f080463.setOnClickListener(null);
    view7f080463 = null;
    view7f08013f.setOnClickListener(null);
    view7f08013f = null;
    view7f08017e.setOnClickListener(null);
    view7f08017e = null;
    view7f08015f.setOnClickListener(null);
    view7f08015f = null;
  }
}

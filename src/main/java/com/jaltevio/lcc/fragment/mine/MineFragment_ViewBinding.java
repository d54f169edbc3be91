/*
 * Looks up the fragment's views in a root view, stores them in the fragment's fields, and sends
 * clicks on eleven of those views to the fragment's btnClick. The constructor does every lookup at
 * once and stops at the first required view that is missing or of the wrong type. Each view that
 * takes clicks is also kept in a private field, so unbind can later detach its listener. unbind
 * must run exactly once, after the constructor; it clears the fragment's view fields and every
 * listener set here, and a second call throws.
 */
package com.jaltevio.lcc.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.AutoViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment and can detect a repeat call; it is set to null on
   * the first unbind.
   */
  private MineFragment target;

  /**
   * This field and the ten below each keep one clickable view, so unbind can remove that view's
   * listener.
   */
  private View view7f080294;

  private View view7f0802ac;

  private View view7f08028b;

  private View view7f0805a5;

  private View view7f0805d7;

  private View view7f08031a;

  private View view7f08011d;

  private View view7f080309;

  private View view7f0802b9;

  private View view7f080324;

  private View view7f080332;

  /**
   * source is the root searched for every id. The fragment's fields are written directly, so they
   * must be visible to this class.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the given description, when the
    // id is absent or the view has another type. A layout missing any of these ids fails here
    // rather than later on use.
    target.alHeader = Utils.findRequiredViewAsType(source, R.id.al_header, "field 'alHeader'", AppBarLayout.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", Toolbar.class);
    target.ivHeaderBg = Utils.findRequiredViewAsType(source, R.id.img_header_bg, "field 'ivHeaderBg'", ImageView.class);
    // Lookup and cast are done as separate steps for clickable views, because the plain View is
    // needed both for the cast field and for the listener.
    view = Utils.findRequiredView(source, R.id.img_user_avatar, "field 'imgHead' and method 'btnClick'");
    target.imgHead = Utils.castView(view, R.id.img_user_avatar, "field 'imgHead'", ImageView.class);
    // Kept so unbind can clear this view's listener.
    view7f080294 = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until a reset it
    // posts has run on the main thread, so a quick double tap calls btnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same btnClick with the clicked view, so btnClick has to branch
        // on that view itself.
        target.btnClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvName'", TextView.class);
    target.tvDynamicCount = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_count, "field 'tvDynamicCount'", TextView.class);
    target.tvCircleCount = Utils.findRequiredViewAsType(source, R.id.tv_circle_count, "field 'tvCircleCount'", TextView.class);
    target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tvPraiseCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'btnClick'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    view7f0802ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.llApps = Utils.findRequiredViewAsType(source, R.id.ll_apps, "field 'llApps'", LinearLayout.class);
    target.llAppContainer = Utils.findRequiredViewAsType(source, R.id.ll_app_items, "field 'llAppContainer'", LinearLayout.class);
    target.llCircles = Utils.findRequiredViewAsType(source, R.id.ll_circles, "field 'llCircles'", LinearLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.tvSubPoints = Utils.findRequiredViewAsType(source, R.id.tv_sub_points, "field 'tvSubPoints'", TextView.class);
    target.tvCircleSize = Utils.findRequiredViewAsType(source, R.id.tv_circle_size, "field 'tvCircleSize'", TextView.class);
    target.rvCircles = Utils.findRequiredViewAsType(source, R.id.rv_circles, "field 'rvCircles'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_settings, "field 'imgSettings' and method 'btnClick'");
    target.imgSettings = Utils.castView(view, R.id.img_settings, "field 'imgSettings'", ImageView.class);
    view7f08028b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.llCreateCircle = Utils.findRequiredViewAsType(source, R.id.ll_create_circle, "field 'llCreateCircle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create_circle, "field 'tvCreateCircle' and method 'btnClick'");
    target.tvCreateCircle = Utils.castView(view, R.id.tv_create_circle, "field 'tvCreateCircle'", TextView.class);
    view7f0805a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", AutoViewPager.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_points_action, "field 'tvPointsAction' and method 'btnClick'");
    target.tvPointsAction = Utils.castView(view, R.id.tv_points_action, "field 'tvPointsAction'", TextView.class);
    view7f0805d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The remaining clickable views have no field in the fragment. Only this class's private
    // fields reach them.
    view = Utils.findRequiredView(source, R.id.ll_dynamic_count, "method 'btnClick'");
    view7f08031a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_point_container, "method 'btnClick'");
    view7f08011d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_circle_count, "method 'btnClick'");
    view7f080309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_name_edit, "method 'btnClick'");
    view7f0802b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more_circle, "method 'btnClick'");
    view7f080324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_praise_count, "method 'btnClick'");
    view7f080332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  /**
   * Drops the fragment reference, nulls the fragment's view fields, then removes each listener set
   * in the constructor.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the guard above trips on any later call.
    this.target = null;

    target.alHeader = null;
    target.imgArrow = null;
    target.tbTitle = null;
    target.ivHeaderBg = null;
    target.imgHead = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvDynamicCount = null;
    target.tvCircleCount = null;
    target.tvPraiseCount = null;
    target.ivAd = null;
    target.llApps = null;
    target.llAppContainer = null;
    target.llCircles = null;
    target.tab = null;
    target.tvSubPoints = null;
    target.tvCircleSize = null;
    target.rvCircles = null;
    target.imgSettings = null;
    target.llCreateCircle = null;
    target.tvCreateCircle = null;
    target.vpContainer = null;
    target.tvPoints = null;
    target.tvPointsAction = null;

    // The listeners capture the constructor's target parameter, not this.target. They keep
    // reaching the fragment until they are removed here.
    view7f080294.setOnClickListener(null);
    view7f080294 = null;
    view7f0802ac.setOnClickListener(null);
    view7f0802ac = null;
    view7f08028b.setOnClickListener(null);
    view7f08028b = null;
    view7f0805a5.setOnClickListener(null);
    view7f0805a5 = null;
    view7f0805d7.setOnClickListener(null);
    view7f0805d7 = null;
    view7f08031a.setOnClickListener(null);
    view7f08031a = null;
    view7f08011d.setOnClickListener(null);
    view7f08011d = null;
    view7f080309.setOnClickListener(null);
    view7f080309 = null;
    view7f0802b9.setOnClickListener(null);
    view7f0802b9 = null;
    view7f080324.setOnClickListener(null);
    view7f080324 = null;
    view7f080332.setOnClickListener(null);
    view7f080332 = null;
  }
}

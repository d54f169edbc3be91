/*
 * Connects CreatCircleActivity's annotated fields to the views of its layout and sends taps on the
 * scale row, address row, confirm button and clear icon to its single btnClick. Each lookup throws
 * an exception when the id is missing or the view has another type. The four clickable views are
 * also held in their own fields so unbind can remove their listeners after nulling the activity's
 * references. unbind works only once.
 */
package com.jaltevio.lcc.activity.creat_circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.TagFlowLayout;

public class CreatCircleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; the four View fields exist so unbind
   * can detach the listeners.
   */
  private CreatCircleActivity target;

  private View scaleLlView;

  private View addressLlView;

  private View sureTvView;

  private View clearIvView;

  public CreatCircleActivity_ViewBinding(CreatCircleActivity target) {
    // With no explicit root, views are searched in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CreatCircleActivity_ViewBinding(final CreatCircleActivity target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.name_sub = Utils.findRequiredViewAsType(source, R.id.name_sub, "field 'name_sub'", TextView.class);
    target.scale_sub = Utils.findRequiredViewAsType(source, R.id.scale_sub, "field 'scale_sub'", TextView.class);
    target.address_sub = Utils.findRequiredViewAsType(source, R.id.address_sub, "field 'address_sub'", TextView.class);
    // Clickable views use findRequiredView and then castView, so the untyped view can be kept for
    // unbind while the field gets the typed one.
    view = Utils.findRequiredView(source, R.id.scale_ll, "field 'scale_ll' and method 'btnClick'");
    target.scale_ll = Utils.castView(view, R.id.scale_ll, "field 'scale_ll'", LinearLayout.class);
    scaleLlView = view;
    // The debouncing listener ignores a repeated tap that arrives before its pending re-enable
    // runs, so a quick double tap on confirm does not send two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.scale_tv = Utils.findRequiredViewAsType(source, R.id.scale_tv, "field 'scale_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_ll, "field 'address_ll' and method 'btnClick'");
    target.address_ll = Utils.castView(view, R.id.address_ll, "field 'address_ll'", LinearLayout.class);
    addressLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sure_tv' and method 'btnClick'");
    target.sure_tv = Utils.castView(view, R.id.sure_tv, "field 'sure_tv'", TextView.class);
    sureTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_iv, "field 'clear_iv' and method 'btnClick'");
    target.clear_iv = Utils.castView(view, R.id.clear_iv, "field 'clear_iv'", ImageView.class);
    clearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CreatCircleActivity target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.name_et = null;
    target.name_sub = null;
    target.scale_sub = null;
    target.address_sub = null;
    target.scale_ll = null;
    target.scale_tv = null;
    target.address_ll = null;
    target.address_tv = null;
    target.sure_tv = null;
    target.clear_iv = null;

    // Clearing the listeners breaks the link from the views back to the activity that each
    // anonymous listener holds.
    scaleLlView.setOnClickListener(null);
    scaleLlView = null;
    addressLlView.setOnClickListener(null);
    addressLlView = null;
    sureTvView.setOnClickListener(null);
    sureTvView = null;
    clearIvView.setOnClickListener(null);
    clearIvView = null;
  }
}

/*
 * Connects CreatChildCircleActivity's annotated fields to the views of its layout and routes taps
 * on the clear icon and confirm button to its btnClick. The constructor fills every field and
 * attaches one debounced listener per clickable view, keeping those views so unbind can later
 * detach them. unbind nulls the fields, drops the listeners and may run only once.
 */
package com.jaltevio.lcc.activity.creat_child_circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

/**
 * Binds the views and the confirm and clear clicks of CreatChildCircleActivity. Each lookup throws if the
 * layout lacks the id or the view has another type.
 */
public class CreatChildCircleActivity_ViewBinding implements Unbinder {
  private CreatChildCircleActivity target;

  private View clearIvView;

  private View sureTvView;

  public CreatChildCircleActivity_ViewBinding(CreatChildCircleActivity target) {
    // Without an explicit root, lookups search the activity's window decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CreatChildCircleActivity_ViewBinding(final CreatChildCircleActivity target,
      View source) {
    this.target = target;

    View view;
    target.subtype_tv = Utils.findRequiredViewAsType(source, R.id.subtype_tv, "field 'subtype_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_iv, "field 'clear_iv' and method 'btnClick'");
    target.clear_iv = Utils.castView(view, R.id.clear_iv, "field 'clear_iv'", ImageView.class);
    clearIvView = view;
    // Both listeners call the same btnClick, which tells the source apart by comparing the clicked
    // view with the bound fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.super_tv = Utils.findRequiredViewAsType(source, R.id.super_tv, "field 'super_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sure_tv' and method 'btnClick'");
    target.sure_tv = Utils.castView(view, R.id.sure_tv, "field 'sure_tv'", TextView.class);
    sureTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CreatChildCircleActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtype_tv = null;
    target.type_tv = null;
    target.name_et = null;
    target.clear_iv = null;
    target.super_tv = null;
    target.sure_tv = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference the activity.
    clearIvView.setOnClickListener(null);
    clearIvView = null;
    sureTvView.setOnClickListener(null);
    sureTvView = null;
  }
}

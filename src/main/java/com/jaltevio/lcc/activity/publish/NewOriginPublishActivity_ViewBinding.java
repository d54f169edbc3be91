/*
 * Looks up each view NewOriginPublishActivity reads by id and stores it in the activity's fields.
 * Taps on the top publish text, the publish button and the cancel button all go to one btnClick
 * method, which has to tell them apart by view id. The binding keeps its own references to those
 * three clickable views, so unbind can detach their listeners after clearing the activity's
 * fields. Build it after the content view is set, and call unbind only once.
 */
package com.jaltevio.lcc.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class NewOriginPublishActivity_ViewBinding implements Unbinder {
  private NewOriginPublishActivity target;

  /**
   * Held apart from target.tvPublish because unbind nulls that field first and still needs the
   * view to remove its listener.
   */
  private View tvPublishView;

  private View btnPublishView;

  private View btnCancelView;

  public NewOriginPublishActivity_ViewBinding(NewOriginPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewOriginPublishActivity_ViewBinding(final NewOriginPublishActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The view is fetched as a plain View for the listener, then cast for the field. A tv_publish
    // that is not a TextView fails here with an exception that names the field.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'btnClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    // The debouncing listener drops a tap that comes before the previous tap's re-enable post has
    // run, so a double tap reaches btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.rvResources = Utils.findRequiredViewAsType(source, R.id.rv_resources, "field 'rvResources'", RecyclerView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    // Each required lookup throws when its id is missing, so the layout must contain every one of
    // these ids, ll_circles included.
    target.llCircles = Utils.findRequiredViewAsType(source, R.id.ll_circles, "field 'llCircles'", LinearLayout.class);
    target.llMoreCircles = Utils.findRequiredViewAsType(source, R.id.ll_more_circle, "field 'llMoreCircles'", LinearLayout.class);
    target.tvCirclesTitle = Utils.findRequiredViewAsType(source, R.id.tv_circles_title, "field 'tvCirclesTitle'", TextView.class);
    target.imgCircleFirst = Utils.findRequiredViewAsType(source, R.id.img_circle_first, "field 'imgCircleFirst'", ImageView.class);
    target.imgCircleSecond = Utils.findRequiredViewAsType(source, R.id.img_circle_second, "field 'imgCircleSecond'", ImageView.class);
    target.imgCircleThird = Utils.findRequiredViewAsType(source, R.id.img_circle_third, "field 'imgCircleThird'", ImageView.class);
    target.rvCircles = Utils.findRequiredViewAsType(source, R.id.rv_circles, "field 'rvCircles'", RecyclerView.class);
    target.llSubjects = Utils.findRequiredViewAsType(source, R.id.ll_subjects, "field 'llSubjects'", LinearLayout.class);
    target.rvSubjects = Utils.findRequiredViewAsType(source, R.id.rv_subjects, "field 'rvSubjects'", RecyclerView.class);
    target.llPersons = Utils.findRequiredViewAsType(source, R.id.ll_persons, "field 'llPersons'", LinearLayout.class);
    target.rvPersons = Utils.findRequiredViewAsType(source, R.id.rv_persons, "field 'rvPersons'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnPublish, "field 'btnPublish' and method 'btnClick'");
    target.btnPublish = Utils.castView(view, R.id.btnPublish, "field 'btnPublish'", TextView.class);
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // Cancel has a listener but no activity field, so btnCancelView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'btnClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewOriginPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity drop its view tree. Removing the listeners below
    // breaks the other link, since each listener captures target.
    target.tvTitle = null;
    target.tvPublish = null;
    target.rvResources = null;
    target.etTitle = null;
    target.llCircles = null;
    target.llMoreCircles = null;
    target.tvCirclesTitle = null;
    target.imgCircleFirst = null;
    target.imgCircleSecond = null;
    target.imgCircleThird = null;
    target.rvCircles = null;
    target.llSubjects = null;
    target.rvSubjects = null;
    target.llPersons = null;
    target.rvPersons = null;
    target.btnPublish = null;

    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}

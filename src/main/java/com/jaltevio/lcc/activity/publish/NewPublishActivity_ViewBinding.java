/*
 * Binds NewPublishActivity to its layout by id. It fills the title, resource, circle, subject and
 * person views and the two publish controls, then routes the publish text, publish button and
 * cancel button to the shared btnClick. The three clickable views are also kept in this object's
 * fields, because unbind clears the activity's references before removing those listeners.
 * Construction needs the content view in place; a second unbind throws.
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

public class NewPublishActivity_ViewBinding implements Unbinder {
  private NewPublishActivity target;

  /**
   * Kept apart from target.tvPublish so its listener can still be removed after that field is
   * nulled.
   */
  private View tvPublishView;

  private View btnPublishView;

  private View btnCancelView;

  public NewPublishActivity_ViewBinding(NewPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewPublishActivity_ViewBinding(final NewPublishActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // findRequiredView throws if tv_publish is missing; castView then throws if the view is not a
    // TextView, and the message names the field.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'btnClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    // Every click listener here is debounced, so a repeated tap that arrives before the previous
    // one's re-enable post has run never reaches btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.rvResources = Utils.findRequiredViewAsType(source, R.id.rv_resources, "field 'rvResources'", RecyclerView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    // The layout must provide each of these ids; any missing or wrongly typed view stops the
    // binding with an exception.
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
    // No field is bound for cancel; only its listener is set, and btnCancelView keeps it for
    // unbind.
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
    NewPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity release its views; detaching the listeners that follow
    // drops the views' hold on the captured target.
    target.tvTitle = null;
    target.tvPublish = null;
    target.rvResources = null;
    target.etTitle = null;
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

/*
 * Connects CircleInfoActivity's view fields to the views of its layout and routes the clicks of
 * ten of those views to the activity's btnClick method. The constructor looks up every required
 * view by resource id, casts it to the field's type and assigns it. Each clickable view is also
 * kept in its own field so that unbind can later detach its listener. unbind must be called once,
 * after the activity is done with its views. It clears every field it set on the activity, removes
 * each listener and drops the reference to the activity; a second call throws.
 */
package com.jaltevio.lcc.activity.circle_info;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the target only between construction and unbind. A null target marks a binding that is
 * already cleared.
 */
public class CircleInfoActivity_ViewBinding implements Unbinder {
  private CircleInfoActivity target;

  /**
   * Each of these ten fields keeps one clickable view found in the constructor, so unbind can
   * remove its listener without another lookup.
   */
  private View view7f080131;

  private View view7f0800cc;

  private View view7f080463;

  private View view7f08013f;

  private View view7f08017e;

  private View view7f08015f;

  private View view7f0800de;

  private View view7f0804af;

  private View view7f080449;

  private View view7f080105;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set when this
   * runs or the required lookups fail.
   */
  public CircleInfoActivity_ViewBinding(CircleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. Every id looked up here must exist under source, because each
   * lookup is required and throws, naming the field from its description string, when the view is
   * missing or has another type.
   */
  public CircleInfoActivity_ViewBinding(CircleInfoActivity target, View source) {
    this.target = target;

    // Views without a listener are found and cast in one step, and their description strings
    // mention only the field.
    target.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", ConstraintLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // Clickable views take two steps: the raw view is found first and kept in a field, then cast
    // for the activity field. Their description also names btnClick.
    view = Utils.findRequiredView(source, R.id.collect_iv, "field 'collect_iv' and method 'btnClick'");
    target.collect_iv = Utils.castView(view, R.id.collect_iv, "field 'collect_iv'", ImageView.class);
    view7f080131 = view;
    // The debouncing listener drops taps that repeat in quick succession, then hands the view on.
    // The anonymous class holds the activity, which is why unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten clickable views call the same method, so btnClick must tell them apart by the id
        // of v.
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'btnClick'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", FrameLayout.class);
    view7f0800cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharell, "field 'sharell' and method 'btnClick'");
    target.sharell = Utils.castView(view, R.id.sharell, "field 'sharell'", LinearLayout.class);
    view7f080463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyll, "field 'copyll' and method 'btnClick'");
    target.copyll = Utils.castView(view, R.id.copyll, "field 'copyll'", LinearLayout.class);
    view7f08013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_ll, "field 'download_ll' and method 'btnClick'");
    target.download_ll = Utils.castView(view, R.id.download_ll, "field 'download_ll'", LinearLayout.class);
    view7f08017e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deletell, "field 'deletell' and method 'btnClick'");
    target.deletell = Utils.castView(view, R.id.deletell, "field 'deletell'", LinearLayout.class);
    view7f08015f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.bottom_fl = Utils.findRequiredViewAsType(source, R.id.bottom_fl, "field 'bottom_fl'", LinearLayout.class);
    target.empty_ll = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'empty_ll'", LinearLayout.class);
    target.empty_iv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'empty_iv'", ImageView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    // btnBack and set_iv receive no click listener from this binding.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.set_iv = Utils.findRequiredViewAsType(source, R.id.set_iv, "field 'set_iv'", ImageView.class);
    target.llPublishState = Utils.findRequiredViewAsType(source, R.id.llPublishState, "field 'llPublishState'", LinearLayout.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelClear_tv, "field 'cancelClear_tv' and method 'btnClick'");
    target.cancelClear_tv = Utils.castView(view, R.id.cancelClear_tv, "field 'cancelClear_tv'", TextView.class);
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.selected_tv = Utils.findRequiredViewAsType(source, R.id.selected_tv, "field 'selected_tv'", TextView.class);
    target.selected_fl = Utils.findRequiredViewAsType(source, R.id.selected_fl, "field 'selected_fl'", FrameLayout.class);
    target.unlook_ll = Utils.findRequiredViewAsType(source, R.id.unlook_ll, "field 'unlook_ll'", LinearLayout.class);
    target.unOpen_ll = Utils.findRequiredViewAsType(source, R.id.unOpen_ll, "field 'unOpen_ll'", LinearLayout.class);
    target.open_ed = Utils.findRequiredViewAsType(source, R.id.open_ed, "field 'open_ed'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_ll, "field 'sure_ll' and method 'btnClick'");
    target.sure_ll = Utils.castView(view, R.id.sure_ll, "field 'sure_ll'", LinearLayout.class);
    view7f0804af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_all_tv, "field 'select_all_tv' and method 'btnClick'");
    target.select_all_tv = Utils.castView(view, R.id.select_all_tv, "field 'select_all_tv'", TextView.class);
    view7f080449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_iv, "field 'choose_iv' and method 'btnClick'");
    target.choose_iv = Utils.castView(view, R.id.choose_iv, "field 'choose_iv'", ImageView.class);
    view7f080105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the activity's fields can still be nulled after
    // this.target is cleared.
    CircleInfoActivity target = this.target;
    // Guards against a second unbind: the first call nulls target, so a later call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the views be collected while the activity object lives on.
    target.top_ll = null;
    target.refresh = null;
    target.recyclerView = null;
    target.collect_iv = null;
    target.btnUpload = null;
    target.sharell = null;
    target.copyll = null;
    target.download_ll = null;
    target.deletell = null;
    target.bottom_fl = null;
    target.empty_ll = null;
    target.empty_iv = null;
    target.empty_tv = null;
    target.btnBack = null;
    target.set_iv = null;
    target.llPublishState = null;
    target.imgState = null;
    target.imgNext = null;
    target.tvState = null;
    target.cancelClear_tv = null;
    target.selected_tv = null;
    target.selected_fl = null;
    target.unlook_ll = null;
    target.unOpen_ll = null;
    target.open_ed = null;
    target.sure_ll = null;
    target.phone_tv = null;
    target.select_all_tv = null;
    target.choose_iv = null;

    // Listeners are detached too, because each one still references the activity and would
    // otherwise keep it reachable through the views.
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
    view7f0800cc.setOnClickListener(null);
    view7f0800cc = null;
    view7f080463.setOnClickListener(null);
    view7f080463 = null;
    view7f08013f.setOnClickListener(null);
    view7f08013f = null;
    view7f08017e.setOnClickListener(null);
    view7f08017e = null;
    view7f08015f.setOnClickListener(null);
    view7f08015f = null;
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f0804af.setOnClickListener(null);
    view7f0804af = null;
    view7f080449.setOnClickListener(null);
    view7f080449 = null;
    view7f080105.setOnClickListener(null);
    view7f080105 = null;
  }
}

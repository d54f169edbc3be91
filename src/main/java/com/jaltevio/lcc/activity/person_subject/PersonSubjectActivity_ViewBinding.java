/*
 * Connects PersonSubjectActivity's annotated fields to the views in its layout, and routes tvMore
 * clicks to btnClick through a debouncing listener. The single-argument constructor looks views up
 * from the window's decor view, so it must run after the activity's content view is set, or the
 * required-view lookups fail. unbind reverses every assignment.
 */
package com.jaltevio.lcc.activity.person_subject;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonSubjectActivity_ViewBinding implements Unbinder {
  private PersonSubjectActivity target;

  private View viewTvMore;

  public PersonSubjectActivity_ViewBinding(PersonSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonSubjectActivity_ViewBinding(final PersonSubjectActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'btnClick'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    // Kept so that unbind can detach the click listener from the same view.
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PersonSubjectActivity target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.tvMore = null;

    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}

/*
 * Butter Knife view binding for SearchCircleActivity. The constructor finds each required view in
 * the source hierarchy, casts it into the activity's field, and routes taps on tv_clear and
 * tv_cancel to btnClick through a debouncing listener. unbind undoes this by nulling the fields
 * and detaching both listeners. It works only once; a second call throws.
 */
package com.jaltevio.lcc.activity.search_circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class SearchCircleActivity_ViewBinding implements Unbinder {
  private SearchCircleActivity target;

  private View tvClearView;
  private View tvCancelView;

  public SearchCircleActivity_ViewBinding(SearchCircleActivity target) {
    // Uses the window's decor view, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SearchCircleActivity_ViewBinding(final SearchCircleActivity target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'btnClick'");
    target.tv_clear = Utils.castView(view, R.id.tv_clear, "field 'tv_clear'", ImageView.class);
    // Kept so unbind can detach the listener after the activity's field has been nulled.
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'btnClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchCircleActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.tv_clear = null;
    target.tv_cancel = null;
    target.tv_empty = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to the activity held by the views.
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}

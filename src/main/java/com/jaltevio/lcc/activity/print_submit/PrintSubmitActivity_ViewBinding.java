/*
 * Fills the activity's four view fields by id and clears them again on unbind. The one-argument
 * constructor searches from the window's decor view. Each lookup throws if the view is absent or
 * of the wrong type.
 */
package com.jaltevio.lcc.activity.print_submit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class PrintSubmitActivity_ViewBinding implements Unbinder {
  private PrintSubmitActivity target;

  public PrintSubmitActivity_ViewBinding(PrintSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrintSubmitActivity_ViewBinding(PrintSubmitActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvChooseOK = Utils.findRequiredViewAsType(source, R.id.tvChooseOK, "field 'tvChooseOK'", TextView.class);
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tvImageCount, "field 'tvImageCount'", TextView.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tvVideoCount, "field 'tvVideoCount'", TextView.class);
  }

  @Override
  public void unbind() {
    PrintSubmitActivity target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvChooseOK = null;
    target.tvImageCount = null;
    target.tvVideoCount = null;
  }
}

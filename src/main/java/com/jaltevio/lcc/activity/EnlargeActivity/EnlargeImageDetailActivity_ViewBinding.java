/*
 * ButterKnife-style binder that finds the required ImageView in the activity's view tree and
 * assigns it to the activity's field, then clears it on unbind.
 */
package com.jaltevio.lcc.activity.EnlargeActivity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class EnlargeImageDetailActivity_ViewBinding implements Unbinder {
  private EnlargeImageDetailActivity target;

  public EnlargeImageDetailActivity_ViewBinding(EnlargeImageDetailActivity target) {
    // With no source view given, it searches the window's decor view, which contains the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public EnlargeImageDetailActivity_ViewBinding(EnlargeImageDetailActivity target, View source) {
    this.target = target;

    // Required lookup, so a layout missing img_enlarge or holding another view type fails here
    // rather than later.
    target.imgEnlarge = Utils.findRequiredViewAsType(source, R.id.img_enlarge, "field 'imgEnlarge'", ImageView.class);
  }

  @Override
  public void unbind() {
    EnlargeImageDetailActivity target = this.target;
    // unbind works once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEnlarge = null;
  }
}

/*
 * Connects AlbumEditActivity's tvUrl field to the TextView with that id, and clears the field on
 * unbind. The one-argument constructor searches the decor view, so the content view must already
 * be set. A missing or wrongly typed view throws, and a second unbind throws IllegalStateException
 * because the first one sets target to null.
 */
package com.jaltevio.lcc.activity.album_edit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class AlbumEditActivity_ViewBinding implements Unbinder {
  private AlbumEditActivity target;

  @UiThread
  public AlbumEditActivity_ViewBinding(AlbumEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumEditActivity_ViewBinding(AlbumEditActivity target, View source) {
    this.target = target;

    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tvUrl, "field 'tvUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUrl = null;
  }
}

/*
 * Finds ChooseUploadMediaActivity's views by id, stores them in its fields, and sends taps on four
 * of them to btnClick; unbind releases all of them.
 */
package com.jaltevio.lcc.activity.choose_media_upload;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class ChooseUploadMediaActivity_ViewBinding implements Unbinder {
  private ChooseUploadMediaActivity target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners. topView has no
   * listener and is not kept.
   */
  private View view7f0800a9;

  private View view7f0800c0;

  private View view7f080511;

  private View view7f08054a;

  /**
   * Binds against the activity's decor view, so ids are looked up in the whole window.
   */
  public ChooseUploadMediaActivity_ViewBinding(ChooseUploadMediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseUploadMediaActivity_ViewBinding(final ChooseUploadMediaActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'btnClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    view7f0800a9 = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so btnClick is not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlbumName, "field 'tvAlbumName' and method 'btnClick'");
    target.tvAlbumName = Utils.castView(view, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
    view7f080511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPreview, "field 'btnPreview' and method 'btnClick'");
    target.btnPreview = Utils.castView(view, R.id.btnPreview, "field 'btnPreview'", TextView.class);
    view7f0800c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'btnClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    view7f08054a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChooseUploadMediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.tvAlbumName = null;
    target.btnPreview = null;
    target.tvNext = null;
    target.topView = null;

    view7f0800a9.setOnClickListener(null);
    view7f0800a9 = null;
    view7f080511.setOnClickListener(null);
    view7f080511 = null;
    view7f0800c0.setOnClickListener(null);
    view7f0800c0 = null;
    view7f08054a.setOnClickListener(null);
    view7f08054a = null;
  }
}

/*
 * Connects ChoosePrintMediaActivity's fields to views in its layout and sends taps on the album
 * name, local, cloud, next and cancel views to one btnClick method. The constructor does all the
 * lookups. unbind must run once when the activity goes away. It nulls the activity's fields and
 * removes every listener it set.
 */
package com.jaltevio.lcc.activity.choose_media_print;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class ChoosePrintMediaActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, so a null here means the bindings are already
   * cleared.
   */
  private ChoosePrintMediaActivity target;

  /**
   * Each clickable view is kept here only so that unbind can take its listener off again.
   */
  private View tvAlbumNameView;

  private View tvLocalView;

  private View tvCloudView;

  private View tvNextView;

  private View btnCancelView;

  /**
   * Uses the window's decor view as the search root, so every id below must be somewhere in the
   * activity's content.
   */
  public ChoosePrintMediaActivity_ViewBinding(ChoosePrintMediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type. A layout
   * change that drops one of these ids makes construction fail at once, rather than leaving a null
   * field.
   */
  public ChoosePrintMediaActivity_ViewBinding(final ChoosePrintMediaActivity target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", RelativeLayout.class);
    // The description string names both the field and the method, so a failure message says what
    // needed the view.
    view = Utils.findRequiredView(source, R.id.tvAlbumName, "field 'tvAlbumName' and method 'btnClick'");
    target.tvAlbumName = Utils.castView(view, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
    tvAlbumNameView = view;
    // The debouncing listener blocks repeat taps until the main thread has run again, so a quick
    // double tap calls btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLocal, "field 'tvLocal' and method 'btnClick'");
    target.tvLocal = Utils.castView(view, R.id.tvLocal, "field 'tvLocal'", TextView.class);
    tvLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCloud, "field 'tvCloud' and method 'btnClick'");
    target.tvCloud = Utils.castView(view, R.id.tvCloud, "field 'tvCloud'", TextView.class);
    tvCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.cloudContainer = Utils.findRequiredViewAsType(source, R.id.cloudContainer, "field 'cloudContainer'", FrameLayout.class);
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tvImageCount, "field 'tvImageCount'", TextView.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tvVideoCount, "field 'tvVideoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'btnClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The cancel button gets a listener but no field in the activity, so btnClick must recognise
    // it by its id.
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
    // The target is read and then cleared before anything else, so a second call to unbind finds
    // null and throws.
    ChoosePrintMediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.tvAlbumName = null;
    target.tvLocal = null;
    target.tvCloud = null;
    target.container = null;
    target.cloudContainer = null;
    target.tvImageCount = null;
    target.tvVideoCount = null;
    target.tvNext = null;

    // Taking the listeners off matters because each anonymous listener holds the activity. A view
    // that outlives the activity would otherwise keep it in memory.
    tvAlbumNameView.setOnClickListener(null);
    tvAlbumNameView = null;
    tvLocalView.setOnClickListener(null);
    tvLocalView = null;
    tvCloudView.setOnClickListener(null);
    tvCloudView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}

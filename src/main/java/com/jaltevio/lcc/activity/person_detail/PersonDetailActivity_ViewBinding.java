/*
 * Connects a PersonDetailActivity to its layout. The constructor looks up each view by resource id
 * and stores it in the activity's fields. Clicks on fourteen of those views go to target.btnClick
 * through debouncing listeners. The clicked views are also kept in this object's own fields so
 * unbind can later detach their listeners. Construction needs the activity's content already in
 * place, and unbind may run only once; afterwards every bound activity field is null.
 */
package com.jaltevio.lcc.activity.person_detail;

import android.view.View;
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
import com.jaltevio.lcc.view.TagFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and a null value is how unbind
   * knows the bindings were already cleared.
   */
  private PersonDetailActivity target;

  /**
   * Each View field from here down holds one clicked view so unbind can remove its listener. They
   * are separate from the activity's typed fields, which unbind clears before touching these.
   */
  private View expendLlView;

  private View nameClView;

  private View tvMoreView;

  private View tvMore1View;

  private View cancelClearView;

  private View sharellView;

  private View copyllView;

  private View changeThemeView;

  private View changeCircleView;

  private View downloadView;

  private View deletellView;

  private View shareAlbumllView;

  private View setLookllView;

  private View selectAllView;

  /**
   * Searches from the window's decor view, so ids are looked up across the whole activity window.
   * Any id that is not in the inflated content at this point makes construction throw.
   */
  public PersonDetailActivity_ViewBinding(PersonDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root searched for every id below, so the whole set of ids must exist
   * somewhere beneath it.
   */
  public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class. The quoted field name in the message identifies the failing view, so a
    // layout missing any of these ids aborts binding.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    // For clickable views the lookup and cast are split. findRequiredView fetches the raw View,
    // castView checks its type for the activity field, and the same View is then saved here for
    // later listener removal.
    view = Utils.findRequiredView(source, R.id.expend_ll, "field 'expend_ll' and method 'btnClick'");
    target.expend_ll = Utils.castView(view, R.id.expend_ll, "field 'expend_ll'", LinearLayout.class);
    expendLlView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been processed on the main thread, so a rapid double tap reaches btnClick once. The clicked
    // view p0 is passed on so btnClick can tell which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.expend_tv = Utils.findRequiredViewAsType(source, R.id.expend_tv, "field 'expend_tv'", TextView.class);
    target.expend_iv = Utils.findRequiredViewAsType(source, R.id.expend_iv, "field 'expend_iv'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Bound as a LinearLayout, so the element with this id must be a LinearLayout or castView
    // throws.
    target.refreshing_tv = Utils.findRequiredViewAsType(source, R.id.refreshing_tv, "field 'refreshing_tv'", LinearLayout.class);
    target.count_tv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'count_tv'", TextView.class);
    target.personid_tv = Utils.findRequiredViewAsType(source, R.id.personid_tv, "field 'personid_tv'", TextView.class);
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
    target.count_tv2 = Utils.findRequiredViewAsType(source, R.id.count_tv2, "field 'count_tv2'", TextView.class);
    target.personid_tv2 = Utils.findRequiredViewAsType(source, R.id.personid_tv2, "field 'personid_tv2'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.headiv = Utils.findRequiredViewAsType(source, R.id.headiv, "field 'headiv'", ImageView.class);
    // Routes to the same btnClick as every other clickable view here; all fourteen listeners share
    // that one method and differ only by the view passed in.
    view = Utils.findRequiredView(source, R.id.name_cl, "field 'name_cl' and method 'btnClick'");
    target.name_cl = Utils.castView(view, R.id.name_cl, "field 'name_cl'", ConstraintLayout.class);
    nameClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'btnClick'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", ImageView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMore1, "field 'tvMore1' and method 'btnClick'");
    target.tvMore1 = Utils.castView(view, R.id.tvMore1, "field 'tvMore1'", ImageView.class);
    tvMore1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelClear_tv, "field 'cancelClear_tv' and method 'btnClick'");
    target.cancelClear_tv = Utils.castView(view, R.id.cancelClear_tv, "field 'cancelClear_tv'", TextView.class);
    cancelClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharell, "field 'sharell' and method 'btnClick'");
    target.sharell = Utils.castView(view, R.id.sharell, "field 'sharell'", LinearLayout.class);
    sharellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyll, "field 'copyll' and method 'btnClick'");
    target.copyll = Utils.castView(view, R.id.copyll, "field 'copyll'", LinearLayout.class);
    copyllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_theme_ll, "field 'change_theme_ll' and method 'btnClick'");
    target.change_theme_ll = Utils.castView(view, R.id.change_theme_ll, "field 'change_theme_ll'", LinearLayout.class);
    changeThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_circle_ll, "field 'change_circle_ll' and method 'btnClick'");
    target.change_circle_ll = Utils.castView(view, R.id.change_circle_ll, "field 'change_circle_ll'", LinearLayout.class);
    changeCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_ll, "field 'download_ll' and method 'btnClick'");
    target.download_ll = Utils.castView(view, R.id.download_ll, "field 'download_ll'", LinearLayout.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deletell, "field 'deletell' and method 'btnClick'");
    target.deletell = Utils.castView(view, R.id.deletell, "field 'deletell'", LinearLayout.class);
    deletellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // These three views are bound for display only and get no click listener, so they need no
    // entry in unbind's listener cleanup.
    target.selected_fl = Utils.findRequiredViewAsType(source, R.id.selected_fl, "field 'selected_fl'", FrameLayout.class);
    target.bottom_fl = Utils.findRequiredViewAsType(source, R.id.bottom_fl, "field 'bottom_fl'", LinearLayout.class);
    target.selected_tv = Utils.findRequiredViewAsType(source, R.id.selected_tv, "field 'selected_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shareAlbumll, "field 'shareAlbumll' and method 'btnClick'");
    target.shareAlbumll = Utils.castView(view, R.id.shareAlbumll, "field 'shareAlbumll'", LinearLayout.class);
    shareAlbumllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setLookll, "field 'setLookll' and method 'btnClick'");
    target.setLookll = Utils.castView(view, R.id.setLookll, "field 'setLookll'", LinearLayout.class);
    setLookllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.llPublishState = Utils.findRequiredViewAsType(source, R.id.llPublishState, "field 'llPublishState'", LinearLayout.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_all_tv, "field 'select_all_tv' and method 'btnClick'");
    target.select_all_tv = Utils.castView(view, R.id.select_all_tv, "field 'select_all_tv'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // Looked up without a class, so any view type satisfies it, and it is stored as a plain View.
    // It has no click listener here.
    target.ivEditName = Utils.findRequiredView(source, R.id.ivEditName, "field 'ivEditName'");
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field, so the rest of the method can still reach
    // the activity. The null check makes a second unbind throw instead of silently doing nothing.
    PersonDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references lets these views be collected once nothing else holds
    // them, even if the activity object lives on.
    target.refresh = null;
    target.flowLayout = null;
    target.expend_ll = null;
    target.expend_tv = null;
    target.expend_iv = null;
    target.recyclerView = null;
    target.refreshing_tv = null;
    target.count_tv = null;
    target.personid_tv = null;
    target.bottom_ll = null;
    target.count_tv2 = null;
    target.personid_tv2 = null;
    target.name_tv = null;
    target.headiv = null;
    target.name_cl = null;
    target.tvMore = null;
    target.tvMore1 = null;
    target.cancelClear_tv = null;
    target.sharell = null;
    target.copyll = null;
    target.change_theme_ll = null;
    target.change_circle_ll = null;
    target.download_ll = null;
    target.deletell = null;
    target.selected_fl = null;
    target.bottom_fl = null;
    target.selected_tv = null;
    target.shareAlbumll = null;
    target.setLookll = null;
    target.llPublishState = null;
    target.imgState = null;
    target.imgNext = null;
    target.tvState = null;
    target.select_all_tv = null;
    target.ivEditName = null;

    // Listeners are removed through the saved View fields because the activity fields were nulled
    // just above. Each anonymous listener captured target, so clearing it also drops the view's
    // reference back to the activity.
    expendLlView.setOnClickListener(null);
    expendLlView = null;
    nameClView.setOnClickListener(null);
    nameClView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvMore1View.setOnClickListener(null);
    tvMore1View = null;
    cancelClearView.setOnClickListener(null);
    cancelClearView = null;
    sharellView.setOnClickListener(null);
    sharellView = null;
    copyllView.setOnClickListener(null);
    copyllView = null;
    changeThemeView.setOnClickListener(null);
    changeThemeView = null;
    changeCircleView.setOnClickListener(null);
    changeCircleView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    deletellView.setOnClickListener(null);
    deletellView = null;
    shareAlbumllView.setOnClickListener(null);
    shareAlbumllView = null;
    setLookllView.setOnClickListener(null);
    setLookllView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}

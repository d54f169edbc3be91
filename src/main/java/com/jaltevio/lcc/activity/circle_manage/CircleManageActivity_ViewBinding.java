/*
 * Ties a CircleManageActivity's view fields to the views found under one root view, and sends
 * clicks from thirteen of them to the activity's single btnClick method. The constructor fills
 * each field and attaches a debouncing click listener where one is needed. It also keeps its own
 * reference to every clickable view. unbind reverses this by clearing the activity's fields and
 * detaching each listener. Construct once after the layout exists, and call unbind at most once.
 */
package com.jaltevio.lcc.activity.circle_manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

/**
 * Holds only the views that get a listener, because those are the ones unbind must detach; views
 * bound without a listener are reached only through the activity's fields.
 */
public class CircleManageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private CircleManageActivity target;

  private View btnChangeNameView;
  private View tvQuitView;
  private View tvDeleteView;
  private View setManageClView;
  private View btnChangeNickNameView;
  private View btnChangeSupCircleView;
  private View btnChildsClView;
  private View manageSubjectsClView;
  private View lookClView;
  private View moreMembersTvView;
  private View btnChangeFaceParaView;
  private View btnCreateView;
  private View tbLiveView;

  /**
   * Searches the whole window decor view, so the activity's content view must already be set;
   * otherwise each required lookup fails on the first missing id.
   */
  public CircleManageActivity_ViewBinding(CircleManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CircleManageActivity_ViewBinding(final CircleManageActivity target, View source) {
    this.target = target;

    // Reused for every clickable view; it holds the untyped view between the lookup and the cast.
    View view;
    // Views without a click handler are found and cast in one call; the quoted string names the
    // field in the error raised if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Clickable views take four steps: find the untyped view, cast it into the activity's field,
    // keep the raw view here, then attach the listener. The raw copy lets unbind detach the
    // listener after the activity's field is already null.
    view = Utils.findRequiredView(source, R.id.btnChangeName, "field 'btnChangeName' and method 'btnClick'");
    target.btnChangeName = Utils.castView(view, R.id.btnChangeName, "field 'btnChangeName'", ConstraintLayout.class);
    btnChangeNameView = view;
    // The debouncing listener swallows a quick repeat tap, so a double tap reaches btnClick once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the tapped view, so btnClick must tell the thirteen sources apart
        // by the view's id.
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuit, "field 'tvQuit' and method 'btnClick'");
    target.tvQuit = Utils.castView(view, R.id.tvQuit, "field 'tvQuit'", TextView.class);
    tvQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'btnClick'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tvMemberCount, "field 'tvMemberCount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDefaultText = Utils.findRequiredViewAsType(source, R.id.tvDefaultText, "field 'tvDefaultText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setManageCL, "field 'setManageCL' and method 'btnClick'");
    target.setManageCL = Utils.castView(view, R.id.setManageCL, "field 'setManageCL'", ConstraintLayout.class);
    setManageClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeNickName, "field 'btnChangeNickName' and method 'btnClick'");
    target.btnChangeNickName = Utils.castView(view, R.id.btnChangeNickName, "field 'btnChangeNickName'", ConstraintLayout.class);
    btnChangeNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnChangeSupCircle, "field 'btnChangeSupCircle' and method 'btnClick'");
    target.btnChangeSupCircle = Utils.castView(view, R.id.btnChangeSupCircle, "field 'btnChangeSupCircle'", ConstraintLayout.class);
    btnChangeSupCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChildsCl, "field 'btnChildsCl' and method 'btnClick'");
    target.btnChildsCl = Utils.castView(view, R.id.btnChildsCl, "field 'btnChildsCl'", ConstraintLayout.class);
    btnChildsClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The next four views are display-only: they are bound but get no listener.
    target.creat_ll = Utils.findRequiredViewAsType(source, R.id.creat_ll, "field 'creat_ll'", LinearLayout.class);
    target.childPlan = Utils.findRequiredViewAsType(source, R.id.childPlan, "field 'childPlan'", ImageView.class);
    // The field name differs from the layout id here: childTV is bound to R.id.child_num_tv.
    target.childTV = Utils.findRequiredViewAsType(source, R.id.child_num_tv, "field 'childTV'", TextView.class);
    target.imgPlan3 = Utils.findRequiredViewAsType(source, R.id.imgPlan3, "field 'imgPlan3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.manageSubjectsCL, "field 'manageSubjectsCL' and method 'btnClick'");
    target.manageSubjectsCL = Utils.castView(view, R.id.manageSubjectsCL, "field 'manageSubjectsCL'", ConstraintLayout.class);
    manageSubjectsClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookCL, "field 'lookCL' and method 'btnClick'");
    target.lookCL = Utils.castView(view, R.id.lookCL, "field 'lookCL'", ConstraintLayout.class);
    lookClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvSupCircle = Utils.findRequiredViewAsType(source, R.id.tvSupCircle, "field 'tvSupCircle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_members_tv, "field 'more_members_tv' and method 'btnClick'");
    target.more_members_tv = Utils.castView(view, R.id.more_members_tv, "field 'more_members_tv'", TextView.class);
    moreMembersTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeFacePara, "field 'btnChangeFacePara' and method 'btnClick'");
    target.btnChangeFacePara = Utils.castView(view, R.id.btnChangeFacePara, "field 'btnChangeFacePara'", ConstraintLayout.class);
    btnChangeFaceParaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvFacePara = Utils.findRequiredViewAsType(source, R.id.tvFacePara, "field 'tvFacePara'", TextView.class);
    // setLiveCL is bound as a plain field with no listener, unlike the other ConstraintLayout
    // rows.
    target.setLiveCL = Utils.findRequiredViewAsType(source, R.id.setLiveCL, "field 'setLiveCL'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'btnClick'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", ConstraintLayout.class);
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tv_create = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tv_create'", TextView.class);
    target.tv_create_des = Utils.findRequiredViewAsType(source, R.id.tv_create_des, "field 'tv_create_des'", TextView.class);
    // tbLive is a ToggleButton, and a CompoundButton toggles itself before calling its click
    // listener, so btnClick already sees the new checked state.
    view = Utils.findRequiredView(source, R.id.tbLive, "field 'tbLive' and method 'btnClick'");
    target.tbLive = Utils.castView(view, R.id.tbLive, "field 'tbLive'", ToggleButton.class);
    tbLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a
    // repeated call throws instead of nulling the fields twice.
    CircleManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references; any later access to
    // them in the activity will see null.
    target.recyclerView = null;
    target.btnChangeName = null;
    target.tvQuit = null;
    target.tvDelete = null;
    target.tvMemberCount = null;
    target.tvName = null;
    target.tvDefaultText = null;
    target.setManageCL = null;
    target.btnChangeNickName = null;
    target.tvNickName = null;
    target.btnChangeSupCircle = null;
    target.btnChildsCl = null;
    target.creat_ll = null;
    target.childPlan = null;
    target.childTV = null;
    target.imgPlan3 = null;
    target.manageSubjectsCL = null;
    target.lookCL = null;
    target.tvSupCircle = null;
    target.more_members_tv = null;
    target.btnChangeFacePara = null;
    target.tvFacePara = null;
    target.setLiveCL = null;
    target.btnCreate = null;
    target.tv_create = null;
    target.tv_create_des = null;
    target.tbLive = null;

    // Listeners are removed through the kept raw views, because the activity's fields were cleared
    // above. These references are all non-null here, since the constructor either assigned all
    // thirteen or threw.
    btnChangeNameView.setOnClickListener(null);
    btnChangeNameView = null;
    tvQuitView.setOnClickListener(null);
    tvQuitView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    setManageClView.setOnClickListener(null);
    setManageClView = null;
    btnChangeNickNameView.setOnClickListener(null);
    btnChangeNickNameView = null;
    btnChangeSupCircleView.setOnClickListener(null);
    btnChangeSupCircleView = null;
    btnChildsClView.setOnClickListener(null);
    btnChildsClView = null;
    manageSubjectsClView.setOnClickListener(null);
    manageSubjectsClView = null;
    lookClView.setOnClickListener(null);
    lookClView = null;
    moreMembersTvView.setOnClickListener(null);
    moreMembersTvView = null;
    btnChangeFaceParaView.setOnClickListener(null);
    btnChangeFaceParaView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
    tbLiveView.setOnClickListener(null);
    tbLiveView = null;
  }
}

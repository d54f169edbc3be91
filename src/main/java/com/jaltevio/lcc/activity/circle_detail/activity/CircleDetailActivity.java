/*
 * Shows one circle's detail screen: a collapsing header with the circle's avatar, counts, tags,
 * description, members and related or child circles, placed above a two-tab pager (album and
 * people), or above a plain child-circle list when the intent asks for that. Startup only resolves
 * the circle id and asks the view model for the detail. Everything on screen is then rebuilt by
 * the circleDetail observer in subscribe, and every later refetch (after joining, uploading,
 * copying or creating a child circle) runs through that same observer. Multi-select state lives
 * here in checkedSet and selectMode. The fragments share it through ITabItemCheck and
 * ITabPageSelect, and only updateMore toggles it. Upload progress and other app events arrive over
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.jaltevio.lcc.activity.circle_detail.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.choose_copy_circle.ChooseCopyCircleActivity;
import com.jaltevio.lcc.activity.circle_detail.adapter.CircleDetailVpAdapter;
import com.jaltevio.lcc.activity.circle_detail.adapter.CircleMemberAdapter;
import com.jaltevio.lcc.activity.circle_detail.fragment.CircleSubDetailFragment;
import com.jaltevio.lcc.activity.circle_detail.fragment.ITabPageSelect;
import com.jaltevio.lcc.activity.circle_detail.fragment.PersonFragment;
import com.jaltevio.lcc.activity.circle_detail.fragment.ResourceFragment;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.activity.circle_manage.CircleManageActivity;
import com.jaltevio.lcc.activity.circle_manage.CircleMembersActivity;
import com.jaltevio.lcc.activity.creat_child_circle.CreatChildCircleActivity;
import com.jaltevio.lcc.activity.dynamic_info.FloatResponse;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.camera.CameraImageEngine;
import com.jaltevio.lcc.camera.SimpleCameraX;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.matisse.internal.utils.UIUtils;
import com.jaltevio.lcc.util.APPUtil;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.FlowLayout;
import com.jaltevio.lcc.view.TagAdapter;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.jaltevio.lcc.view.VerticalDividerItemDecoration;
import com.jaltevio.lcc.view.behavior.AppBarStateChangeListener;
import com.jaltevio.lcc.view.popup.CircleCodeCenterView;
import com.jaltevio.lcc.view.popup.CircleDescBottomView;
import com.jaltevio.lcc.view.popup.NewInvitePopView;
import com.jaltevio.lcc.view.popup.PopupCreatePersonSuccessView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to page changes of its own pager and acts as the ITabItemCheck host that the tab
 * fragments call to read or change the shared selection. In turn, it drives those fragments
 * through ITabPageSelect whenever they implement it.
 */
public class CircleDetailActivity extends AgentVMActivity<CircleDetailVM> implements ViewPager.OnPageChangeListener, ITabItemCheck {

    /**
     * Key of a boolean extra put on the camera intent in getMedia, marking that the capture was
     * started from a circle detail page.
     */
    public static final String CIRCLE_PUBLISH_MODE = "CIRCLE_PUBLISH_MODE";
    /**
     * Intent flag read in initViews. When true, the detail observer hides the tabs, the pager and
     * the upload button, and shows the child-circle scroll list instead.
     */
    public static final String HAS_CHILD_CIRCLE = "has_child_circle";
    /**
     * Id of the circle on screen. It comes from the circleId extra, or from the Circle stored
     * under data_circle in DataHolder when that extra is empty. Every getCircleDetail call uses
     * it.
     */
    String circleId;
    /**
     * Current user's id from SpDataManager; only joinCircle uses it.
     */
    String userId;
    @BindView(R.id.tb_title)
    Toolbar tbTitle;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.cl_header_container)
    CoordinatorLayout clHeaderContainer;
    @BindView(R.id.bottom_fl)
    LinearLayout bottom_fl;
    @BindView(R.id.al_header)
    AppBarLayout alHeader;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.cl_fold_container)
    CollapsingToolbarLayout clFoldContainer;
    @BindView(R.id.img_header_bg)
    ImageView imgHeader;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.img_circle_avatar)
    ImageView imgCircleAvatar;
    @BindView(R.id.tv_circle_action)
    TextView tvCircleAction;
    @BindView(R.id.tv_circle_name)
    TextView tvCircleName;
    @BindView(R.id.tv_circle_number)
    TextView tvCircleNumber;
    @BindView(R.id.tv_circle_heat_number)
    TextView tvCircleHeatNumber;
    @BindView(R.id.tv_circle_img_count)
    TextView tvCircleImgCount;
    @BindView(R.id.tv_circle_video_count)
    TextView tvCircleVideoCount;
    @BindView(R.id.tv_circle_dynamic_count)
    TextView tvCircleDynamicCount;
    @BindView(R.id.tag_flow)
    TagFlowLayout tagFlow;
    @BindView(R.id.tv_circle_desc)
    TextView tvCircleDesc;
    @BindView(R.id.tv_circle_member_count)
    TextView tvCircleMemberCount;
    @BindView(R.id.rv_circle_members)
    RecyclerView rvCircleMembers;
    @BindView(R.id.cl_circle_member_list)
    ConstraintLayout clMemberContainer;
    @BindView(R.id.il_circle_member_invite)
    View clMemberInvite;

    @BindView(R.id.ll_related_circle_container)
    LinearLayout llRelatedCircleContainer;
    @BindView(R.id.tv_related_title)
    TextView tvRelatedTitle;
    @BindView(R.id.ll_related_circle_list)
    LinearLayout llRelatedCircleList;
    @BindView(R.id.ll_child_circle_container)
    LinearLayout llChildCircleContainer;
    @BindView(R.id.tv_child_title)
    TextView tvChildTitle;
    @BindView(R.id.ll_child_circle_list)
    LinearLayout llChildCircleList;
    @BindView(R.id.cl_tab)
    ConstraintLayout clTab;
    @BindView(R.id.ll_tab_action)
    LinearLayout llTabAction;
    @BindView(R.id.img_create_upload)
    FrameLayout imgCreateCircle;
    @BindView(R.id.tv_create_child_circle)
    TextView tvCreateChildCircle;
    @BindView(R.id.tv_create_related_circle)
    TextView tvCreateRelatedCircle;
    @BindView(R.id.llPublishState)
    LinearLayout llPublishState;
    @BindView(R.id.imgNext)
    ImageView imgNext;
    @BindView(R.id.ll_childs)
    NestedScrollView llChildes;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.imgState)
    ImageView imgState;
    @BindView(R.id.collect_iv)
    ImageView collect_iv;
    /**
     * Created the first time a detail arrives with members, then reused through setNewData so the
     * RecyclerView keeps a single adapter and a single divider decoration.
     */
    private CircleMemberAdapter circleMemberAdapter;
    private TagAdapter<String> tagAdapter;
    /**
     * Stays null until the tabs are built. The detail observer uses that null to choose between
     * building the fragments and only refreshing them, and the header scroll listener skips
     * forwarding while it is null.
     */
    private CircleDetailVpAdapter pagerAdapter;
    //多选
    @BindView(R.id.selected_fl)
    FrameLayout selected_fl;
    @BindView(R.id.selected_tv)
    TextView selected_tv;
    @BindView(R.id.select_all_tv)
    TextView select_all_tv;

    /**
     * Flipped only by updateMore. Any caller that wants a definite state must check the current
     * value first, as the ll_circle_select and ll_circle_filter handlers do.
     */
    private boolean selectMode = false;//多选状态
    /**
     * Boxed flag toggled by the select-all button and returned unboxed through isSelectAll to the
     * fragments.
     */
    public Boolean selectAll = false;//处理长按事件传递过来的全选状态
    /**
     * Resource ids checked in the current tab. Being a set, checking the same resource twice still
     * counts once in the selected-count label.
     */
    private Set<String> checkedSet = new HashSet();

    // 圈子详情用于判断当前的请求
    private boolean actionDone;
    /**
     * Intent extra. The value openUpload makes the first delivered detail open the publish screen;
     * actionDone then stops later refetches from opening it again.
     */
    private String action;

    /**
     * Index 0 holds the ResourceFragment and index 1 the PersonFragment once built. Tab positions
     * index straight into this list, and onActivityResult relies on the same indices.
     */
    private List<CircleSubDetailFragment> fragments = new ArrayList<>();
    private boolean hasChildCircle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes onMessageEvent. The matching unregister in onDestroy keeps events from
        // reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_detail;
    }

    protected String subjectId;
    protected boolean fromWeb;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Lets the header image run behind the status bar. updateMore later replaces this color
        // while select mode is on and restores a fully transparent one when it ends.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        alHeader.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

            }

            @Override
            public void onScroll(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapse distance over which the toolbar fades in. Its pixel value depends on
                // screen density: at density 3 it is 270 px.
                final int offsetPy = ConvertUtils.dp2px(90);
                // verticalOffset is 0 when the header is fully expanded and grows negative as it
                // collapses, so this holds for offsets from -offsetPy to 0. With offsetPy 270 and
                // offset -135, the alpha is 135/270 = 0.5, a half-opaque white toolbar.
                if (offsetPy + verticalOffset >= 0 && offsetPy + verticalOffset <= offsetPy) {
                    float alpha = Math.abs(verticalOffset * 1.0f) / offsetPy;
                    tbTitle.setBackgroundColor(UIUtils.changeAlpha(Color.WHITE, alpha));
                }
                // Passes the raw header offset to the visible tab's fragment, using the selected
                // tab position as an index into fragments. A position of -1, meaning no selected
                // tab, is skipped.
                if (tab != null && pagerAdapter != null) {
                    int position = tab.getSelectedTabPosition();
                    if (position >= 0) {
                        CircleSubDetailFragment fragment = fragments.get(position);
                        if (fragment instanceof ITabPageSelect) {
                            ((ITabPageSelect) fragment).onHeaderScroll(verticalOffset);
                        }
                    }

                }
                // Once the header has moved past offsetPy, the toolbar is forced to solid white
                // with a black title and dark icons. Otherwise it is forced transparent with white
                // icons, because the alpha branch above does not reach exact end values on fast
                // flings.
                if ((offsetPy + verticalOffset) < 0) {
                    if (tbTitle != null && tbTitle.getBackground() != null && tbTitle.getBackground() instanceof ColorDrawable
                            && ((ColorDrawable) tbTitle.getBackground()).getColor() != Color.WHITE) {
                        tbTitle.setBackgroundColor(Color.WHITE);
                    }
                    // The title color acts as a marker for which icon set is already loaded.
                    // Returning here avoids reloading the two icons through Glide on every scroll
                    // frame.
                    if (tvTitle.getCurrentTextColor() == Color.BLACK) {
                        return;
                    }
                    tvTitle.setTextColor(Color.BLACK);
                    Glide.with(CircleDetailActivity.this).load(R.drawable.icon_more).into(imgMore);
                    Glide.with(CircleDetailActivity.this).load(R.drawable.ic_arrorw_left_black).into(imgBack);
                } else {
                    if (tbTitle != null && tbTitle.getBackground() != null &&
                            tbTitle.getBackground() instanceof ColorDrawable
                            && ((ColorDrawable) tbTitle.getBackground()).getColor() != Color.TRANSPARENT) {
                        tbTitle.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Same marker as in the collapsed branch, for the transparent state.
                    if (tvTitle.getCurrentTextColor() == Color.TRANSPARENT) {
                        return;
                    }
                    tvTitle.setTextColor(Color.TRANSPARENT);
                    Glide.with(CircleDetailActivity.this).load(R.drawable.ic_more_white).into(imgMore);
                    Glide.with(CircleDetailActivity.this).load(R.drawable.icon_back_white).into(imgBack);
                }
            }
        });

        // Extras are read after the scroll listener is attached. Nothing in that listener needs
        // them.
        Intent intent = getIntent();
        circleId = intent.getStringExtra("circleId");
        subjectId = intent.getStringExtra("subject_id");
        action = intent.getStringExtra("action");
        hasChildCircle = intent.getBooleanExtra(HAS_CHILD_CIRCLE, false);
        fromWeb = intent.getBooleanExtra("from_web_mode",false);
        // Fallback used when another detail page opens this one: the caller stores a Circle under
        // data_circle and starts the activity with no extras. If neither source gives a circle,
        // initViews returns here and no detail is ever requested.
        if (TextUtils.isEmpty(circleId)) {
            Circle circle = (Circle) DataHolder.getInstance().getData("data_circle");
            if (ObjectUtils.isEmpty(circle)) return;
            circleId = circle.getCircleId();
        }
        // btnBack is inherited from the base activity and may be absent. When the page was opened
        // from the web, going back launches HomeActivity instead of only finishing.
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fromWeb){
                        ActivityUtils.startActivity(HomeActivity.class);
                    }else{
                        finish();
                    }
                }
            });
        }


        // Reads the logged-in user for later join requests. Rendering starts only once
        // getCircleDetail posts to circleDetail.
        userId = SpDataManager.getUser().getUserId();
        vm.getCircleDetail(circleId);
    }



    /**
     * Runs on the main thread because every branch touches views. Event types 0, 1 and 2 drive the
     * upload banner through updatePublishState; the others hide the banner, refresh a tab or
     * refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent eventBean) {
        //上传
        if (eventBean.getType() == 0) {
            // Progress text uses two decimals for both values. For example, percent 42.5 and speed
            // 1.234 show as 42.50% and 1.23MBps. A percent of exactly 0 shows a fixed starting
            // text instead.
            updatePublishState(0);
            if (eventBean.getPercent() == 0) {
                tvState.setText("上传中0.0%  0.00MBps");
            } else {
                tvState.setText(String.format(Locale.getDefault(),"发布中%.2f%%  %.2fMBps",eventBean.getPercent(),eventBean.getNetSpeed()));
            }
        }
        //上传成功
        else if (eventBean.getType() == 1) {
            // The success banner stays for 2000 ms, then is hidden and the detail is refetched so
            // the new counts appear. The null check covers views already gone when the timer
            // fires.
            updatePublishState(1);
            RxTimer rxTimer=new RxTimer();
            rxTimer.timer(2000,aLong -> {
                if (llPublishState!=null) {
                    llPublishState.setVisibility(View.GONE);
                }
                ((CircleDetailVM)vm).getCircleDetail(circleId);
            });
        }
        //上传失败2
        else if (eventBean.getType() == 2) {
            // The failure state makes the banner clickable and shows the next arrow; see
            // updatePublishState.
            updatePublishState(2);
        }else if (eventBean.getType() == 1001) {
            // Hides the banner no matter how many uploads are pending.
            llPublishState.setVisibility(View.GONE);
        } else if(eventBean.getType() == 102){
            // Hides the banner only when PublishHelpUtil has no publish wrappers left, so a
            // finished upload doesn't hide progress for another one still running.
            if(ObjectUtils.isEmpty(PublishHelpUtil.getInstance().getPublishWrapperList())){
                llPublishState.setVisibility(View.GONE);
            }
        } else if(eventBean.getType() == 90) {
            // Refreshes the people tab, but only when it is the selected tab.
            int pos = tab.getSelectedTabPosition();
            CircleSubDetailFragment fragment = fragments.get(pos);
            if (fragment instanceof PersonFragment) {
                fragment.refresh();
            }
        } else if (eventBean.getType() == 1011) {//删除了相册
            //判断被删除的相册是否是当前的详情相册
            if (TextUtils.isEmpty(circleId)) return;
            // If the removed album is this circle, the page closes. Otherwise the detail is
            // refetched so the header and lists match the server.
            if(circleId.equals(eventBean.getCircleId())){
                finish();
            }else{
               vm.getCircleDetail(circleId);
            }
        } else if (eventBean.getType() == 3) {
            // Refetch only; the observer redraws everything.
            vm.getCircleDetail(circleId);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards against selection callbacks arriving before the fragments exist.
        if (fragments == null) {
            return;
        }
        if (position > fragments.size()) {
            return;
        }
        CircleSubDetailFragment fragment = fragments.get(position);
        // The tab action row (select and filter) is hidden on the people tab. INVISIBLE keeps its
        // space so the tab bar layout does not shift.
        if (fragment instanceof PersonFragment) {
            llTabAction.setVisibility(View.INVISIBLE);
        } else {
            llTabAction.setVisibility(View.VISIBLE);
        }
        // Select mode belongs to one tab's fragment, so switching pages ends it. updateMore then
        // tells the new page's fragment to leave select mode.
        if (selectMode) {
            updateMore();
        }
        // Collapses the header with animation and reloads the newly shown page every time it is
        // selected.
        alHeader.setExpanded(false, true);
        fragment.refresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. Opening home afterwards still works because the
        // Intent is built from this context before the activity is destroyed.
        super.onBackPressed();
        if(fromWeb){
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("HOME_TAB_POSITION", 0);
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    public Set<String> getItemSet() {
        return checkedSet;
    }

    @Override
    public void clearItemSet() {
        checkedSet.clear();
    }

    @Override
    public void onResourceCheckedChanged(Resource resource, boolean checked) {
        // Keeps the label in step with every toggle. For example, checking A and B and then
        // unchecking A leaves one id, and the label shows 1.
        if (checked) {
            checkedSet.add(resource.getResourceId());
        } else {
            checkedSet.remove(resource.getResourceId());
        }
        selected_tv.setText("已选择" + checkedSet.size() + "个");
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Fires after inviteMember's third option asks vm.getWechatLink. It shows the circle code
        // popup for the current circle, and is ignored while no detail has loaded.
        vm.wechatLink.observe(this, s -> {
            if(vm.circleDetail.getValue()==null||vm.circleDetail.getValue().getCircle()==null){
                return;
            }
            CircleCodeCenterView view = new CircleCodeCenterView(this);
            view.setCurCircle(vm.circleDetail.getValue().getCircle());
            view.setLink(s);
            new XPopup.Builder(this).asCustom(view).show();
        });
        // A null item removes the floating entry. A non-null one adds it, and addFloatView ignores
        // repeats while a view with the same tag exists.
        vm.floatItem.observe(this, floatItem -> {
            if (floatItem == null) {
                removeFloatView();
            } else {
                addFloatView(floatItem);
            }
        });

        // The view model reports a missing circle; the page closes rather than showing an empty
        // header.
        vm.circleNotExist.observe(this, aBoolean -> {
            if (aBoolean) {
                finish();
            }
        });

        // Rebuilds the whole screen from each detail response. The same observer handles the first
        // load and every refetch, so each step either rebuilds its views or reuses what the first
        // pass created.
        vm.circleDetail.observe(this, circleDetailResponse -> {
            CircleDetailResponse.CircleState circle = circleDetailResponse.getCircle();
            // The circle block may be missing; header fields are only filled when it is present.
            if (circle != null){
                // Carries only the id, and is used solely to open the publish screen for
                // openUpload.
                Circle circle1 = new Circle();
                circle1.setCircleId(circle.getCircleId());
                // A button value of 1 hides the more icon, the member invite and the upload
                // button; any other value shows the more icon and the upload button.
                if(circle.getJoinApplyButton()!=1){
                    imgMore.setVisibility(View.VISIBLE);
                    imgCreateCircle.setVisibility(View.VISIBLE);
                }else{
                    imgMore.setVisibility(View.GONE);
                    clMemberInvite.setVisibility(View.GONE);
                    imgCreateCircle.setVisibility(View.GONE);
                }
                tvTitle.setText(circle.getCircleName());
                // Stores the circle under publish_circle and clears any earlier selection before
                // opening the publish screen. actionDone makes this happen once per page instance.
                if ("openUpload".equals(action) && !actionDone) {
                    DataHolder.getInstance().setData("publish_circle", circle1);
                    DataHolder.getInstance().setData("data_selected_upload", null);
                    ActivityUtils.startActivity(NewOriginPublishActivity.class);
                    actionDone = true;
                }

                // Background precedence: the background photo center-cropped; otherwise the avatar
                // blurred with BlurTransformation(14, 10); otherwise the bundled header image with
                // the same blur.
                if (!TextUtils.isEmpty(circle.getCircleBackgroundPhoto())) {
                    Glide.with(this).asBitmap().load(circle.getCircleBackgroundPhoto()).centerCrop().into(imgHeader);
                } else if (!TextUtils.isEmpty(circle.getCircleAvatar())) {

                    Glide.with(this).asBitmap().load(circle.getCircleAvatar()).apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 10))).into(imgHeader);
                } else {
                    Glide.with(this).asBitmap().load(R.drawable.ic_circle_header_bg).apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 10))).into(imgHeader);
                }
                // Avatar with 8 dp rounded corners and full disk caching. The bundled icon,
                // cropped and rounded the same way, is the thumbnail shown while the real avatar
                // loads.
                RequestOptions requestOptions = new RequestOptions().centerCrop().transform(
                        new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(ConvertUtils.dp2px(8))))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(circle.getCircleAvatar()).centerCrop()
                        .apply(requestOptions)
                        .thumbnail(Glide.with(this).load(R.mipmap.icon2020).apply(new RequestOptions().centerCrop().transform(
                                new MultiTransformation<Bitmap>(
                                        new CenterCrop(),
                                        new RoundedCorners(ConvertUtils.dp2px(8))))))
                        .into(imgCircleAvatar);
                // The value 0 hides the button; 1, 2 and 3 get the join, apply and enter labels
                // and styles. Any other value leaves it visible with its previous text.
                tvCircleAction.setVisibility(circle.getJoinApplyButton() == 0 ? View.GONE : View.VISIBLE);
                if (circle.getJoinApplyButton() == 1) {
                    tvCircleAction.setText("加入");
                    tvCircleAction.setTextColor(ColorUtils.getColor(R.color.white));
                    tvCircleAction.setBackground(ResourceUtils.getDrawable(R.drawable.shape_confirm_bg));
                } else if (circle.getJoinApplyButton() == 2) {
                    tvCircleAction.setText("申请");
                    tvCircleAction.setTextColor(ColorUtils.getColor(R.color.white));
                    tvCircleAction.setBackground(ResourceUtils.getDrawable(R.drawable.shape_confirm_bg));
                } else if (circle.getJoinApplyButton() == 3) {
                    tvCircleAction.setText("进入");
                    tvCircleAction.setTextColor(ColorUtils.getColor(R.color.color_ff9400));
                    tvCircleAction.setBackground(ResourceUtils.getDrawable(R.drawable.shape_enter_bg));
                }
                // Value 1 joins through vm.joinCircle, whose result arrives on joinCircleLD. Value
                // 3 opens another detail page for this circle's id through the data_circle
                // fallback in initViews. Value 2 has no click action.
                tvCircleAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (circle.getJoinApplyButton() == 1) {
                            vm.joinCircle(circleId, userId);
                        } else if (circle.getJoinApplyButton() == 3) {
                            Circle c = new Circle();
                            c.setCircleId(circle.getCircleId());
                            DataHolder.getInstance().setData("data_circle", c);
                            Intent intent = new Intent(CircleDetailActivity.this, CircleDetailActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                tvCircleName.setText(circle.getCircleName());
                // The number row is hidden when the circle has no number, but the text is still
                // set, so it is blank if shown later.
                tvCircleNumber.setVisibility(TextUtils.isEmpty(circle.getCircleNumber()) ? View.GONE : View.VISIBLE);
                tvCircleNumber.setText(circle.getCircleNumber());
                tvCircleHeatNumber.setText(circle.getHeat());
                // Each count is only overwritten when non-empty; an empty value leaves whatever
                // the view held before.
                if (!TextUtils.isEmpty(circle.getPhotoCount())) {
                    tvCircleImgCount.setText(circle.getPhotoCount());
                }
                if (!TextUtils.isEmpty(circle.getVideoCount())) {
                    tvCircleVideoCount.setText(circle.getVideoCount());
                }
                if (!TextUtils.isEmpty(circle.getBatchCount())) {
                    tvCircleDynamicCount.setText(circle.getBatchCount());
                }

                // The tag flow is shown only for a non-empty list. Its adapter is rebuilt on each
                // update, inflating one tag view per string.
                boolean hasTag = circle.getCircleTags() != null && circle.getCircleTags().size() > 0;
                tagFlow.setVisibility(hasTag ? View.VISIBLE : View.GONE);
                if (hasTag) {
                    tagAdapter = new TagAdapter<String>(circle.getCircleTags()) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView textView = (TextView) LayoutInflater.from(CircleDetailActivity.this).inflate(R.layout.layout_cicle_detail_tag, tagFlow, false);
                            textView.setText(s);
                            return textView;
                        }
                    };
                    tagFlow.setAdapter(tagAdapter);
                }

                tvCircleDesc.setVisibility(TextUtils.isEmpty(circle.getCircleDescription()) ? View.GONE : View.VISIBLE);
                tvCircleDesc.setText(circle.getCircleDescription());
                // Tapping the description opens a bottom popup with the circle name and the full
                // description. The popup is destroyed on dismiss, so each tap builds a new one.
                tvCircleDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CircleDescBottomView circleDescBottomView = new CircleDescBottomView(CircleDetailActivity.this, circle.getCircleName(), circle.getCircleDescription());
                        new XPopup.Builder(CircleDetailActivity.this).isDestroyOnDismiss(true).asCustom(circleDescBottomView).show();
                    }
                });
            }


            // Negative member counts from the server show as 0, so -3 becomes "0个成员".
            tvCircleMemberCount.setText(Math.max(circleDetailResponse.getCircleMemberCount(), 0) + "个成员");
            boolean hasMember = circleDetailResponse.getCircleMembers() != null && circleDetailResponse.getCircleMembers().size() > 0;
            rvCircleMembers.setVisibility(hasMember ? View.VISIBLE : View.GONE);
            if (hasMember) {
                // First pass: attach the transparent divider, a horizontal layout manager and the
                // adapter. Later passes only swap the data, which keeps dividers from piling up.
                if (rvCircleMembers.getAdapter() == null) {
                    circleMemberAdapter = new CircleMemberAdapter(circleDetailResponse.getCircleMembers());
                    VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(this)
                            .color(Color.TRANSPARENT)
                            .size(CircleMemberAdapter.getItemPadding())
                            .build();
                    rvCircleMembers.addItemDecoration(itemDecoration);
                    rvCircleMembers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    rvCircleMembers.setAdapter(circleMemberAdapter);
                } else {
                    circleMemberAdapter.setNewData(circleDetailResponse.getCircleMembers());
                }
                // Set again on every update. Tapping any member avatar opens circle management.
                circleMemberAdapter.setOnItemClickListener((adapter, view, position) -> {
                    toManage();
                });
            }

            // Re-anchors the invite tile. With six or more members it is pinned to the container's
            // end. With fewer, it sits directly after the member list, like one more avatar in the
            // row.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(clMemberContainer);
            constraintSet.clear(R.id.il_circle_member_invite);
            constraintSet.connect(R.id.il_circle_member_invite, ConstraintSet.TOP, 0, ConstraintSet.TOP);
            constraintSet.connect(R.id.il_circle_member_invite, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
            if (hasMember && circleDetailResponse.getCircleMembers().size() >= 6) {
                constraintSet.connect(R.id.il_circle_member_invite, ConstraintSet.END, 0, ConstraintSet.END);
            } else {
                constraintSet.connect(R.id.il_circle_member_invite, ConstraintSet.START, R.id.rv_circle_members,
                        ConstraintSet.END);

            }
            constraintSet.applyTo(clMemberContainer);
            ImageView imgInviteAvatar = clMemberInvite.findViewById(R.id.img_invite_avatar);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) clMemberInvite.getLayoutParams();
            // The invite tile is one item width plus one item padding wide, with that padding on
            // its left and a square avatar of item width, so it lines up with the member items
            // drawn by CircleMemberAdapter.
            int inviteWidth = CircleMemberAdapter.getItemWidth() + CircleMemberAdapter.getItemPadding();
            if (params == null) {
                params = new ConstraintLayout.LayoutParams(inviteWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = inviteWidth;
            }
            imgInviteAvatar.setLayoutParams(new ConstraintLayout.LayoutParams(CircleMemberAdapter.getItemWidth(), CircleMemberAdapter.getItemWidth()));
            clMemberInvite.setLayoutParams(params);
            clMemberInvite.setPadding(CircleMemberAdapter.getItemPadding(), 0, 0, 0);

            // Mirrors the rule at the top of the observer: a button value of 1 hides the invite
            // tile.
            if(circle.getJoinApplyButton() != 1){
                clMemberInvite.setVisibility(View.VISIBLE);
            }else {
                clMemberInvite.setVisibility(View.GONE);
            }

            // 可以新建圈子
            tvCreateRelatedCircle.setVisibility(circleDetailResponse.isCanCreateCircle() ? View.VISIBLE : View.GONE);

            // Child-circle mode: no tabs, pager or upload button, only the scrolling child list
            // filled by handleRelatedCircleLayout.
            if (hasChildCircle) {
                imgCreateCircle.setVisibility(View.GONE);
                clTab.setVisibility(View.GONE);
                vpContainer.setVisibility(View.GONE);
                llChildes.setVisibility(View.VISIBLE);
                handleRelatedCircleLayout(circleDetailResponse);
            } else {
                // The upload button is shown again only for users whose button value is not 1.
                if(circle.getJoinApplyButton() != 1){
                    imgCreateCircle.setVisibility(View.VISIBLE);
                }
                clTab.setVisibility(View.VISIBLE);
                vpContainer.setVisibility(View.VISIBLE);
                llChildes.setVisibility(View.GONE);
                // 关联圈子
                handleRelatedCircleLayout(circleDetailResponse);
                // Tabs are built once. Later responses reach the existing fragments through the
                // loop in the else branch.
                if (pagerAdapter == null) {
                    List<String> tabNames = new ArrayList<>();
                    // The ResourceFragment receives whether the upload button is visible at this
                    // moment, which depends on the button value just applied above.
                    ResourceFragment resourceFragment = ResourceFragment.newInstance(circleId, imgCreateCircle.getVisibility() == View.VISIBLE);
                    resourceFragment.setCircle(circleDetailResponse.getCircle());
                    fragments.add(resourceFragment);
                    PersonFragment personFragment = PersonFragment.newInstance(circleId);
                    personFragment.setCircle(circleDetailResponse.getCircle());
                    fragments.add(personFragment);
                    tabNames.add("相册");
                    tabNames.add("人物");
                    pagerAdapter = new CircleDetailVpAdapter(getSupportFragmentManager(), fragments, tabNames);
                    // A limit of 3 is more than the two pages, so neither fragment is destroyed
                    // when paging.
                    vpContainer.setOffscreenPageLimit(3);
                    vpContainer.addOnPageChangeListener(this);
                    vpContainer.setAdapter(pagerAdapter);
                    tab.setupWithViewPager(vpContainer);
                } else {
                    // Later updates hand the new circle to the people tab and refresh it only when
                    // face recognition is 1. The album tab is refreshed on every update.
                    for (CircleSubDetailFragment fragment : fragments) {
                        if (fragment instanceof PersonFragment) {
                            fragment.setCircle(circle);
                            if (circle.isFaceRecognition()==1){
                                fragment.refresh();
                            }
                        } else {
                            fragment.refresh();
                        }
                    }
                }
            }
        });

        // After a successful join, shows a toast and refetches so the button, invite tile and tabs
        // switch to the member view.
        vm.joinCircleLD.observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtil.showToastCenter("加入成功");
                // 更新
                vm.getCircleDetail(circleId);
            }
        });
    }

    /**
     * Only the first related-circle group in the response is shown. In child-circle mode it fills
     * the child list and hides the related block; otherwise it fills the related block. An empty
     * or null list hides the block in use.
     */
    private void handleRelatedCircleLayout(CircleDetailResponse circleDetailResponse) {
        if (hasChildCircle) {

            llRelatedCircleContainer.setVisibility(View.GONE);
            if (circleDetailResponse.getRelatedCircles() != null && !circleDetailResponse.getRelatedCircles().isEmpty()) {
                llChildCircleContainer.setVisibility(View.VISIBLE);
                CircleDetailResponse.RelatedCircle relatedCircle = circleDetailResponse.getRelatedCircles().get(0);

                tvChildTitle.setText(relatedCircle.getCircleTitle());

                handleRelatedCircles(llChildCircleList, relatedCircle);
            } else {
                llChildCircleContainer.setVisibility(View.GONE);
            }
        } else {
            if (circleDetailResponse.getRelatedCircles() != null && !circleDetailResponse.getRelatedCircles().isEmpty()) {
                llRelatedCircleContainer.setVisibility(View.VISIBLE);
                CircleDetailResponse.RelatedCircle relatedCircle = circleDetailResponse.getRelatedCircles().get(0);
                tvRelatedTitle.setText(relatedCircle.getCircleTitle());
                handleRelatedCircles(llRelatedCircleList, relatedCircle);

            } else {
                llRelatedCircleContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * type:0=上传 1=上传成功 2=上传失败
     */
    private void updatePublishState(int type) {
        // Only type 0 makes the banner visible. Types 1 and 2 restyle it and rely on an earlier
        // type 0 event having shown it. Other values change nothing.
        if (type == 0) {
            imgState.setImageResource(R.drawable.up);
            llPublishState.setBackgroundResource(R.drawable.bg_5bb654_r50);
            llPublishState.setVisibility(View.VISIBLE);
            llPublishState.setClickable(false);
            imgNext.setVisibility(View.GONE);
        } else if (type == 1) {
            imgState.setImageResource(R.drawable.iconr1);
            llPublishState.setBackgroundResource(R.drawable.bg_5bb654_r50);
            imgNext.setVisibility(View.GONE);
            llPublishState.setClickable(false);
            tvState.setText("发布成功");
        } else if (type == 2) {
            imgState.setImageResource(R.drawable.icond02);
            llPublishState.setBackgroundResource(R.drawable.bg_dd3a3a_r50);
            tvState.setText("发布失败，点击查看");
            imgNext.setVisibility(View.VISIBLE);
            llPublishState.setClickable(true);
        }
    }

    /**
     * Reuses existing rows by index, inflates missing ones and trims the rest. For example, with 5
     * rows and 3 circles, rows 0 to 2 are rebound and the last 2 removed; with 2 rows and 4
     * circles, 2 are rebound and 2 inflated.
     */
    private void handleRelatedCircles(LinearLayout container, CircleDetailResponse.RelatedCircle relatedCircle) {
        List<CircleDetailResponse.RelatedCircleState> circles = relatedCircle.getCircles();
        if (circles == null || circles.isEmpty()) {
            container.removeAllViews();
            return;
        }
        for (int i = 0; i < circles.size(); i++) {
            View view = container.getChildAt(i);
            if (view == null) {
                // Inflated without a parent, then added with addView, so the container supplies
                // default layout params.
                ConstraintLayout itemView = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.item_circle_class_layout, null);
                handleRelatedCircleItem(itemView, circles.get(i));
                container.addView(itemView);
            } else {
                ConstraintLayout itemView = (ConstraintLayout) view;
                handleRelatedCircleItem(itemView, circles.get(i));
            }
        }
        // Removes from the end so the rebound rows at the front keep their positions.
        int deleteSize = container.getChildCount() - circles.size();
        if (deleteSize > 0) {
            for (int i = 0; i < deleteSize; i++) {
                container.removeViewAt(container.getChildCount() - 1);
            }
        }
    }

    /**
     * Fills one related-circle row. The latest dynamic photo is the main image; while it loads,
     * the circle avatar (or the bundled icon when there is no avatar) shows as a thumbnail, both
     * with 8 dp rounded corners.
     */
    private void handleRelatedCircleItem(ConstraintLayout itemView, CircleDetailResponse.RelatedCircleState circle) {
        ImageView imgAvatar = itemView.findViewById(R.id.img_class_avatar);

        RequestOptions requestOptions = new RequestOptions().centerCrop().transform(
                new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(ConvertUtils.dp2px(8))))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (TextUtils.isEmpty(circle.getCircleAvatar())) {
            Glide.with(this).load(circle.getLatestDynamicPhoto()).centerCrop()
                    .apply(requestOptions)
                    .thumbnail(Glide.with(this).load(R.mipmap.icon2020).apply(new RequestOptions().centerCrop().transform(
                            new MultiTransformation<Bitmap>(
                                    new CenterCrop(),
                                    new RoundedCorners(ConvertUtils.dp2px(8))))))
                    .into(imgAvatar);
        } else {
            Glide.with(this).load(circle.getLatestDynamicPhoto()).centerCrop()
                    .apply(requestOptions)
                    .thumbnail(Glide.with(this).load(circle.getCircleAvatar()).apply(new RequestOptions().centerCrop().transform(
                            new MultiTransformation<Bitmap>(
                                    new CenterCrop(),
                                    new RoundedCorners(ConvertUtils.dp2px(8))))))
                    .into(imgAvatar);
        }
        TextView tvName = itemView.findViewById(R.id.tv_class_name);
        tvName.setText(circle.getCircleName());
        TextView tvHeatCount = itemView.findViewById(R.id.tv_heat_count);
        // Heat and counts are only written when non-empty.
        if (!TextUtils.isEmpty(circle.getHeat())) {
            tvHeatCount.setText(circle.getHeat());
        }
        TextView tvPhotoCount = itemView.findViewById(R.id.tv_photo_count);
        if (!TextUtils.isEmpty(circle.getPhotoCount())) {
            tvPhotoCount.setText(circle.getPhotoCount());
        }
        TextView tvVideoCount = itemView.findViewById(R.id.tv_video_count);
        if (!TextUtils.isEmpty(circle.getVideoCount())) {
            tvVideoCount.setText(circle.getVideoCount());
        }
        TextView tvUpdateTime = itemView.findViewById(R.id.tv_class_update_time);
        tvUpdateTime.setText(circle.getLatestDynamicInfo());
        TextView tvJoin = itemView.findViewById(R.id.tv_join);
        // Same label rules as the header button: 0 hides, and 1, 2 and 3 pick the join, apply and
        // enter styles.
        tvJoin.setVisibility(circle.getJoinApplyButton() == 0 ? View.GONE : View.VISIBLE);
        if (circle.getJoinApplyButton() == 1) {
            tvJoin.setText("加入");
            tvJoin.setTextColor(ColorUtils.getColor(R.color.white));
            tvJoin.setBackground(ResourceUtils.getDrawable(R.drawable.shape_confirm_bg));
        } else if (circle.getJoinApplyButton() == 2) {
            tvJoin.setText("申请");
            tvJoin.setTextColor(ColorUtils.getColor(R.color.white));
            tvJoin.setBackground(ResourceUtils.getDrawable(R.drawable.shape_confirm_bg));
        } else if (circle.getJoinApplyButton() == 3) {
            tvJoin.setText("进入");
            tvJoin.setTextColor(ColorUtils.getColor(R.color.color_ff9400));
            tvJoin.setBackground(ResourceUtils.getDrawable(R.drawable.shape_enter_bg));
        }
        // Values 1 and 3 both open that circle's detail page through the data_circle fallback in
        // initViews. Other values do nothing on tap.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (circle.getJoinApplyButton() == 1) {
                    Circle c = new Circle();
                    c.setCircleId(circle.getCircleId());
                    DataHolder.getInstance().setData("data_circle", c);
                    Intent intent = new Intent(CircleDetailActivity.this, CircleDetailActivity.class);
                    startActivity(intent);
                } else if (circle.getJoinApplyButton() == 3) {
                    Circle c = new Circle();
                    c.setCircleId(circle.getCircleId());
                    DataHolder.getInstance().setData("data_circle", c);
                    Intent intent = new Intent(CircleDetailActivity.this, CircleDetailActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    //全选
    @Override
    public boolean isSelectAll() {
        // Lets fragments ask whether select-all is on, for example when binding new items.
        return selectAll;
    }

    /**
     * One ButterKnife handler for the header, member, creation and select-mode bottom-bar buttons.
     * Cases that need the loaded detail return early while circleDetail has no circle.
     */
    @OnClick({R.id.img_back, R.id.img_more, R.id.img_create_upload, R.id.ll_more_circle_member,R.id.tv_create_related_circle,
            R.id.il_circle_member_invite, R.id.tv_create_child_circle, R.id.ll_circle_select,
            R.id.ll_circle_filter, R.id.cancelClear_tv, R.id.collect_iv,
            R.id.sharell, R.id.deletell, R.id.copyll, R.id.download_ll, R.id.select_all_tv})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                toManage();
                break;
            case R.id.img_create_upload:
                upload();
                break;
            case R.id.ll_more_circle_member:
                toCircleMember();
                break;
            case R.id.il_circle_member_invite:
                inviteMember();
                break;
            case R.id.tv_create_related_circle:
            case R.id.tv_create_child_circle:
                createClass();
                break;
            case R.id.ll_circle_select:
                // Only enters select mode, because updateMore toggles and a second tap would
                // otherwise leave it.
                if (!selectMode) {
                    updateMore();
                }
                break;
            case R.id.ll_circle_filter:
                // The filter ends select mode first.
                if (selectMode) {
                    updateMore();
                }
                // Posted so the toolbar has been measured before its height is passed to the
                // fragment's filter. The header is collapsed at the same time.
                clHeaderContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        int toolbarHeight = tbTitle.getMeasuredHeight();
                        alHeader.setExpanded(false, true);
                        int position = tab.getSelectedTabPosition();
                        CircleSubDetailFragment fragment = fragments.get(position);
                        if (fragment instanceof ITabPageSelect) {
                            ((ITabPageSelect) fragment).startFilter(toolbarHeight, clTab);
                        }
                    }
                });
                break;
            case R.id.cancelClear_tv: {    //取消
                updateMore();
                return;
            }
            case R.id.collect_iv: {    //邀请
                // Opens the invite web page with the user's token, nickname, circle id and circle
                // name as query parameters. parentCircleName is added only when the circle has a
                // parent name.
                if(vm.circleDetail.getValue()==null||vm.circleDetail.getValue().getCircle()==null){
                    return;
                }
                final CircleDetailResponse.CircleState circle=vm.circleDetail.getValue().getCircle();
                Intent intent = new Intent(this, NewWebViewActivity.class);
                if(StringUtils.isEmpty(vm.circleDetail.getValue().getCircle().getParentCircleName())){
                    intent.putExtra("intent_WEB_URL","https://h5.app.example" +
                            "/h5/#/pages/group/invate/index/index?userToken="
                            + SpDataManager.getToken()
                            + "&userName="+ SpDataManager.getUser().getNickName() +
                            "&circleId="+circle.getCircleId()+
                            "&circleName="+circle.getCircleName());
                }else{
                    intent.putExtra("intent_WEB_URL","https://h5.app.example" +
                            "/h5/#/pages/group/invate/index/index?userToken="
                            + SpDataManager.getToken()
                            + "&userName="+ SpDataManager.getUser().getNickName() +
                            "&circleId="+circle.getCircleId()+
                            "&circleName="+circle.getCircleName()+
                            "&parentCircleName="+circle.getParentCircleName());
                }
                APPUtil.startAcivity(intent);
                break;

            }
            case R.id.deletell: {
                if(vm.circleDetail.getValue()==null||vm.circleDetail.getValue().getCircle()==null){
                    return;
                }
                // Non-managers get a hint popup and stay in select mode.
                if(!vm.circleDetail.getValue().getCircle().isManager()){
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint( "非管理员不可进行此操作" );
                    new XPopup.Builder( this ).asCustom( popupHintView ).show();
                    return;
                }
                // Ends select mode, then asks the current tab's fragment to delete, but only when
                // there is a circle id and at least one checked id.
                updateMore();
                if (!ObjectUtils.isEmpty(vm.circleDetail.getValue().getCircle().getCircleId())&&!ObjectUtils.isEmpty(checkedSet)) {
                    int position = tab.getSelectedTabPosition();
                    CircleSubDetailFragment fragment = fragments.get(position);
                    if (fragment instanceof ITabPageSelect) {
                        ((ITabPageSelect) fragment).delResource();
                    }
                }

                break;
            }
            case R.id.sharell: {
                if(vm.circleDetail.getValue()==null||vm.circleDetail.getValue().getCircle()==null){
                    return;
                }
                // The share callback reads checkedSet when an item is picked. It sends the circle
                // id and the checked ids as resourceIds, then clears the set.
                PopupShare shareView=new PopupShare(this);
                shareView.setOnItemClick(type -> {
                    JSONObject request=new JSONObject();
                    request.put("circleId",vm.circleDetail.getValue().getCircle().getCircleId());
                    request.put("resourceIds",new ArrayList(checkedSet));
                    WxShareUtil.getInstance()
                        .setLinkType(0)
                        .setScene(type)
                        .creatShare(request);
                    checkedSet.clear();
                });
                // Dismissing the popup also clears the selection, whether or not anything was
                // shared.
                new XPopup.Builder( this ).isDestroyOnDismiss(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            checkedSet.clear();
                        }
                    })
                    .asCustom( shareView ).show();
                // Ends select mode right after showing the popup. updateMore doesn't touch
                // checkedSet, so the ids are still there when a share target is picked.
                updateMore();
                return;
            }
            case R.id.copyll: {
                // Opens the target-circle chooser with request code 131. The copy itself happens
                // in onActivityResult.
                if (checkedSet.size() > 0) {
                    Intent intent = new Intent( this, ChooseCopyCircleActivity.class );
                    APPUtil.startActivityForResult( this,intent, 131);
                } else {
                    ToastUtil.showToastCenter("请选择要备份的资源");
                }
              return;
            }
            case R.id.select_all_tv: {    //全选
                // The set is emptied before the fragment is told, so turning select-all off leaves
                // nothing checked. The icon switches between the checked and unchecked drawables.
                selectAll = !selectAll;
                checkedSet.clear();
                if (selectAll) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon0068m);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    select_all_tv.setCompoundDrawables(drawable, null, null, null);
                    int position = tab.getSelectedTabPosition();
                    CircleSubDetailFragment fragment = fragments.get(position);
                    if (fragment instanceof ITabPageSelect) {
                        ((ITabPageSelect) fragment).selectAll(selectAll);
                    }
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon0068n);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    select_all_tv.setCompoundDrawables(drawable, null, null, null);
                    int position = tab.getSelectedTabPosition();
                    CircleSubDetailFragment fragment = fragments.get(position);
                    if (fragment instanceof ITabPageSelect) {
                        ((ITabPageSelect) fragment).selectAll(selectAll);
                    }
                }
                break;
            }
            case R.id.download_ll:
                    // Asks the current tab's fragment to save the checked resources, then clears
                    // the selection and leaves select mode.
                    int position = tab.getSelectedTabPosition();
                    CircleSubDetailFragment fragment = fragments.get(position);
                    if (fragment instanceof ITabPageSelect) {
                        ((ITabPageSelect) fragment).saveResource();
                    }
                    checkedSet.clear();
                updateMore();
                break;
        }
    }


    /**
     * Passes the circle id and manager flag under data_circle. Result code 120 is started here,
     * and onActivityResult ignores it.
     */
    private void toCircleMember() {
        if(vm.circleDetail.getValue()==null||vm.circleDetail.getValue().getCircle()==null){
            return;
        }
        CircleDetailResponse.CircleState circle=vm.circleDetail.getValue().getCircle();
        Circle circle1 = new Circle();
        circle1.setCircleId(circle.getCircleId());
        circle1.setManager(circle.isManager());
        DataHolder.getInstance().setData("data_circle", circle1);
        ActivityUtils.startActivityForResult(this,new Intent(this, CircleMembersActivity.class),120);
    }

    /**
     * Lets a fragment add an id without the label update that onResourceCheckedChanged does.
     */
    @Override
    public void addResourceItem(String resourceId) {
        checkedSet.add(resourceId);
    }

    /**
     * Passes the current circle as the parent under data_parent_circle. Request 132 refetches the
     * detail whatever the result code, so a newly created child circle shows up.
     */
    private void createClass() {
        if(vm.circleDetail.getValue()==null||vm.circleDetail.getValue().getCircle()==null){
            return;
        }
        CircleDetailResponse.CircleState circle =vm.circleDetail.getValue().getCircle();
        Circle circle1 = new Circle();
        circle1.setCircleId(circle.getCircleId());
        circle1.setName(circle.getCircleName());

        // 标识自己的是父圈还是子圈
        circle1.setChildCircleType(circle.getChildCircleType());

        DataHolder.getInstance().setData("data_parent_circle", circle1);
        APPUtil.startActivityForResult(this, new Intent(this, CreatChildCircleActivity.class), 132);
    }

    /**
     * Needs a loaded detail, since getMedia needs the circle's id and name.
     */
    private void upload() {
        if(vm.circleDetail.getValue()==null||vm.circleDetail.getValue().getCircle()==null){
            return;
        }
        CircleDetailResponse.CircleState circle =vm.circleDetail.getValue().getCircle();
        getMedia(circle);
    }

    private void inviteMember() {
        if(vm.circleDetail.getValue()==null||vm.circleDetail.getValue().getCircle()==null){
            return;
        }
        // Invite choices: positions 0 and 1 share an H5 page to the WeChat scene of the same
        // number (roleId "1" for position 1, "0" for position 0). Position 2 requests a circle
        // code, which shows up through the wechatLink observer. Higher positions do nothing.
        CircleDetailResponse.CircleState circle =vm.circleDetail.getValue().getCircle();
        NewInvitePopView view = new NewInvitePopView(this);
        view.setOnItemClick(position -> {
            JSONObject request=new JSONObject();
            request.put("type",9);
            request.put("returnType",0);
            if(position==1){

                request.put("roleId","1");
            }else{
                request.put("roleId","0");
            }
            request.put("circleId",circle.getCircleId());
            request.put("joinCardType",0);
            if(position<=1){
                WxShareUtil.getInstance()
                    .setLinkType(0)
                    .setScene(position)
                    .getH5Page(request);
            }else if (position==2){
                // 生成圈子码
                vm.getWechatLink(request);
            }
        });
        new XPopup.Builder(this).asCustom(view).show();

    }

    /**
     * Asks for storage, camera, vibrate and flashlight permissions together. Only when all are
     * granted does it store the circle under publish_circle, clear earlier selections and open the
     * camera.
     */
    private void getMedia(CircleDetailResponse.CircleState circle) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT).subscribe(granted -> {
            if (granted) {
                Circle tempCircle = new Circle();
                tempCircle.setCircleId(circle.getCircleId());
                tempCircle.setName(circle.getCircleName());
                tempCircle.setCircleName(circle.getCircleName());
                DataHolder.getInstance().setData("publish_circle", tempCircle);
                DataHolder.getInstance().setData("data_selected_upload", null);
                Bundle bundle = new Bundle();
                bundle.putString("subject_id", subjectId);
                bundle.putBoolean(CIRCLE_PUBLISH_MODE, true);

                // A 100 ms vibration marks the camera opening.
                VibrateUtils.vibrate(100L);
                SimpleCameraX simpleCameraX = SimpleCameraX.of();
                simpleCameraX.isAutoRotation(true);
                simpleCameraX.isRemote(false);
                simpleCameraX.setCameraMode(0);
                simpleCameraX.setVideoFrameRate(25);
                simpleCameraX.setImageEngine(new CameraImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        Glide.with(context)
                                .load(url)
                                .centerCrop()
                                .into(imageView);
                    }
                });
                // 3 * 1024 * 1024 = 3,145,728 bits per second for recorded video, at 25 frames per
                // second.
                simpleCameraX.setVideoBitRate(3 * 1024 * 1024);
                simpleCameraX.isDisplayRecordChangeTime(true);

                simpleCameraX.isManualFocusCameraPreview(false);
                simpleCameraX.isZoomCameraPreview(false);

                simpleCameraX.setOutputPathDir(PathUtils.getExternalPicturesPath());
                simpleCameraX.setPermissionDeniedListener(null);
                simpleCameraX.setPermissionDescriptionListener(null);
                // Both extras go on the camera intent, so the capture screen knows the subject and
                // that it came from circle publish mode.
                simpleCameraX.getIntent(this).putExtra("SELECT_SUBJECT_ID", subjectId);
                simpleCameraX.getIntent(this).putExtra(CIRCLE_PUBLISH_MODE, true);
                simpleCameraX.setImageEngine(new CameraImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        Glide.with(context)
                                .load(url)
                                .into(imageView);
                    }
                });
                // Request code 100000 matches none of the branches in onActivityResult, so the
                // camera result is not handled here.
                simpleCameraX.start(this, 100000);

            } else {
                ToastUtil.showToastCenter("请开启相册权限");
            }
        });
    }

    /**
     * Public because the member list's item listener and the more icon both call it. It passes the
     * id and manager flag under data_circle.
     */
    public void toManage() {
        if(vm.circleDetail.getValue()==null||vm.circleDetail.getValue().getCircle()==null){
            return;
        }
        CircleDetailResponse.CircleState circle =vm.circleDetail.getValue().getCircle();
        Circle circle1 = new Circle();
        circle1.setCircleId(circle.getCircleId());
        circle1.setManager(circle.isManager());
        DataHolder.getInstance().setData("data_circle", circle1);
        APPUtil.startAcivity(new Intent(this, CircleManageActivity.class));
    }

    /**
     * Toggles select mode and its chrome: status bar color, selection header, bottom action bar
     * and upload button. On exit, the upload button is shown again only if it was visible at the
     * moment of this call.
     */
    public void updateMore() {
        selectMode = !selectMode;
        boolean aviCreate = imgCreateCircle.getVisibility() == View.VISIBLE;
        if (selectMode) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FF8900"));
            selected_fl.setVisibility(View.VISIBLE);
            bottom_fl.setVisibility(View.VISIBLE);
            imgCreateCircle.setVisibility(View.GONE);
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
            selected_fl.setVisibility(View.GONE);
            bottom_fl.setVisibility(View.GONE);
            if (aviCreate) {
                imgCreateCircle.setVisibility(View.VISIBLE);
            }
        }
        // Tells the current tab's fragment the new mode, using the selected tab position as its
        // index into fragments.
        int position = tab.getSelectedTabPosition();
        CircleSubDetailFragment fragment = fragments.get(position);
        if (fragment instanceof ITabPageSelect) {
            ((ITabPageSelect) fragment).startSelectMode(selectMode);
        }
    }

    private void removeFloatView() {
        // Removes the floating entry by the same tag addFloatView sets.
        EasyFloat.dismiss("circleInfo");
    }

    private void addFloatView(FloatResponse.FloatItem floatItem) {
        // Only one floating entry with this tag is shown at a time.
        if (EasyFloat.getFloatView("circleInfo") != null) {
            return;
        }
        ImageView imageView = new ImageView(this);
        FrameLayout frameLayout = new FrameLayout(this);
        // Sizes are at least 60 dp each way. For example, a configured width of 40 and height of
        // 80 give 60 by 80 dp.
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(SizeUtils.dp2px(Math.max(floatItem.getConfigurationData().getWide(), 60)), SizeUtils.dp2px(Math.max(floatItem.getConfigurationData().getHeight(), 60))));
        EasyFloat.with(this)
                .setLayout(frameLayout, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CircleDetailActivity.this, NewWebViewActivity.class);
                                // The jump link gets the user id, nickname and token appended as
                                // query parameters. It assumes the configured link has no query
                                // string yet.
                                intent.putExtra("intent_WEB_URL", floatItem.getConfigurationData().getJumpLink() + "?userId=" + SpDataManager.getUser().getUserId() + "&userName=" + SpDataManager.getUser().getNickName() + "&userToken=" + SpDataManager.getToken());
                                APPUtil.startAcivity(intent);
                            }
                        });
                        Glide.with(CircleDetailActivity.this).load(floatItem.getConfigurationData().getImageUrl()).placeholder(R.drawable.imagert).into(imageView);
                    }
                })
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setDragEnable(true)
                .setGravity(Gravity.END | Gravity.BOTTOM, -SizeUtils.dp2px(10), -ScreenUtils.getScreenHeight() / 4)
                .setBorder(SizeUtils.dp2px(10), SizeUtils.dp2px(56), ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10), ScreenUtils.getScreenHeight() - SizeUtils.dp2px(86))
                .setMatchParent(false, false)
                .setAnimator(null)
                .setTag("circleInfo")
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2005 for request 1005 closes this page as well.
        if(requestCode==1005){
            if(resultCode == 2005){
                finish();
            }
        }else {
            if (requestCode == 1001 || requestCode == 120) {

            } else if (requestCode == 130) {
                if (resultCode == RESULT_OK) {
                    // Refreshes the people tab after a successful result, if it exists at index 1.
                    if (fragments.size() >= 2 && fragments.get(1) instanceof PersonFragment) {
                        ((PersonFragment) fragments.get(1)).refresh();
                    }
                }
            } else if (requestCode == 121) {
                if (resultCode == RESULT_OK) {
                    // Refetches and then shows the success popup.
                    vm.getCircleDetail(circleId);
                    showPopup();
                }
            } else if (requestCode == 131) {
                // Copy result from ChooseCopyCircleActivity. The checked ids are resource ids, but
                // copyResource is given dynamic ids, so each checked resource in the album tab's
                // full list is mapped to its dynamic id. Checked resources not in that list are
                // dropped.
                if (resultCode == 101) {
                    String name = data.getStringExtra("name");
                    String circleId1 = data.getStringExtra("circleId");
                    if (!StringUtils.isEmpty(circleId1)) {
                        if (fragments.size() >= 1 && fragments.get(0) instanceof ResourceFragment) {
                            List<String> resourceIds = new ArrayList<>();
                            List<String> list = new ArrayList<>(checkedSet);
                            for (Resource item : ((ResourceFragment) fragments.get(0)).getAllResources()) {
                                if (checkedSet.contains(item.getResourceId())) {
                                    resourceIds.add(item.getDynamicId());
                                }
                            }
                            // Copies into the chosen circle from this one, then clears the
                            // selection and leaves select mode.
                            vm.copyResource(circleId1, circleId, resourceIds);
                            checkedSet.clear();
                            updateMore();
                        }
                    }
                }
            } else if (requestCode == 132) {
                vm.getCircleDetail(circleId);
            }
        }
    }

    private void showPopup() {
        // Success popup, destroyed on dismiss so each call builds a fresh one.
        PopupCreatePersonSuccessView popupCreateSuccessView = new PopupCreatePersonSuccessView(this);
        new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(popupCreateSuccessView).show();
    }

}

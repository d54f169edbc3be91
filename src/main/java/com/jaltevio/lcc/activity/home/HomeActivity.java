/*
 * Hosts the app's main screen: a bottom tab bar swaps fragments inside one container, a side
 * drawer lists circles for the feed fragment, and a draggable publish button opens the camera.
 * initViews binds the signed-in user to push, analytics and crash reporting and asks the view
 * model for data; subscribe turns each LiveData result into UI. Upload progress arrives both as
 * EventBus MessageEvents and as view-model results, and each one updates a status pill and then
 * starts the next queued task. A PushEvent, taken from the launch intent or from stored
 * preferences, can force the tab, the circle shown and a circle to join, and is consumed after one
 * tab switch.
 */
package com.jaltevio.lcc.activity.home;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.leo.click.SingleClickManager;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.dynamic_info.FloatResponse;
import com.jaltevio.lcc.activity.product_list.ProductFragment;
import com.jaltevio.lcc.activity.publish.PublishPromoteResponse;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.activity.splash.SplashImageHelper;
import com.jaltevio.lcc.activity.wait_publish.WaitPublishActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.camera.CameraImageEngine;
import com.jaltevio.lcc.camera.SimpleCameraX;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.circle.CircleListFragment;
import com.jaltevio.lcc.fragment.dynamic.DynamicFragment;
import com.jaltevio.lcc.fragment.message.MessageFragment;
import com.jaltevio.lcc.fragment.mine.MineFragment;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.push.PushEvent;
import com.jaltevio.lcc.rule.UserTypeHelper;
import com.jaltevio.lcc.service.DownloadService;
import com.jaltevio.lcc.service.NetworkCallbackImpl;
import com.jaltevio.lcc.uploadManager.PublishTaskManager;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.LogUtil;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.CustomTabView;
import com.jaltevio.lcc.view.DragFloatActionButton;
import com.jaltevio.lcc.view.drawer.DrawerLayoutProxy;
import com.jaltevio.lcc.view.popup.PopupUpdateView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.czm.library.save.imp.LogWriter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the tab bar's listener, so both user taps and programmatic selections funnel into
 * onTabItemSelected.
 */
public class HomeActivity extends AgentVMActivity<HomeVM> implements CustomTabView.OnTabCheckListener {

    /**
     * Passed to every fragment's newInstance so each tab fragment is created with the same origin
     * tag.
     */
    private static final String from = "CustomTabView Tab";

    @BindView(R.id.tabView)
    CustomTabView mCustomTabView;
    @BindView(R.id.db_publish)
    public DragFloatActionButton dbPublish;

    private DynamicFragment dynamicFragment;
    private ProductFragment productFragment;
    private MessageFragment messageFragment;
    private CircleListFragment familyAlbumFragment;
    private MineFragment mineFragment;

    /**
     * Index of the last tab applied by onTabItemSelected; addFloatView reads it to hide a newly
     * shown floating view on any tab other than 0, and the unread observer forwards it to the tab
     * bar.
     */
    private int position = 0;
    private int uploadType = 0;

    @BindView(R.id.imgNext)
    ImageView imgNext;
    @BindView(R.id.imgState)
    ImageView imgState;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.llPublishState)
    LinearLayout llPublishState;
    private DownloadService downloadService;
    /**
     * Receives the DownloadService binder, hands the service this activity, and turns its progress
     * callbacks into text on the update popup.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) iBinder;
            downloadService = downloadBinder.getService();
            downloadService.setTargetActivity(HomeActivity.this);
            downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float progress) {
                    // A progress of exactly 2 while still bound unbinds once and clears the flag,
                    // so a later repeat of that value falls through to the 100% text. Values of 1
                    // and above show 100%, and smaller fractions are truncated, e.g. 0.437 becomes
                    // (int) 43.7 = 43, shown as 43%.
                    if (progress == 2 && isBindService) {
                        unbindService(conn);
                        isBindService = false;
                        LogUtil.i(TAG, "下载完成！");
                    } else if (progress >= 1) {
                        // This branch and the next write into updatePopView, which only exists
                        // after an appVersionLD emission, so the service must only be bound from
                        // that popup's download action.
                        updatePopView.updateTv.setText("下载中100%");
                    } else {
                        updatePopView.updateTv.setText("下载中" + (int) (progress * 100) + "%");
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Holds the return value of bindService, so it stays false when binding failed; the progress
     * listener checks it so that unbindService runs only while bound.
     */
    private boolean isBindService;
    /**
     * Rebuilt on each appVersionLD emission; the download progress listener always writes into the
     * latest instance.
     */
    private PopupUpdateView updatePopView;
    @BindView(R.id.dl_container)
    DrawerLayout dlContainer;
    @BindView(R.id.cl_home_container)
    ConstraintLayout clHomeContainer;
    @BindView(R.id.rv_drawer_list)
    RecyclerView rvDrawerList;
    @BindView(R.id.guide_ll)
    View guideView;

    /**
     * Links the drawer to the home container; created in initViews before any tab switch, because
     * every initFragment method enables or disables the drawer through it.
     */
    DrawerLayoutProxy drawerScheduler;
    /**
     * Stays null until the feed fragment first delivers its circles through launchData, which is
     * why every reader checks it for null.
     */
    DrawerListAdapter drawerListAdapter;
    private User user;
    private Publish publish;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initParam() {
        super.initParam();
        String pushEvent = getIntent().getStringExtra(PUSH_BODY);
        if (!TextUtils.isEmpty(pushEvent)) {
            this.pushEvent = new Gson().fromJson(pushEvent, PushEvent.class);
        } else {
            String wxAppEvent = SpDataManager.getWxAppEvent();
            if (!TextUtils.isEmpty(wxAppEvent)) {
                this.pushEvent = new Gson().fromJson(wxAppEvent, PushEvent.class);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // -1 marks a missing extra, and the branch below only acts on values of 0 or more.
        int tabPosition = getIntent().getIntExtra(HOME_TAB_POSITION, -1);
        String pushEvent = getIntent().getStringExtra(PUSH_BODY);
        if (!TextUtils.isEmpty(pushEvent)) {
            this.pushEvent = new Gson().fromJson(pushEvent, PushEvent.class);
        } else {
            String wxAppEvent = SpDataManager.getWxAppEvent();
            if (!TextUtils.isEmpty(wxAppEvent)) {
                this.pushEvent = new Gson().fromJson(wxAppEvent, PushEvent.class);
            }
        }
        // A push tab takes priority over HOME_TAB_POSITION. Its index must lie in 0..4, e.g. index
        // 7 is ignored and, because the else-if is skipped, any tab position in the intent is
        // ignored as well.
        if (this.pushEvent != null && this.pushEvent.getTab() != null) {
            if (this.pushEvent.getTab().getIndex() >= 0 && this.pushEvent.getTab().getIndex() <= 4) {
                onTabItemSelected(false, this.pushEvent.getTab().getIndex());
            }
        } else if (tabPosition >= 0) {
            onTabItemSelected(false, tabPosition);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        drawerScheduler = new DrawerLayoutProxy(this, dlContainer, clHomeContainer);

        // Closes every other activity so this screen becomes the only one left on the stack.
        ActivityUtils.finishAllActivitiesExceptNewest();
        SingleClickManager.setClickInterval(500);

        SpDataManager.setCoupon(null);
        user = SpDataManager.getUser();
        // Without a stored user the method stops here, so the tab bar, listeners, network callback
        // and every view-model request below are skipped.
        if (user == null) {
            return;
        }
        //推送绑定用户
        PushServiceFactory.getCloudPushService().bindAccount(user.getUserId(), null);

        //阿里分析绑定用户
        MANServiceProvider.getService().getMANAnalytics().updateUserAccount(user.getNickName(), user.getUserId());

        // 获取用户角色
        UserTypeHelper.getInstance().requestUserType();

        //底部bar
        mCustomTabView.initTabs();
        mCustomTabView.setOnTabCheckListener(this);
        mCustomTabView.setCurrentItem(0);
        llPublishState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(WaitPublishActivity.class);
            }
        });

        // An oval outline combined with clipToOutline clips the publish button to its own width
        // and height, so it draws as a circle or ellipse.
        dbPublish.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        dbPublish.setClipToOutline(true);
        // onSideChange is left empty, so edge snapping of the button has no effect here.
        dbPublish.setOnClickListener(new DragFloatActionButton.OnClickListener() {
            @Override
            public void onClick() {
                createDynamic();
            }

            @Override
            public void onSideChange(boolean isOnSide) {
            }
        });
        // Registered with a NetworkRequest built with no options, so the callback hears about
        // network changes through ConnectivityManager.
        ConnectivityManager.NetworkCallback mNetworkCallback = new NetworkCallbackImpl(this);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest build = builder.build();
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            manager.registerNetworkCallback(build, mNetworkCallback);
        }

        // These requests come after the user check because several of them, such as the promote
        // request and the crash-report id, read the user directly.
        vm.getUser();
        startUpload();
        SplashImageHelper.getInstance().updateSplash();
        CrashReport.setUserId(this, user.getPhone());
        vm.getUploadedResource();
        vm.getPromoteInfo(user.getUserId());
        // Runs once per creation, after the requests, so a queued web link opens on top of the
        // home screen.
        handlePendingPage();
        vm.refreshInviteEvent();
    }

    /**
     * Called when the publish button is clicked. It clears the stored promote event, marks the
     * current promote id as closed for the home page, removes the promote tag, and then asks for
     * camera permissions.
     */
    public void createDynamic() {
        //删除promote小标签
        SpDataManager.removePromoteEvent();

        // A promote counts only when the view model holds one with a non-empty id; that same flag
        // later tells the camera whether this is a promote publish.
        boolean hasPromote = vm.promoteInfo.getValue() != null && !TextUtils.isEmpty(vm.promoteInfo.getValue().getPromoteId());
        if (hasPromote) {
            SpDataManager.setPromoteVisible(vm.promoteInfo.getValue().getPromoteId(), "home", false);
        }
        // Passing null forces addFloat to false inside refreshFloatBtn, so the tag view and its
        // draw listener are removed.
        refreshFloatBtn(null);
        getMedia(hasPromote);
    }

    private void handlePendingPage() {
        // Only values starting with http are opened. H5 links get the session token appended as a
        // query parameter. The static field is cleared before the activity starts, so the same
        // page is not opened twice.
        if (!TextUtils.isEmpty(AppApplication.homePendingPage) && AppApplication.homePendingPage.startsWith("http")) {
            Intent intent = new Intent(this, NewWebViewActivity.class);
            intent.putExtra("intent_WEB_URL", APPUtil.isH5Link(AppApplication.homePendingPage) ? AppApplication.homePendingPage + "?userToken=" + SpDataManager.getToken() : AppApplication.homePendingPage);
            AppApplication.homePendingPage = null;
            APPUtil.startAcivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.setSilence(true);
        // Shows the red clickable failure pill only when every queued task is settled and at least
        // one failed; see hasUploadFailedAndCompleted.
        if (hasUploadFailedAndCompleted()) {
            imgState.setImageResource(R.drawable.icond02);
            tvState.setText("发布失败，点击查看");
            imgNext.setVisibility(View.VISIBLE);
            llPublishState.setClickable(true);
            llPublishState.setVisibility(View.VISIBLE);
            llPublishState.setBackgroundResource(R.drawable.bg_dd3a3a_r50);
        }

        // Polled on every resume, so the unread badge and floating view refresh after returning
        // from other screens.
        vm.getMessage();
        vm.getFloatActivity();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Result of an upload handled by the view model: true saves the resources, shows success
        // for 3 s and drops the task from the queue; false marks the task with state 2 and keeps
        // it. Either way the current task is cleared, and the next one starts 2 s later.
        vm.publishLD.observe(this, aBoolean -> {
            if (aBoolean) {
                if (dynamicFragment != null) {
                    dynamicFragment.refreshServer();
                }
                // Must run before publish is nulled below, since it reads the task's preview list.
                saveUploadedResources();
                updatePublishState(1);
                new RxTimer().timer(3 * 1000, number -> {
                    if (llPublishState != null) {
                        llPublishState.setVisibility(View.GONE);
                    }
                });
                //上传成功后删除
                PublishHelpUtil.getInstance().removePublishWrapper(publish);
                vm.getUploadedResource();
            } else {
                updatePublishState(2);
                publish.setState(2);
                PublishHelpUtil.getInstance().updatePublishWrapper(publish);
            }
            publish = null;
            LogWriter.writeLog("管理上传任务", "开始下一条任务");
            // The 2 s delay lets the success or failure pill show before the next task's progress
            // events overwrite it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startUpload();
                }
            }, 2000);
        });

        // Sums the unread counts of every item, e.g. counts 2, 0 and 5 give 7; the same total
        // drives the tab dot and the launcher icon badge, and a null list counts as 0.
        vm.messageLD.observe(this, activityMessageItems -> {
            int unReadMessageCount = 0;
            if (activityMessageItems != null) {
                for (int i = 0; i < activityMessageItems.size(); i++) {
                    unReadMessageCount += activityMessageItems.get(i).getUnReadCount();
                }
            }
            updateBottomMessageIcon(unReadMessageCount == 0, position);
            ShortcutBadger.applyCount(this, unReadMessageCount);
        });
        // A null item removes the floating view; a non-null one adds it, and addFloatView returns
        // early if a view with the "home" tag already exists.
        vm.floatItem.observe(this, item -> {
            if (item == null) {
                removeFloatView();
            } else {
                addFloatView(item);
            }
        });

        vm.popUpWindow.observe(this, popUpWindow -> {
            if (popUpWindow != null) {
                AdDialog.showAd(getSupportFragmentManager(), popUpWindow);
            }
        });

        // Each emission builds a new update popup. Choice "0" stops any running download and
        // stores the version id as skipped; "1" binds the download service on first use, or
        // restarts the download if the service exists but is idle.
        vm.appVersionLD.observe(this, appVersion -> {
            //需要强制更新
            boolean isMustUpdate = appVersion.forceUpdate();
            updatePopView = new PopupUpdateView(HomeActivity.this);
            updatePopView.setData(appVersion);
            updatePopView.setOnClick(data -> {
                if (data.equals("0")) {
                    if (!ObjectUtils.isEmpty(downloadService))
                        downloadService.stopDownload();
                    //忽略这个版本
                    SpDataManager.setCheckVersion(appVersion.getVersionId());
                } else if (data.equals("1")) {
                    if (ObjectUtils.isEmpty(downloadService)) {
                        bindService(appVersion.getDownloadUrl());
                    } else if (!downloadService.downloading) {
                        downloadService.downloadApk(appVersion.getDownloadUrl());
                    }
                }
            });
            // For a forced update, back and outside taps no longer dismiss the popup, so the user
            // must choose an action.
            new XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(!isMustUpdate)
                    .dismissOnTouchOutside(!isMustUpdate)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {
                        }

                        @Override
                        public void onShow(BasePopupView popupView) {
                        }

                        @Override
                        public void beforeShow(BasePopupView popupView) {
                            Log.e("tag", "beforeShow，" + "在每次show之前都会执行，可以用来进行多次的数据更新。");
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                        }

                        @Override
                        public boolean onBackPressed(BasePopupView popupView) {
                            return true;
                        }
                    })
                    .asCustom(updatePopView)
                    .show();
        });

        // On a successful join, the feed switches to the joined circle and the push target and
        // join target are cleared so the join is not retried. The stored mini-program event is
        // removed even when the fragment or target is missing.
        vm.joinCircleLD.observe(this, result -> {
            if (result) {
                ToastUtil.showToastCenter("加入成功");
                if (dynamicFragment != null && addTargetCircle != null && !TextUtils.isEmpty(addTargetCircle.getCircleId())) {
                    dynamicFragment.handleDrawerProxy(addTargetCircle);

                    pushEvent = null;
                    addTargetCircle = null;
                }
                SpDataManager.removeWxAppEvent();
            }
        });

        vm.showGuide.observe(this, show -> guideView.setVisibility(show ? View.VISIBLE : View.GONE));

        // Stores the promote info as JSON so launchData can rebuild the tag later. The visibility
        // flag is rewritten as true only when it is already true, so a promote the user has closed
        // stays hidden. A null info removes the stored event.
        vm.promoteInfo.observe(this, promoteInfo -> {
            if (promoteInfo != null) {
                SpDataManager.setPromoteEvent(new Gson().toJson(promoteInfo));
                if (!TextUtils.isEmpty(promoteInfo.getPromoteId()) && SpDataManager.getPromoteVisible(promoteInfo.getPromoteId(), "home")) {
                    SpDataManager.setPromoteVisible(promoteInfo.getPromoteId(), "home", true);
                }
            } else {
                SpDataManager.removePromoteEvent();
            }
        });
    }

    /**
     * The promote tag view placed above the publish button, and the draw listener that keeps it
     * aligned; refreshFloatBtn removes both together.
     */
    private View viewAnchor;
    private ViewTreeObserver.OnDrawListener anchorScrollListener;

    /**
     * Shows, updates or removes the promote tag. It is shown only for a promote whose circle is in
     * the drawer list and which has not been closed on the home page; otherwise the stored promote
     * event is removed and any existing tag and listener are taken off.
     */
    private void refreshFloatBtn(PublishPromoteResponse.PromoteInfo promoteInfo) {
        ViewGroup view = findViewById(android.R.id.content);
        viewAnchor = view.findViewById(R.id.rl_promote_tag);
        // An existing tag is found by id under the content root, so repeated calls update one tag
        // instead of adding another.
        boolean isAdded = viewAnchor != null;
        // Requires a non-empty circle id and a loaded, non-empty drawer list; the loop below then
        // narrows this to circles the user actually has, e.g. promote circle "c9" against drawer
        // circles "c1" and "c2" gives false.
        boolean addFloat = promoteInfo != null && !TextUtils.isEmpty(promoteInfo.getCircleId()) && drawerListAdapter != null && !drawerListAdapter.getData().isEmpty();
        if (addFloat) {
            boolean contain = false;
            for (Circle circle : drawerListAdapter.getData()) {
                if (promoteInfo.getCircleId().equals(circle.getCircleId())) {
                    contain = true;
                    break;
                }
            }
            addFloat = contain;
        }
        //检查是否手动关闭了
        if (vm.promoteInfo.getValue() != null && !TextUtils.isEmpty(vm.promoteInfo.getValue().getPromoteId())) {
            addFloat &= SpDataManager.getPromoteVisible(vm.promoteInfo.getValue().getPromoteId(), "home");
        }

        if (addFloat) {
            if (!isAdded) {
                viewAnchor = LayoutInflater.from(this).inflate(R.layout.item_promote_home_tag, null);
                viewAnchor.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.addView(viewAnchor);
                //处理悬浮标签
                viewAnchor.post(new Runnable() {
                    @Override
                    public void run() {
                        anchorRect = new Rect();
                        dbPublish.post(new Runnable() {
                            @Override
                            public void run() {
                                dbPublish.getGlobalVisibleRect(anchorRect);
                                // Puts the tag's right part over the button, e.g. button left 900
                                // px, tag width 400 px and 58 dp = 174 px at density 3 give x =
                                // 674; the tag sits directly above the button's top.
                                int mankeX = anchorRect.left - viewAnchor.getMeasuredWidth() + ConvertUtils.dp2px(58);
                                int mankeY = anchorRect.top - viewAnchor.getMeasuredHeight();
                                viewAnchor.setY(mankeY);
                                viewAnchor.setX(mankeX);
                                // Runs on every draw of the button's view tree, so the tag follows
                                // the button while it is dragged; it does nothing while
                                // isOnScreenSide is true.
                                anchorScrollListener = new ViewTreeObserver.OnDrawListener() {
                                    @Override
                                    public void onDraw() {
                                        if (isOnScreenSide) {
                                            return;
                                        }
                                        ImageView imgTop = viewAnchor.findViewById(R.id.img_promote_top);
                                        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) imgTop.getLayoutParams();
                                        int xx, yy;
                                        dbPublish.getGlobalVisibleRect(anchorRect);
                                        yy = anchorRect.top - viewAnchor.getMeasuredHeight();
                                        // When the button is close enough to the left edge that
                                        // the tag would run off screen, e.g. left 30 px with a 400
                                        // px tag, the tag starts at the button instead (30 − 2 dp)
                                        // and its pointer image moves to the start side with a 24
                                        // dp start margin.
                                        if (anchorRect.left <= viewAnchor.getMeasuredWidth()) {
                                            xx = anchorRect.left - ConvertUtils.dp2px(2);
                                            boolean isLeft = mLayoutParams != null && mLayoutParams.gravity == Gravity.START;
                                            if (!isLeft && mLayoutParams != null) {
                                                mLayoutParams.gravity = Gravity.START;
                                                mLayoutParams.setMarginEnd(0);
                                                mLayoutParams.setMarginStart(ConvertUtils.dp2px(24));
                                                imgTop.setLayoutParams(mLayoutParams);
                                            }
                                        } else {
                                            // Otherwise the normal offset is used, and the pointer
                                            // moves back to the end side, but only if it was on
                                            // the start side, to avoid resetting layout params on
                                            // every draw.
                                            xx = anchorRect.left - viewAnchor.getMeasuredWidth() + ConvertUtils.dp2px(58);
                                            boolean isLeft = mLayoutParams != null && mLayoutParams.gravity == Gravity.START;
                                            if (isLeft && mLayoutParams != null) {
                                                mLayoutParams.gravity = Gravity.END;
                                                mLayoutParams.setMarginEnd(ConvertUtils.dp2px(24));
                                                mLayoutParams.setMarginStart(0);
                                                imgTop.setLayoutParams(mLayoutParams);
                                            }
                                        }

                                        viewAnchor.setY(yy);
                                        viewAnchor.setX(xx);
                                    }
                                };
                                dbPublish.getViewTreeObserver().addOnDrawListener(anchorScrollListener);
                            }
                        });
                    }
                });
            }
            // Runs for both new and existing tags, so a changed promote text replaces the old one;
            // empty content clears the text.
            TextView tv_content = viewAnchor.findViewById(R.id.tv_content);
            if (!TextUtils.isEmpty(promoteInfo.getContent())) {
                tv_content.setText(promoteInfo.getContent());
            } else {
                tv_content.setText("");
            }
        } else {
            SpDataManager.removePromoteEvent();
            if (isAdded) {
                if (anchorScrollListener != null) {
                    dbPublish.getViewTreeObserver().removeOnDrawListener(anchorScrollListener);
                }
                view.removeView(viewAnchor);
            }
        }
    }

    /**
     * Passes the URL as an extra and remembers whether binding succeeded; the connection callback
     * then wires up the progress listener.
     */
    public void bindService(String downloadUrl) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_url", downloadUrl);
        isBindService = bindService(intent, conn, BIND_AUTO_CREATE);
    }

    private Rect anchorRect;

    /**
     * Creates the single activity float tagged "home" unless one already exists. Its image is at
     * least 60 dp on each side, e.g. a configured 40×90 becomes 60×90 dp. It can be dragged only
     * inside a border inset from the screen edges, and clicks open the jump link with user id,
     * nickname and token appended.
     */
    private void addFloatView(final FloatResponse.FloatItem floatItem) {
        FrameLayout rlMark = null;
        View view = EasyFloat.getFloatView("home");
        if (view != null) {
            return;
        }
        ImageView imageView = new ImageView(this);
        rlMark = new FrameLayout(this);
        rlMark.addView(imageView, new FrameLayout.LayoutParams(SizeUtils.dp2px(Math.max(floatItem.getConfigurationData().getWide(), 60)), SizeUtils.dp2px(Math.max(floatItem.getConfigurationData().getHeight(), 60))));
        EasyFloat.with(this)
                .setLayout(rlMark, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HomeActivity.this, NewWebViewActivity.class);
                                // The query string is built at click time, so it uses the user and
                                // token stored at that moment.
                                intent.putExtra("intent_WEB_URL", floatItem.getConfigurationData().getJumpLink() + "?userId=" + SpDataManager.getUser().getUserId() + "&userName=" + SpDataManager.getUser().getNickName() + "&userToken=" + SpDataManager.getToken());
                                APPUtil.startAcivity(intent);
                            }
                        });
                        Glide.with(HomeActivity.this).load(floatItem.getConfigurationData().getImageUrl()).placeholder(R.drawable.imagert).into(imageView);//请求图片
                    }
                })
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setDragEnable(true)
                .setGravity(Gravity.END | Gravity.BOTTOM, -SizeUtils.dp2px(10), -ScreenUtils.getScreenHeight() / 4)
                .setBorder(SizeUtils.dp2px(10), SizeUtils.dp2px(56), ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10), ScreenUtils.getScreenHeight() - SizeUtils.dp2px(86))
                .setMatchParent(false, false)
                .setAnimator(null)
                .setTag("home")
                .show();
        // The float shows on whatever tab is current, so it is hidden right away unless the feed
        // tab is active.
        if (position != 0) {
            EasyFloat.hide("home");
        }
    }

    private void removeFloatView() {
        EasyFloat.dismiss("home");
    }

    /**
     * Called from hideFragment on every tab switch; maybeShowFloatView brings it back only when
     * the feed tab is shown.
     */
    private void maybeHideFloatView() {
        if (EasyFloat.isShow("home")) {
            EasyFloat.hide("home");
        }
    }

    private void maybeShowFloatView() {
        View view = EasyFloat.getFloatView("home");
        if (view != null) {
            EasyFloat.show("home");
        }
    }

    /**
     * Records each local media path of the finished task as an uploaded resource. The map is keyed
     * by path, so the same file appearing twice counts once, and preview items without a media
     * item are skipped.
     */
    private void saveUploadedResources() {
        if (publish == null) {
            return;
        }
        List<PreviewBean> previewBeanList = publish.getPreviewBeanList();
        if (ObjectUtils.isEmpty(previewBeanList)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < previewBeanList.size(); i++) {
            Item item = previewBeanList.get(i).getItem();
            if (item != null) {
                map.put(item.path, "资源id");
            }
        }
        PublishHelpUtil.getInstance().addUploadedResources(map);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> lis = getSupportFragmentManager().getFragments();
        for (int i = 0; i < lis.size(); i++) {
            lis.get(i).onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1002) {
            downloadService.checkP();
        }
    }

    private float lastSpeed;

    /**
     * Delivered on the main thread by EventBus. Types 0, 1 and 2 mirror upload progress, success
     * and failure on the status pill; the other types refresh the feed or profile, start uploads,
     * hide the pill or switch the feed's circle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == 0) {//正在发布
            updatePublishState(0);
            float percent = event.getPercent();
            // A zero percent shows a fixed zero text; otherwise, e.g. 12.345 at 1.5 gives "12.35%
            // 1.50MBps", rounded to two decimals in the device locale.
            if (percent == 0) {
                tvState.setText("上传中0.0%  " + "0.00MBps");
            } else {
                tvState.setText(String.format(Locale.getDefault(), "发布中%.2f%%  %.2fMBps", event.getPercent(), event.getNetSpeed()));
                lastSpeed = event.getNetSpeed();
            }
        } else if (event.getType() == 1) {//发布成功
            // The 2 s timer hides the pill and then scrolls the feed to the top, reloads it and
            // reloads the profile data, each only if that fragment has been created.
            updatePublishState(1);
            vm.getUploadedResource();
            new RxTimer().timer(2 * 1000, number -> {
                if (llPublishState != null) {
                    llPublishState.setVisibility(View.GONE);
                }
                if (dynamicFragment != null) {
                    dynamicFragment.setScrollToTop(true);
                    dynamicFragment.refreshServer();
                }
                if (mineFragment != null) {
                    mineFragment.getMinePageData();
                }
            });
        } else if (event.getType() == 2) {//发布失败
            // The failed task is stored with state 2 so hasUploadFailedAndCompleted can count it,
            // and the queue moves on to the next task at once, without a delay.
            updatePublishState(2);
            publish = event.getPublish();
            publish.setState(2);
            PublishHelpUtil.getInstance().updatePublishWrapper(publish);
            publish = null;
            startUpload();
        } else if (event.getType() == 3) {
            if (dynamicFragment != null) {
                dynamicFragment.setScrollToTop(true);
                dynamicFragment.refreshServer();
            }
            if (mineFragment != null) {
                mineFragment.getMinePageData();
            }
        } else if (event.getType() == 4) {
            uploadType = event.getUploadType();
            startUpload();
        } else if (event.getType() == 1001) {
            llPublishState.setVisibility(View.GONE);
        } else if (event.getType() == 102) {
            // Hides the pill only once the stored queue is empty or missing.
            List<Publish> publishList = PublishHelpUtil.getInstance().getPublishWrapperList();
            if (ObjectUtils.isEmpty(publishList)) {
                llPublishState.setVisibility(View.GONE);
            }
        } else if (event.getType() == 1011) {
            if (dynamicFragment != null) {
                Circle circle = new Circle();
                circle.setCircleId("");
                circle.setName("全部动态");
                dynamicFragment.handleDrawerProxy(circle);
            }
        }
    }

    /**
     * True only when at least one task has state 2 and none has state -1, e.g. states 2 and 1 give
     * true, 2 and -1 give false, and an empty queue gives false.
     */
    public boolean hasUploadFailedAndCompleted() {
        //至少有一项发布失败，并且没有状态为 -1 的任务
        boolean noPending = true;
        boolean hasFailed = false;

        List<Publish> publishList = PublishHelpUtil.getInstance().getPublishWrapperList();
        if (ObjectUtils.isNotEmpty(publishList)) {
            for (int i = 0; i < publishList.size(); i++) {
                if (publishList.get(i).getState().intValue() == -1) {
                    noPending = false;
                }

                if (publishList.get(i).getState().intValue() == 2) {
                    hasFailed = true;
                }
            }
        }

        return hasFailed && noPending;
    }

    /**
     * State 0 is the only case that makes the pill visible; states 1 and 2 restyle a pill that is
     * already showing. Only state 1 sets its own text, and only state 2 makes the pill clickable,
     * which opens the pending-publish list. Any other value changes nothing.
     */
    private void updatePublishState(int publishState) {
        switch (publishState) {
            case 0:
                imgState.setImageResource(R.drawable.up);
                llPublishState.setBackgroundResource(R.drawable.bg_5bb654_r50);
                llPublishState.setVisibility(View.VISIBLE);
                llPublishState.setClickable(false);
                imgNext.setVisibility(View.GONE);
                break;
            case 1:
                imgState.setImageResource(R.drawable.iconr1);
                llPublishState.setBackgroundResource(R.drawable.bg_5bb654_r50);
                imgNext.setVisibility(View.GONE);
                llPublishState.setClickable(false);
                tvState.setText("发布成功");
                break;
            case 2:
                imgState.setImageResource(R.drawable.icond02);
                llPublishState.setBackgroundResource(R.drawable.bg_dd3a3a_r50);
                tvState.setText("发布失败，点击查看");
                imgNext.setVisibility(View.VISIBLE);
                llPublishState.setClickable(true);
                break;
        }
    }

    /**
     * 启动上传任务
     */

    public void startUpload() {
        // Every route that ends a task calls this again, so the task manager works through the
        // queue one task at a time.
        PublishTaskManager.getInstance().startTask();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        Jzvd.setSilence(false);
    }

    public void updateBottomMessageIcon(boolean noUnreadMessage, int position) {
        mCustomTabView.updateNewsTab(noUnreadMessage, position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            if (grantResults[0] == 0) {
                downloadService.installApp();
            } else {
                ToastUtil.showToastCenter("安装权限获取失败！");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存实例状态
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment topF = FragmentUtils.getTopShow(getSupportFragmentManager());
        boolean isDynamicFragment = topF instanceof DynamicFragment;
        if (keyCode == KeyEvent.KEYCODE_BACK && isDynamicFragment && drawerScheduler != null) {
            drawerScheduler.enableDrawer();
            drawerScheduler.openDrawer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public ProductFragment getProductFragment() {
        return productFragment;
    }


    @Override
    public void onTabSelected(View v, boolean fromUser, int position) {
        onTabItemSelected(fromUser, position);
    }

    /**
     * A pending push tab index in 0..4 overrides the requested position, e.g. a tap on 1 while
     * index 2 is pending opens tab 2. Positions 0, 1 and 2 map to feed, messages and profile; any
     * other position only updates the field. The push tab is then consumed.
     */
    private void onTabItemSelected(boolean fromUser, int position) {
        if (pushEvent != null && pushEvent.getTab() != null && pushEvent.getTab().getIndex() >= 0 && pushEvent.getTab().getIndex() <= 4) {
            position = pushEvent.getTab().getIndex();
        }
        this.position = position;
        switch (position) {
            case 0:
                initFragment1(fromUser);
                break;
            case 1:
                initFragment2();
                break;
            case 2:
                initFragment4();
                break;
        }
        nextPushEvent();
    }

    /**
     * Clearing the tab after one use lets later tab changes follow the user instead of the push.
     */
    private void nextPushEvent() {
        if (pushEvent == null) {
            return;
        }
        pushEvent.setTab(this, null);
    }

    /**
     * The selected-upload holder is cleared before the camera opens, so that selection starts
     * empty.
     */
    private void getMedia(boolean hasPromote) {
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT)
                .subscribe(granted -> {
                    if (granted) { // 已获取权限
                        DataHolder.getInstance().setData("data_selected_upload", null);
                        startPublish(hasPromote);
                    } else {
                        ToastUtil.showToastCenter("请开启相机权限");
                    }
                });
    }

    /**
     * The drawer's current circle, when its id is non-empty, is copied into a new Circle stored
     * under "publish_circle" as the publish target. The camera is set to 25 fps, a video bit rate
     * of 3 × 1024 × 1024 = 3,145,728 and output in the external pictures folder.
     */
    private void startPublish(boolean isRemote) {
        Circle selectedCircle = drawerListAdapter != null ? drawerListAdapter.getSelectedCircle() : null;
        if (selectedCircle != null && !TextUtils.isEmpty(selectedCircle.getCircleId())) {
            Circle circle = new Circle();
            circle.setCircleId(selectedCircle.getCircleId());
            circle.setName(selectedCircle.getCircleName());
            circle.setCircleName(selectedCircle.getCircleName());
            DataHolder.getInstance().setData("publish_circle", circle);
        }
        VibrateUtils.vibrate(100);
        SimpleCameraX cameraX = SimpleCameraX.of();
        cameraX.isAutoRotation(true);
        cameraX.isRemote(isRemote);
        cameraX.setCameraMode(0);
        cameraX.setVideoFrameRate(25);
        cameraX.setImageEngine(new CameraImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).centerCrop().into(imageView);
            }
        });
        cameraX.setVideoBitRate(3 * 1024 * 1024);
        cameraX.isDisplayRecordChangeTime(true);
        cameraX.isManualFocusCameraPreview(false);
        cameraX.isZoomCameraPreview(false);
        cameraX.setOutputPathDir(PathUtils.getExternalPicturesPath());
        cameraX.setPermissionDeniedListener(null);
        cameraX.setPermissionDescriptionListener(null);
        cameraX.setImageEngine(new CameraImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).into(imageView);
            }
        });
        // The second argument is the request code used when the camera screen is started.
        cameraX.start(this, 100000);
    }


    /**
     * Shows the feed tab. For a push-driven switch, a circle id in the push content selects that
     * circle; otherwise an add-circle id records a circle to join. The first call creates the
     * fragment and attaches the drawer listener, and later calls re-select a circle or retry the
     * join.
     */
    private void initFragment1(boolean fromUser) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Circle pushTargetCircle = null;
        if (!fromUser && pushEvent != null && pushEvent.getTab() != null && pushEvent.getTab().getContent() != null) {
            if (!TextUtils.isEmpty(pushEvent.getTab().getContent().getCircleId())) {
                pushTargetCircle = new Circle();
                pushTargetCircle.setCircleId(pushEvent.getTab().getContent().getCircleId());
                pushTargetCircle.setCircleName(pushEvent.getTab().getContent().getCircleName());
            } else {
                //APP邀请或加入家族圈，记录待加入的家族圈
                if (!TextUtils.isEmpty(pushEvent.getTab().getContent().getAddCircleId())) {
                    addTargetCircle = new Circle();
                    addTargetCircle.setCircleId(pushEvent.getTab().getContent().getAddCircleId());
                }
            }
        }
        // launchData can run many times: the first call builds the adapter and picks the push or
        // default circle, later calls only refresh the list; the join check and promote restore
        // run every time.
        if (dynamicFragment == null) {
            dynamicFragment = DynamicFragment.newInstance(from);
            Circle finalPushTargetCircle = pushTargetCircle;
            // The listener captures this call's push target, so only the first launchData can jump
            // to it; later push targets go through the else branch below.
            drawerScheduler.attachOwner(dynamicFragment.getDrawerOwnerProxy(), new DrawerLayoutProxy.DrawerProxyListener<List<Circle>, Circle>() {
                @Override
                public void launchData(List<Circle> circles, Circle defaultCircle) {
                    if (drawerListAdapter == null) {
                        rvDrawerList.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
                        drawerListAdapter = new DrawerListAdapter(circles, defaultCircle);
                        drawerListAdapter.setChildItemClick(new DrawerListAdapter.ChildItemClick() {
                            @Override
                            public void onChildItemClick(Circle circle) {
                                dynamicFragment.handleDrawerProxy(circle);
                                drawerScheduler.disableDrawer();
                            }
                        });
                        rvDrawerList.setAdapter(drawerListAdapter);
                        // 进入应用显示默认家庭圈信息

                        if (finalPushTargetCircle != null && checkCircle(circles, finalPushTargetCircle)) {
                            // 推送指定的家族圈
                            rvDrawerList.post(new Runnable() {
                                @Override
                                public void run() {
                                    dynamicFragment.handleDrawerProxy(finalPushTargetCircle);
                                }
                            });
                        } else {
                            rvDrawerList.post(new Runnable() {
                                @Override
                                public void run() {
                                    dynamicFragment.handleDrawerProxy(defaultCircle);
                                }
                            });
                        }
                    } else {
                        // 刷新列表内容
                        drawerListAdapter.setNewData(circles, defaultCircle);
                    }


                    // A join is requested only when the target circle is not already in the user's
                    // list, e.g. joining "c3" while the list holds "c1" and "c3" sends nothing.
                    if (addTargetCircle != null && !TextUtils.isEmpty(addTargetCircle.getCircleId())) {
                        boolean isJoined = false;
                        for (Circle circle : circles) {
                            if (addTargetCircle.getCircleId().equals(circle.getCircleId())) {
                                isJoined = true;
                                break;
                            }
                        }
                        if (!isJoined) {
                            // read now: a join answered meanwhile clears addTargetCircle
                            String addCircleId = addTargetCircle.getCircleId();
                            rvDrawerList.post(new Runnable() {
                                @Override
                                public void run() {
                                    vm.joinCircle(addCircleId, user.getUserId());
                                }
                            });
                        }
                    }

                    // Rebuilds the promote tag from the stored event, now that the drawer list
                    // exists to check its circle against.
                    String promoteEventStr = SpDataManager.getPromoteEvent();
                    if (!TextUtils.isEmpty(promoteEventStr)) {
                        PublishPromoteResponse.PromoteInfo promoteInfo = new Gson().fromJson(promoteEventStr, PublishPromoteResponse.PromoteInfo.class);
                        refreshFloatBtn(promoteInfo);
                    }
                }
            });
            ft.add(R.id.home_container, dynamicFragment);
        } else {
            // An existing feed fragment brings the drawer back, since the other tabs disable it.
            drawerScheduler.enableDrawer();

            // A tap on the tab re-applies the selected circle, or the first circle when none is
            // selected and the list is not empty; nothing is posted before the adapter exists.
            if (fromUser) {
                if (drawerListAdapter != null) {
                    Circle selectedCircle = drawerListAdapter.getSelectedCircle();
                    if (selectedCircle == null) {
                        if (!drawerListAdapter.getData().isEmpty()) {
                            rvDrawerList.post(new Runnable() {
                                @Override
                                public void run() {
                                    dynamicFragment.handleDrawerProxy(drawerListAdapter.getData().get(0));
                                }
                            });

                        }
                    } else {
                        rvDrawerList.post(new Runnable() {
                            @Override
                            public void run() {
                                dynamicFragment.handleDrawerProxy(selectedCircle);
                            }
                        });
                    }
                }
            } else if (pushTargetCircle != null && drawerListAdapter != null && checkCircle(drawerListAdapter.getData(), pushTargetCircle)) {
                Circle finalPushTargetCircle1 = pushTargetCircle;
                rvDrawerList.post(new Runnable() {
                    @Override
                    public void run() {
                        dynamicFragment.handleDrawerProxy(finalPushTargetCircle1);
                    }
                });
            } else {
                // When there is no push target, a pending join is retried, here reading
                // addTargetCircle inside the posted runnable.
                if (drawerListAdapter != null && addTargetCircle != null && !TextUtils.isEmpty(addTargetCircle.getCircleId())) {
                    boolean isJoined = false;
                    List<Circle> circles = drawerListAdapter.getData();
                    for (Circle circle : drawerListAdapter.getData()) {
                        if (addTargetCircle.getCircleId().equals(circle.getCircleId())) {
                            isJoined = true;
                            break;
                        }
                    }
                    if (!isJoined) {
                        rvDrawerList.post(new Runnable() {
                            @Override
                            public void run() {
                                vm.joinCircle(addTargetCircle.getCircleId(), user.getUserId());
                            }
                        });
                    }
                }
            }
        }
        // Hiding every tab, including the floating view, before showing the feed leaves exactly
        // one fragment visible; the float is then shown again only for the feed tab.
        hideFragment(ft);
        ft.show(dynamicFragment);
        ft.commit();
        maybeShowFloatView();
    }

    /**
     * Returns on the first circle with the same id and copies its name onto the argument; an empty
     * list gives false.
     */
    public boolean checkCircle(List<Circle> circles, Circle pushEventCircle) {
        for (int i = 0; i < circles.size(); i++) {
            if (pushEventCircle.getCircleId().equals(circles.get(i).getCircleId())) {
                pushEventCircle.setName(circles.get(i).getName());
                return true;
            }
        }
        return false;
    }


    /**
     * The drawer belongs to the feed tab, so every other tab disables it before its fragment is
     * shown.
     */
    private void initFragment2() {
        drawerScheduler.disableDrawer();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (messageFragment == null) {
            messageFragment = MessageFragment.newInstance(from);
            ft.add(R.id.home_container, messageFragment);
        }
        hideFragment(ft);
        ft.show(messageFragment);
        ft.commit();
    }


    /**
     * Same create-once, hide-others, show pattern as the other tabs, for the circle list fragment.
     */
    private void initFragment3() {
        drawerScheduler.disableDrawer();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (familyAlbumFragment == null) {
            familyAlbumFragment = CircleListFragment.newInstance(from);
            ft.add(R.id.home_container, familyAlbumFragment);
        }
        hideFragment(ft);
        ft.show(familyAlbumFragment);
        ft.commit();
    }

    private void initFragment4() {
        drawerScheduler.disableDrawer();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance(from);
            ft.add(R.id.home_container, mineFragment);
        }
        hideFragment(ft);
        ft.show(mineFragment);
        ft.commit();
    }

    /**
     * Hides whichever tab fragments exist within the caller's transaction; the caller must still
     * show one fragment and commit.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (dynamicFragment != null) {
            transaction.hide(dynamicFragment);
        }

        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }

        if (familyAlbumFragment != null) {
            transaction.hide(familyAlbumFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

        maybeHideFloatView();
    }

    /**
     * Set from the intent or stored event, read by tab selection and the feed setup, and cleared
     * by a successful join; its tab part is nulled after each selection.
     */
    private PushEvent pushEvent;
    /**
     * A circle to join, taken from push content; cleared after a successful join so the join is
     * not requested again.
     */
    private Circle addTargetCircle = null;
    /**
     * Intent extra keys: HOME_TAB_POSITION carries a tab index for onNewIntent, and PUSH_BODY
     * carries a PushEvent as JSON.
     */
    public static final String HOME_TAB_POSITION = "HOME_TAB_POSITION";
    public static final String PUSH_BODY = "push_body";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime so upload events also arrive while another
        // screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Leaving the home screen closes every other activity and removes the floating view.
        ActivityUtils.finishAllActivities();
        EasyFloat.dismiss("home");
    }

    private boolean isCircleChange = false;
    /**
     * Read by the promote tag's draw listener; while true the tag keeps its current position.
     */
    private boolean isOnScreenSide = false;

}

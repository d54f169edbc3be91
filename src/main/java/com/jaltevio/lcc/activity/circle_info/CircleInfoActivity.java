/*
 * Shows one circle's content in a three-column sectioned grid, with tabs selected by index for
 * resources and for persons or subjects, plus batch actions on selected resources. The data path
 * starts when refresh() asks the view model for circle details and the float configuration. The
 * circleLD observer stores the circle and issues the request for the current tab, and the list
 * observers then hand FamilyBean sections to HotelEntityAdapter. The selection mode flag
 * (isOrdering) and checkedSet are shared state: updateMore toggles the mode, and delete, share,
 * copy and download read the set. The EventBus subscription, registered in onCreate and
 * unregistered in onDestroy, drives the publish-progress banner and some reloads.
 */
package com.jaltevio.lcc.activity.circle_info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.SectionHelper.adapter.HotelEntityAdapter;
import com.jaltevio.lcc.SectionHelper.adapter.SectionedSpanSizeLookup;
import com.jaltevio.lcc.activity.choose_copy_circle.ChooseCopyCircleActivity;
import com.jaltevio.lcc.activity.circle_manage.CircleManageActivity;
import com.jaltevio.lcc.activity.creat_child_circle.CreatChildCircleActivity;
import com.jaltevio.lcc.activity.dynamic_info.FloatResponse;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.person_detail.IsDuplicateResponse;
import com.jaltevio.lcc.activity.person_detail.PersonDetailActivity;
import com.jaltevio.lcc.activity.person_subject.PersonSubjectActivity;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.resource_info.ResourceInfoActivity;
import com.jaltevio.lcc.activity.same_name.SameNameActivity;
import com.jaltevio.lcc.activity.set_subject.SetSubjectActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.rule.UserTypeHelper;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupCreatePersonSuccessView;
import com.jaltevio.lcc.view.popup.PopupDelConfirm;
import com.jaltevio.lcc.view.popup.PopupDelPerpsonView;
import com.jaltevio.lcc.view.popup.PopupDuplicatView;
import com.jaltevio.lcc.view.popup.PopupEditView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.jaltevio.lcc.view.popup.PopupInviteView;
import com.jaltevio.lcc.view.popup.PopupMatchPersonView;
import com.jaltevio.lcc.view.popup.PopupPlusView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HotelEntityAdapter.ChildItemClick, so the adapter reports child, long, header, name
 * and menu clicks back here. vm is the CircleInfoVM supplied by AgentVMActivity.
 */
public class CircleInfoActivity extends AgentVMActivity<CircleInfoVM> implements HotelEntityAdapter.ChildItemClick {
    /**
     * Upload entry point. It is hidden while selection mode is on and when the loaded circle has
     * isHistory == 1.
     */
    @BindView(R.id.btnUpload)
    FrameLayout btnUpload;
    /**
     * Bar of batch actions (share, copy, delete, download). It is visible only while updateMore
     * has selection mode switched on.
     */
    @BindView(R.id.bottom_fl)
    LinearLayout bottom_fl;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.select_all_tv)
    TextView select_all_tv;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.collect_iv)
    ImageView collect_iv;
    @BindView(R.id.empty_iv)
    ImageView empty_iv;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    @BindView(R.id.sure_ll)
    LinearLayout sure_ll;
    @BindView(R.id.download_ll)
    LinearLayout download_ll;
    @BindView(R.id.set_iv)
    ImageView set_iv;
    /**
     * Header overlay whose background switches between transparent and white when the list scrolls
     * past 180 px.
     */
    @BindView(R.id.top_ll)
    ConstraintLayout top_ll;
    private static long lastClickTime = 0;
    private static final long DOUBLE_TIME = 1000;
    /**
     * circleId comes from the intent or falls back to the circle held under "data_circle". action
     * equal to "openUpload" makes the first circle load open the publish screen.
     */
    private String circleId, action;
    @BindView(R.id.empty_ll)
    LinearLayout empty_ll;
    @BindView(R.id.unlook_ll)
    LinearLayout unlook_ll;
    @BindView(R.id.unOpen_ll)
    LinearLayout unOpen_ll;
    @BindView(R.id.choose_iv)
    ImageView choose_iv;
    @BindView(R.id.selected_fl)
    FrameLayout selected_fl;
    /**
     * When true, every onResume reloads the whole screen. This class only reads the flag and never
     * sets it.
     */
    public static boolean needLoad;
    @BindView(R.id.open_ed)
    EditText open_ed;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private HotelEntityAdapter mAdapter;
    /**
     * Selection mode flag, flipped only by updateMore. While it is true, onChildItemClick and the
     * header edit icon do nothing, so taps only check or uncheck items.
     */
    private boolean isOrdering = false;
    /**
     * Resource ids the user has selected, filled by onCheckedChanged and by select-all. It is
     * emptied after share, download, cancel and a successful delete; copy reads it in
     * onActivityResult.
     */
    private Set<String> checkedSet = new HashSet<>();
    /**
     * Null until circleLD first emits. Most click handlers and load-more dereference it, so they
     * rely on the circle info having arrived.
     */
    public Circle circle;
    @BindView(R.id.selected_tv)
    TextView selected_tv;

    @BindView(R.id.sharell)
    LinearLayout sharell;
    @BindView(R.id.copyll)
    LinearLayout copyll;
    @BindView(R.id.deletell)
    LinearLayout deletell;
    @BindView(R.id.cancelClear_tv)
    TextView cancelClear_tv;
    private List<FamilyBean> familyBeans;
    public String orderBy = "0";
    /**
     * Tab selector, only read in this class. Values 0 and 1 request resource lists (resourceType
     * "" and "1"); any other value loads persons or subjects.
     */
    public Integer index = 0;
    /**
     * selectLeft1 and selectLeft2 choose orderBy "0" when true and "2" when false for tabs 0 and
     * 1. selectLeft3 chooses the person list over subjects on the persons tab.
     */
    public boolean selectLeft1 = true;
    public boolean selectLeft2 = true;
    public boolean selectLeft3 = true;
    /**
     * scrolled remembers which header style is shown, so colors change only when the 180 px line
     * is crossed. showNoBind switches queryType from "2" to "4". selectAll marks the select-all
     * state.
     */
    public Boolean scrolled = false, showNoBind = false, selectAll = false;
    public static final String SUBJECT_ID = "subjectId";
    private String subjectId;
    /**
     * Request codes matched in onActivityResult, alongside the literal codes 120, 121, 1001 and
     * 1005.
     */
    public static final int REQUEST_CHANGE_PERSON = 130;
    public static final int REQUEST_CHOOSE_COPY = 131;
    public static final int REQUEST_CREAT_CHILD = 132;
    @BindView(R.id.llPublishState)
    LinearLayout llPublishState;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.imgState)
    ImageView imgState;
    @BindView(R.id.imgNext)
    ImageView imgNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_info;
    }


    private final int space = ConvertUtils.dp2px(2);

    /**
     * Reads the launch extras, wires the header, grid, refresh and load-more listeners and the
     * status bar, then starts the first load through refresh().
     */
    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        Intent intent = getIntent();
        circleId = intent.getStringExtra("circleId");
        action = intent.getStringExtra("action");
        subjectId = intent.getStringExtra(SUBJECT_ID);
        fromWeb = intent.getBooleanExtra(CircleInfoActivity.FROM_WEB_MODE, false);
        // With no circleId extra and no held circle, the method returns here, so no listeners,
        // adapter or load are set up for this instance.
        if (TextUtils.isEmpty(circleId)) {
            Circle circle1 = (Circle) DataHolder.getInstance().getData("data_circle");
            if (ObjectUtils.isEmpty(circle1)) {
                return;
            } else {
                circleId = circle1.getCircleId();
            }
        }
        // The screen starts outside selection mode: batch bar hidden, upload button shown.
        bottom_fl.setVisibility(View.GONE);
        btnUpload.setVisibility(View.VISIBLE);
        // The collect icon is offered only to users whose type is TEACHER.
        if (UserTypeHelper.getInstance().getUserType() == UserTypeHelper.UserTypeEnum.TEACHER) {
            collect_iv.setVisibility(View.VISIBLE);
        } else {
            collect_iv.setVisibility(View.GONE);
        }
        // When opened from the web, back goes to HomeActivity instead of finishing, matching
        // onBackPressed.
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fromWeb) {
                        ActivityUtils.startActivity(HomeActivity.class);
                    } else {
                        finish();
                    }

                }
            });
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Offset is measured in pixels from the list top. For example, offsets 200 and
                // then 250 switch to the white header once, because the scrolled flag blocks a
                // repeat; dropping to 100 switches back once.
                if (recyclerView.computeVerticalScrollOffset() > 180) {
                    // 如果滑动到那个设定的位置，那么你就做你想做的事情。
                    if (!scrolled) {
                        top_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        setAndroidNativeLightStatusBar(CircleInfoActivity.this, true);
                        btnBack.setImageResource(R.drawable.iconi);
                    }
                    scrolled = true;
                } else {
                    if (scrolled) {
                        top_ll.setBackgroundColor(Color.parseColor("#00ffffff"));
                        setAndroidNativeLightStatusBar(CircleInfoActivity.this, false);
                        btnBack.setImageResource(R.drawable.icon0026);
                    }
                    scrolled = false;
                }
            }
        });
        // The settings icon is ignored during select-all, so the manage screen can't open with a
        // full selection pending.
        set_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAll) {
                    return;
                }
                toManage();
            }
        });
        mAdapter = new HotelEntityAdapter(this);
        mAdapter.setmRecyclerView(recyclerView);
        // Three columns, with span size per position delegated to SectionedSpanSizeLookup over the
        // same adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);
        // All animation durations are zero and change animations are off, so the frequent
        // notifyDataSetChanged calls during selection redraw immediately.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);


        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setChildItemClick(this);

        // Pull-to-refresh drops the unbound filter and reloads from the circle info, which then
        // re-requests the current tab.
        refresh.setOnRefreshListener(layout -> {
            showNoBind = false;
            refresh();
        });

        // Load-more sets refresh to false so the view model treats the next result as another
        // page. The arguments repeat the circleLD observer's choice exactly, so pages match the
        // first query. For index 2 and above nothing is requested.
        refresh.setOnLoadMoreListener(layout -> {
            vm.setRefresh(false);
            if (index == 0) {
                if (showNoBind) {
                    vm.getResourceList(circle.getCircleId(), selectLeft1 ? "0" : "2",
                            "4", "");
                } else {
                    vm.getResourceList(circle.getCircleId(), selectLeft1 ? "0" : "2",
                            "2", "");
                }
            } else if (index == 1) {
                if (showNoBind) {
                    vm.getResourceList(circle.getCircleId(), selectLeft2 ? "0" : "2",
                            "4", "1");
                } else {
                    vm.getResourceList(circle.getCircleId(), selectLeft2 ? "0" : "2",
                            "2", "1");
                }
            }
        });
        // Lets the window draw a fully transparent status bar so the header image shows through
        // under it.
        Window window = CircleInfoActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#00000000"));

        // Gives the adapter an empty list before the first response arrives.
        ArrayList<FamilyBean> msg = new ArrayList<>();
        mAdapter.setData(msg);
        refresh();
        setAndroidNativeLightStatusBar(CircleInfoActivity.this, false);

    }


    /**
     * Rename flow for a person whose name is not shared by a group. The placeholder entry with the
     * fixed creation label is skipped. Candidates shown in the popup exclude empty names, that
     * label and unclassified persons. Choosing an already selected candidate renames at once;
     * otherwise the name is checked for duplicates first. Every successful path ends by reloading
     * the person list.
     */
    private void modifyPerson(PersonBean pb) {
        if (!StringUtil.isEmpty(pb.getName()) && pb.getName().equals("手动创建")) {
            return;
        }

        List<PersonBean> temp = new ArrayList<>();
        // Reads the last emitted person list from the view model; the popup candidates come from
        // it, not from the adapter.
        List<PersonBean> orginList = vm.personListLD.getValue();
        for (PersonBean personBean : orginList) {
            if (!StringUtil.isEmpty(personBean.getName()) && !personBean.getName().equals("手动创建")) {
                temp.add(personBean);
            }

        }

        List<PersonBean> result = new ArrayList<>();
        for (PersonBean personBean : temp
        ) {
            if (!personBean.getUnclassified()) {
                result.add(personBean);
            }
        }

        PopupMatchPersonView popupMatchPersonView = new PopupMatchPersonView(this);
        popupMatchPersonView.setData(result, pb.getName());
        popupMatchPersonView.setOnItemClick(pb1 -> {
            // A candidate marked selected is renamed directly with modifyPersonName, using the
            // tapped person's id and the chosen name.
            if (pb1.getSelect()) {
                JSONObject person = new JSONObject();
                person.put("circleId", circle.getCircleId());
                person.put("personId", pb.getPersonId());
                person.put("name", pb1.getName());

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("person", person);
                vm.getLoading().setValue(true);
                RetrofitManager.getApiService().
                        modifyPersonName(jsonObject).
                        compose(new CommonTransformer<>()).
                        subscribe(new BaseObserver(new OnBaseCallback() {
                            @Override
                            public void success(String data) {
                                vm.getLoading().setValue(false);
                                ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                ToastUtil.showToastCenter("命名成功");
                                vm.getPersonList(circle.getCircleId());
                            }

                            @Override
                            public void error(ApiException ex) {
                                vm.getLoading().setValue(false);
                            }
                        }));
            } else {
                // Otherwise the server is asked whether the new name clashes within this circle
                // for this person id.
                JSONObject request = new JSONObject();
                request.put("circleId", circle.getCircleId());
                request.put("name", pb1.getName());
                request.put("personId", pb.getPersonId());

                vm.getLoading().setValue(true);
                RetrofitManager.getApiService().
                        checkNameIsDuplicate(request).
                        compose(new CommonTransformer<>()).
                        subscribe(new BaseObserver(new OnBaseCallback() {
                            @Override
                            public void success(String data) {
                                vm.getLoading().setValue(false);
                                IsDuplicateResponse response = GsonUtils.parserJsonToObject(data, IsDuplicateResponse.class);
                                // On a clash, the duplicate popup offers two paths. "merge" sends
                                // duplicatePersonId and the existing person's name. "creat" asks
                                // for confirmation and then uses the server's suggested reName.
                                if (response.isDuplicate()) {
                                    PopupDuplicatView popupDuplicatView = new PopupDuplicatView(CircleInfoActivity.this);
                                    popupDuplicatView.setData(response.getPersons());
                                    popupDuplicatView.setOnItemClick((pb2, s) -> {
                                        if (s.equals("merge")) {
                                            // Merge needs a person chosen in the popup; without
                                            // one only a prompt toast is shown and nothing is
                                            // sent.
                                            if (pb2 != null) {
                                                JSONObject person = new JSONObject();
                                                person.put("circleId", circle.getCircleId());
                                                person.put("personId", pb.getPersonId());
                                                person.put("duplicatePersonId", pb2.getPersonId());
                                                person.put("name", pb2.getName());

                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("person", person);
                                                vm.getLoading().setValue(true);
                                                RetrofitManager.getApiService().
                                                        modifyPersonName(jsonObject).
                                                        compose(new CommonTransformer<>()).
                                                        subscribe(new BaseObserver(new OnBaseCallback() {
                                                            @Override
                                                            public void success(String data) {
                                                                vm.getLoading().setValue(false);
                                                                ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                                                ToastUtil.showToastCenter("命名成功");
                                                                vm.getPersonList(circle.getCircleId());
                                                            }

                                                            @Override
                                                            public void error(ApiException ex) {
                                                                vm.getLoading().setValue(false);
                                                            }
                                                        }));

                                            } else {
                                                ToastUtil.showToastCenter("请选择人物头像");
                                            }
                                        } else if (s.equals("creat")) {
                                            PopupConfirmView popupConfirmView = new PopupConfirmView(CircleInfoActivity.this);
                                            popupConfirmView.setTitle("命名重复");
                                            popupConfirmView.setHint("您的名称将被默认改为 " + (response.getReName()));
                                            popupConfirmView.setOnClick(() -> {
                                                JSONObject jsonPerson = new JSONObject();
                                                jsonPerson.put("circleId", circle.getCircleId());
                                                jsonPerson.put("personId", pb.getPersonId());
                                                jsonPerson.put("name", response.getReName());

                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("person", jsonPerson);
                                                vm.getLoading().setValue(true);
                                                RetrofitManager.getApiService().
                                                        modifyPersonName(jsonObject).
                                                        compose(new CommonTransformer<>()).
                                                        subscribe(new BaseObserver(new OnBaseCallback() {
                                                            @Override
                                                            public void success(String data) {
                                                                vm.getLoading().setValue(false);
                                                                ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                                                ToastUtil.showToastCenter("命名成功");
                                                                vm.getPersonList(circle.getCircleId());
                                                            }

                                                            @Override
                                                            public void error(ApiException ex) {
                                                                vm.getLoading().setValue(false);
                                                            }
                                                        }));
                                            });
                                            new XPopup.Builder(CircleInfoActivity.this).isDestroyOnDismiss(true).asCustom(popupConfirmView).show();
                                        }
                                    });
                                    new XPopup.Builder(CircleInfoActivity.this)
                                            .asCustom(popupDuplicatView)
                                            .show();
                                } else {
                                    ToastUtil.showToastCenter("命名成功");
                                    vm.getPersonList(circle.getCircleId());
                                }
                            }

                            @Override
                            public void error(ApiException ex) {
                                vm.getLoading().setValue(false);
                            }
                        }));
            }
        });
        // Slides up from the bottom without a shadow or drag, and stays in place when the keyboard
        // opens.
        new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.TranslateFromBottom) //显示和隐藏的动画
                .hasShadowBg(false)
                .enableDrag(false)
                .moveUpToKeyboard(false) //是否移动到软键盘上面
                .asCustom(popupMatchPersonView)
                .show();

    }

    /**
     * Toggles selection mode and returns the screen to the matching look. Entering it turns the
     * status bar orange, shows the selection header and batch bar, hides upload and reserves 60 dp
     * of bottom padding (density 3 gives 180 px). Leaving it reverses each step. The method does
     * not touch checkedSet; callers clear it where needed. notifyDataSetChanged redraws every cell
     * in the new mode.
     */
    public void updateMore() {
        if ((isOrdering = !isOrdering)) {

            Window window = CircleInfoActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FF8900"));
            selected_fl.setVisibility(View.VISIBLE);
            bottom_fl.setVisibility(View.VISIBLE);
            btnUpload.setVisibility(View.GONE);
            refresh.setPadding(0, 0, 0, (int) (60 * ScreenUtils.getScreenDensity()));
        } else {

            Window window = CircleInfoActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
            selected_fl.setVisibility(View.GONE);
            bottom_fl.setVisibility(View.GONE);
            btnUpload.setVisibility(View.VISIBLE);
            refresh.setPadding(0, 0, 0, 0);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Shown after the create flow returns RESULT_OK for request 121.
     */
    private void showPopup() {
        PopupCreatePersonSuccessView popupCreatePersonSuccessView = new PopupCreatePersonSuccessView(CircleInfoActivity.this);
        new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(popupCreatePersonSuccessView).show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needLoad) {
            refresh();
        }
    }

    /**
     * Hands the current circle to CircleManageActivity under "data_circle", the same key initViews
     * falls back to.
     */
    public void toManage() {

        DataHolder.getInstance().setData("data_circle", circle);
        APPUtil.startAcivity(new Intent(CircleInfoActivity.this, CircleManageActivity.class));
    }

    /**
     * Builds an invite share link through WxShareUtil. Managers first choose a card type r; roleId
     * is "1" only when r is "1". Non-managers always send roleId "0" and joinCardType 0.
     */
    private void inviteMember() {
        if (circle.isManager()) {
            PopupInviteView popupInviteView = new PopupInviteView(CircleInfoActivity.this);
            popupInviteView.setIsManager(circle.isManager());
            popupInviteView.setOnItemClick(r -> {

                JSONObject request = new JSONObject();
                request.put("type", 9);
                request.put("returnType", 0);
                if (r.equals("1")) {
                    request.put("roleId", "1");
                } else {
                    request.put("roleId", "0");
                }

                request.put("circleId", circle.getCircleId());
                request.put("joinCardType", r);

                WxShareUtil.getInstance().setLinkType(0).getH5Page(request);
            });
            new XPopup.Builder(CircleInfoActivity.this).asCustom(popupInviteView).show();
        } else {
            JSONObject request = new JSONObject();
            request.put("type", 9);
            request.put("returnType", 0);
            request.put("roleId", "0");

            request.put("circleId", circle.getCircleId());
            request.put("joinCardType", 0);

            WxShareUtil.getInstance().setLinkType(0).getH5Page(request);
        }
    }


    /**
     * Opens the web album for this circle, passing the stored user token and circle id as query
     * parameters.
     */
    public void goAlbum() {
        Intent intent1 = new Intent(CircleInfoActivity.this, NewWebViewActivity.class);
        intent1.putExtra("intent_WEB_URL", "https://album.app.example/#/wap/amiao/album/index?userToken=" + SpDataManager
                .getToken() + "&circleId=" + circle.getCircleId());
        APPUtil.startAcivity(intent1);
    }

    /**
     * Single handler for all bound buttons, dispatched by comparing the view with the bound
     * fields.
     */
    @OnClick({R.id.btnUpload, R.id.choose_iv, R.id.deletell, R.id.sharell, R.id.copyll, R.id.download_ll, R.id.cancelClear_tv, R.id.sure_ll, R.id.select_all_tv, R.id.collect_iv})
    public void btnClick(View view) {
        if (view == btnUpload) {
            PopupPlusView popupPlusView = new PopupPlusView(CircleInfoActivity.this);
            // Plus-menu choices: "1" opens the media picker, "2" opens the invite web page, "3"
            // runs inviteMember.
            popupPlusView.setOnItemClick(s -> {
                if (s.equals("1")) getMedia();
                else if (s.equals("2")) {
                    Intent intent1 = new Intent(CircleInfoActivity.this, NewWebViewActivity.class);
                    // The parent circle name is appended only when the circle has one, so
                    // top-level circles send no empty parameter.
                    if (StringUtils.isEmpty(circle.getParentCircleName())) {
                        intent1.putExtra("intent_WEB_URL", "https://pages.app.example/h5/#/pages/group/invate/index/index?userToken=" + SpDataManager
                                .getToken() + "&userName=" + SpDataManager.getUser().getNickName() + "&circleId=" + circle.getCircleId() +
                                "&circleName=" + circle.getName());
                    } else {
                        intent1.putExtra("intent_WEB_URL", "https://pages.app.example/h5/#/pages/group/invate/index/index?userToken=" + SpDataManager
                                .getToken() + "&userName=" + SpDataManager.getUser().getNickName() + "&circleId=" + circle.getCircleId() +
                                "&circleName=" + circle.getName() + "&parentCircleName=" + circle.getParentCircleName());
                    }
                    APPUtil.startAcivity(intent1);
                } else if (s.equals("3")) {
                    inviteMember();
                }
            });
            new XPopup.Builder(CircleInfoActivity.this).isDestroyOnDismiss(true).asCustom(popupPlusView).show();
        } else if (view == collect_iv) {
            Intent intent1 = new Intent(CircleInfoActivity.this, NewWebViewActivity.class);
            if (StringUtils.isEmpty(circle.getParentCircleName())) {
                intent1.putExtra("intent_WEB_URL", "https://pages.app.example/h5/#/pages/group/invate/index/index?userToken=" + SpDataManager
                        .getToken() + "&userName=" + SpDataManager.getUser().getNickName() + "&circleId=" + circle.getCircleId() +
                        "&circleName=" + circle.getName());
            } else {
                intent1.putExtra("intent_WEB_URL", "https://pages.app.example/h5/#/pages/group/invate/index/index?userToken=" + SpDataManager
                        .getToken() + "&userName=" + SpDataManager.getUser().getNickName() + "&circleId=" + circle.getCircleId() +
                        "&circleName=" + circle.getName() + "&parentCircleName=" + circle.getParentCircleName());
            }
            APPUtil.startAcivity(intent1);
        } else if (view == deletell) {
            // Only managers may delete; others get a hint and selection mode is left unchanged.
            if (!circle.isManager()) {
                PopupHintView popupHintView = new PopupHintView(CircleInfoActivity.this);
                popupHintView.setHint("非管理员不可进行此操作");
                new XPopup.Builder(CircleInfoActivity.this).asCustom(popupHintView).show();
                return;
            }
            // Leaves selection mode before sending. checkedSet is cleared only when delResLD
            // reports success, so a failed delete keeps the ids.
            updateMore();
            if (ObjectUtils.isEmpty(circle.getCircleId()) || ObjectUtils.isEmpty(checkedSet)) {
                return;
            }
            vm.delResource(circle.getCircleId(), checkedSet);
        } else if (view == sharell) {
            PopupShare popupShare = new PopupShare(CircleInfoActivity.this);
            // The chosen share scene s goes to WxShareUtil together with the selected ids, copied
            // into a list for the JSON request.
            popupShare.setOnItemClick(s -> {


                JSONObject request = new JSONObject();
                request.put("circleId", circle.getCircleId());
                List<String> check = new ArrayList<>(checkedSet);
                request.put("resourceIds", check);
                WxShareUtil.getInstance().setLinkType(0).setScene(s).creatShare(request);
                checkedSet.clear();
            });
            new XPopup.Builder(CircleInfoActivity.this).isDestroyOnDismiss(true)
                    .setPopupCallback(new SimpleCallback() {

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            // Dismissing the share popup without choosing also empties the
                            // selection.
                            checkedSet.clear();
                        }

                    })
                    .asCustom(popupShare).show();
            // Selection mode ends right after the popup opens. The set itself survives until a
            // scene is picked or the popup is dismissed.
            updateMore();
        } else if (view == copyll) {
            // Copy needs at least one selected resource. The target circle comes back through
            // REQUEST_CHOOSE_COPY, and the set stays until then.
            if (checkedSet.size() > 0) {
                APPUtil.startActivityForResult(CircleInfoActivity.this, new Intent(CircleInfoActivity.this, ChooseCopyCircleActivity.class),
                        REQUEST_CHOOSE_COPY);
            } else {
                ToastUtil.showToastCenter("请选择要备份的资源");
            }
        } else if (view == download_ll) {
            // Only resources already loaded in the view model can be downloaded. Each selected one
            // is downloaded with its own type.
            for (Resource resource :
                    vm.getResources()) {
                if (checkedSet.contains(resource.getResourceId())) {
                    WxShareUtil.getInstance().setContext(CircleInfoActivity.this).setResUrl(resource.getUrl()).download(resource.getType());
                }
            }
            checkedSet.clear();
            updateMore();
        } else if (view == (cancelClear_tv)) {
            selectAll = false;
            checkedSet.clear();
            Drawable drawable = getResources().getDrawable(R.drawable.icon0068n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            select_all_tv.setCompoundDrawables(drawable, null, null, null);
            updateMore();
        } else if (view == sure_ll) {
            // The service opening code is trimmed; a blank code stops here with a prompt.
            if (StringUtil.isEmpty(open_ed.getText().toString().trim())) {
                ToastUtil.showToastCenter("请输入智能相册开通码");
                return;
            }
            vm.openService(circle.getCircleId(), open_ed.getText().toString().trim());
        } else if (view == select_all_tv) {
            // Select-all always starts from an empty set. Turning it on adds the ids of every
            // loaded resource, so pages not yet loaded are not included.
            selectAll = !selectAll;
            checkedSet.clear();
            if (selectAll) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon0068m);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                select_all_tv.setCompoundDrawables(drawable, null, null, null);
                for (Resource resource :
                        vm.getResources()) {
                    checkedSet.add(resource.getResourceId());
                }
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon0068n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                select_all_tv.setCompoundDrawables(drawable, null, null, null);
            }
            mAdapter.notifyDataSetChanged();
        } else if (view == choose_iv) {
            // Enters selection mode only; it is ignored during select-all and does nothing if the
            // mode is already on.
            if (selectAll) {
                return;
            }
            if (!getOrdering()) {
                updateMore();
            }
        }
    }

    /**
     * Central reload. It skips work if the refresh view is not bound, scrolls to the top, and
     * marks the next list result as a first page. It then requests the circle info, whose observer
     * issues the tab query, and the float configuration.
     */
    public void refresh() {
        if (ObjectUtils.isEmpty(refresh)) return;
        recyclerView.scrollToPosition(0);
        vm.setRefresh(true);
        vm.getCircleInfo(circleId);
        vm.getFloat();


    }

    /**
     * Results by request code: 1005 finishes when resultCode is 2005. 1001 is ignored. 120 reloads
     * subjects, 130 reloads persons, and 121 refreshes and shows the success popup, each only on
     * RESULT_OK. 131 copies on resultCode 101, and 132 refreshes whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005) {
            if (resultCode == 2005) {
                finish();
            }
        } else if (requestCode != 1001) {
            if (requestCode == 120) {

                if (resultCode == RESULT_OK) {
                    //更新分组信息
                    vm.getSubjects(circle.getCircleId());
                }
            } else if (requestCode == REQUEST_CHANGE_PERSON) {
                if (resultCode == RESULT_OK) {
                    vm.getPersonList(circle.getCircleId());
                }
            } else if (requestCode == 121) {
                if (resultCode == RESULT_OK) {
                    //通知刷新
                    refresh();
                    showPopup();
                }
            } else if (requestCode == REQUEST_CHOOSE_COPY) {
                if (resultCode == 101) {
                    String name = data.getStringExtra("name");
                    // This local circleId is the copy target from the result and shadows the
                    // field. The source is circle.getCircleId().
                    String circleId = data.getStringExtra("circleId");
                    if (!StringUtils.isEmpty(circleId)) {
                        List<String> ids = new ArrayList<>();
                        for (Resource resource :
                                vm.getResources()) {
                            if (checkedSet.contains(resource.getResourceId())) {
                                // The copy request sends the dynamic ids of the selected
                                // resources, not their resource ids.
                                ids.add(resource.getDynamicId());
                            }
                        }
                        vm.copyResource(circleId, circle.getCircleId(), ids);
                        updateMore();
                    }
                }

            } else if (requestCode == REQUEST_CREAT_CHILD) {
                refresh();
            }
        }

    }

    /**
     * Intent extra that marks a launch from the web and changes back handling.
     */
    public static final String FROM_WEB_MODE = "from_web_mode";
    private boolean fromWeb = false;

    /**
     * From the web, back opens home on tab 0 instead of popping this screen.
     */
    @Override
    public void onBackPressed() {
        if (fromWeb) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("HOME_TAB_POSITION", 0);
            ActivityUtils.startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds every view-model stream to the UI. Observers run with the activity lifecycle, so views
     * are bound when they fire.
     */
    @Override
    protected void subscribe() {
        super.subscribe();
        // Stops both the refresh and the load-more spinners, then enables load-more according to
        // the emitted value.
        vm.enableLoadMore.observe(this, aBoolean -> {
            if (refresh != null) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                refresh.setEnableLoadMore(aBoolean);
            }

        });

        // Each circle emission stores the circle, updates permissions UI and requests the current
        // tab's data.
        vm.circleLD.observe(this, circle -> {
            this.circle = circle;
            // actionDone limits the "openUpload" jump to the first emission, so later refreshes
            // don't reopen the publish screen.
            if ("openUpload".equals(action) && !actionDone) {
                DataHolder.getInstance().setData("publish_circle", circle);
                DataHolder.getInstance().setData("data_selected_upload", null);
                ActivityUtils.startActivity(NewOriginPublishActivity.class);
                actionDone = true;
            }

            if (circle.getIsHistory() != 1) {
                btnUpload.setVisibility(View.VISIBLE);
            } else {
                btnUpload.setVisibility(View.GONE);
            }

            // Managers see download and delete. Others see download unless restrictDownload equals
            // 1, and never see delete.
            if (circle.isManager()) {
                download_ll.setVisibility(View.VISIBLE);
                deletell.setVisibility(View.VISIBLE);
            } else {
                if (ObjectUtils.isEmpty(circle.getRestrictDownload()) || circle.getRestrictDownload() != 1) {
                    download_ll.setVisibility(View.VISIBLE);
                    deletell.setVisibility(View.GONE);
                } else {
                    download_ll.setVisibility(View.GONE);
                    deletell.setVisibility(View.GONE);
                }
            }
            mAdapter.setCircle(circle);
            if (index == 0) {
                refresh.setEnableLoadMore(true);
                if (showNoBind) {
                    vm.getResourceList(circle.getCircleId(), selectLeft1 ? "0" : "2",
                            "4", "");
                } else {
                    vm.getResourceList(circle.getCircleId(), selectLeft1 ? "0" : "2",
                            "2", "");
                }
            } else if (index == 1) {
                refresh.setEnableLoadMore(true);
                if (showNoBind) {
                    vm.getResourceList(circle.getCircleId(), selectLeft2 ? "0" : "2",
                            "4", "1");
                } else {
                    vm.getResourceList(circle.getCircleId(), selectLeft2 ? "0" : "2",
                            "2", "1");
                }
            } else {
                refresh.setEnableLoadMore(false);
                if (circle.isFaceRecognition() == 1) {
                    if (selectLeft3) {
                        vm.getPersonList(circle.getCircleId());
                    } else {
                        vm.getSubjects(circle.getCircleId());
                    }

                }
            }

        });

        vm.circleNotExist.observe(this, aBoolean -> {
            if (aBoolean) {
                finish();
            }
        });

        // A new resource list always clears the select-all state and icon, since the loaded items
        // changed.
        vm.familyBeanListLD.observe(this, familyBeans -> {

            refresh.finishRefresh();
            refresh.finishLoadMore();
            selectAll = false;
            Drawable drawable = getResources().getDrawable(R.drawable.icon0068n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            select_all_tv.setCompoundDrawables(drawable, null, null, null);
            mAdapter.setData(familyBeans);

            // The empty state applies only to resource tabs. With items, 75 dp bottom padding
            // keeps the last row clear of the bottom controls.
            if (index <= 1) {
                if (familyBeans.size() == 0) {
                    recyclerView.setPadding(0, 0, 0, 0);
                    empty_ll.setVisibility(View.VISIBLE);
                    if (index == 0) {
                        empty_iv.setImageResource(R.drawable.iconb03);
                        empty_tv.setText("添加该圈子的第一张照片吧~");
                    } else {
                        empty_iv.setImageResource(R.drawable.iconb04);
                        empty_tv.setText("添加该圈子的第一个视频吧~");
                    }
                } else {
                    recyclerView.setPadding(0, 0, 0, SizeUtils.dp2px(75));
                    empty_ll.setVisibility(View.GONE);
                }
            }

        });
        // A successful delete empties the selection; on failure the ids stay.
        vm.delResLD.observe(this, aBoolean -> {
            if (aBoolean) {
                checkedSet.clear();
            }
        });

        // Whatever the create result, the person list is reloaded.
        vm.createPersonStatus.observe(this, aBoolean -> {
            if (!aBoolean) {
                ToastUtil.showToastCenter("创建失败");
            } else {
                ToastUtil.showToastCenter("创建成功");
            }
            vm.getPersonList(circle.getCircleId());
        });

        // The whole person list becomes one section of type "3" with a fresh random uuid, rather
        // than one section per person.
        vm.personListLD.observe(this, personBeans -> {
            refresh.finishRefresh();
            refresh.finishLoadMore();

            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            FamilyBean familyBean = new FamilyBean();
            familyBean.setUuid(uuid);
            familyBean.setType("3");
            familyBean.setPersons(personBeans);

            List<FamilyBean> familyBeans = new ArrayList<>();
            familyBeans.add(familyBean);
            mAdapter.setData(familyBeans);

            if (index == 2) {
                if (personBeans.size() == 0) {
                    empty_ll.setVisibility(View.VISIBLE);
                    mAdapter.goneAIll();
                    empty_iv.setImageResource(R.drawable.iconc03);
                    empty_tv.setText("上传人物照片，生成你的第一本电子相册吧～");
                } else {
                    empty_ll.setVisibility(View.GONE);
                }
                // When the view model's seeall is false, the unlook panel replaces the empty
                // state. Its height is 400 or 100 times the density truncated to int, so density
                // 2.75 gives 2 and 800 px.
                if (!vm.seeall) {
                    empty_ll.setVisibility(View.GONE);
                    unlook_ll.setVisibility(View.VISIBLE);

                    if (personBeans.size() == 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) unlook_ll.getLayoutParams();
                        params.height = 400 * ((int) ScreenUtils.getScreenDensity());
                        unlook_ll.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) unlook_ll.getLayoutParams();
                        params.height = 100 * ((int) ScreenUtils.getScreenDensity());
                        unlook_ll.setLayoutParams(params);
                    }
                } else {
                    unlook_ll.setVisibility(View.GONE);
                }
            }


        });
        // Each subject becomes its own type "4" section. A trailing section with subjectId "edit"
        // is appended, and onHeaderItemViewClick treats it as the edit button.
        vm.subjectListLD.observe(this, subjectBeans -> {
            List<FamilyBean> familyBeansList = new ArrayList<>();
            for (int i = 0; i < subjectBeans.size(); i++) {
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                FamilyBean familyBean = new FamilyBean();
                familyBean.setUuid(uuid);
                familyBean.setType("4");
                familyBean.setSubject(subjectBeans.get(i));
                familyBeansList.add(familyBean);
            }
            //加编辑按钮
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            FamilyBean familyBean = new FamilyBean();
            familyBean.setUuid(uuid);
            familyBean.setType("4");
            Subject subject = new Subject();
            subject.setSubjectId("edit");
            familyBean.setSubject(subject);
            familyBeansList.add(familyBean);

            mAdapter.setData(familyBeansList);
            refresh.finishRefresh();
            refresh.finishLoadMore();
        });

        // Answer to getDynamicInfo from a header edit tap. The dynamic is flagged as batch and
        // handed to the publish screen for modification.
        vm.dynamicLD.observe(this, dynamic -> {
            dynamic.setBatch(true);
            DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamic);
            APPUtil.startAcivity(new Intent(this, NewOriginPublishActivity.class));
        });


        // On success the local circle is marked face-recognition enabled. If the persons tab is
        // showing, the locked panel hides and persons or subjects load right away.
        vm.openServiceLD.observe(this, aBoolean -> {
            if (aBoolean) {
                circle.setFaceRecognition(1);
                PopupHintView popupHintView = new PopupHintView(CircleInfoActivity.this);
                popupHintView.setTitle("开通成功");
                popupHintView.setHint("恭喜您已成功开通发现功能,可通过人脸识别自动生成电子相册");
                popupHintView.setKnow("好的");
                new XPopup.Builder(CircleInfoActivity.this).isDestroyOnDismiss(true).asCustom(popupHintView).show();
                if (index == 2) {
                    unOpen_ll.setVisibility(View.GONE);
                    if (selectLeft3) {
                        vm.getPersonList(circle.getCircleId());
                    } else {
                        vm.getSubjects(circle.getCircleId());
                    }
                }
            }
        });
        vm.createdCircleLD.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String container) {
                refresh();
            }
        });
        // A null float item removes the floating view; otherwise one is added.
        vm.floatItem.observe(this, new Observer<FloatResponse.FloatItem>() {
            @Override
            public void onChanged(FloatResponse.FloatItem floatItem) {
                if (floatItem == null) {
                    removeFloatView();
                } else {
                    addFloatView(floatItem);
                }
            }
        });
    }

    /**
     * The tag must match the one set in addFloatView.
     */
    private void removeFloatView() {
        EasyFloat.dismiss("circleInfo");
    }

    /**
     * Adds a draggable floating image limited to this activity. Each side is at least 60 dp, so a
     * configured width of 40 gives 60 dp and 80 gives 80 dp.
     */
    private void addFloatView(FloatResponse.FloatItem floatItem) {

        // Only one float per tag exists, so repeated refreshes don't stack views.
        if (EasyFloat.getFloatView("circleInfo") != null) {
            return;
        }
        ImageView imageView = new ImageView(this);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(SizeUtils.dp2px(Math.max(floatItem.getConfigurationData().getWide(), 60)),
                SizeUtils.dp2px(Math.max(floatItem.getConfigurationData().getHeight(), 60))));
        EasyFloat.with(this)
                .setLayout(frameLayout, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {//给View控件设置相应事件

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent act_web = new Intent(CircleInfoActivity.this, NewWebViewActivity.class);
                                // The jump link gets user id, nickname and token appended after a
                                // "?" added here.
                                act_web.putExtra("intent_WEB_URL", floatItem.getConfigurationData().getJumpLink()
                                        + "?userId=" + SpDataManager.getUser().getUserId()
                                        + "&userName=" + SpDataManager.getUser().getNickName()
                                        + "&userToken=" + SpDataManager.getToken());
                                APPUtil.startAcivity(act_web);

                            }
                        });
                        Glide.with(CircleInfoActivity.this)
                                .load(floatItem.getConfigurationData().getImageUrl())
                                .placeholder(R.drawable.imagert)
                                .into(imageView);
                    }
                })
// 设置浮窗显示类型，只在当前Activity显示
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setDragEnable(true)
                .setGravity(Gravity.END | Gravity.BOTTOM, -SizeUtils.dp2px(10), -(ScreenUtils.getScreenHeight() / 4))
                .setBorder(SizeUtils.dp2px(10), SizeUtils.dp2px(56), ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10), ScreenUtils.getScreenHeight() - SizeUtils.dp2px(86))
                .setMatchParent(false, false)
                .setAnimator(null)
                .setTag("circleInfo")
                .show();

    }

    /**
     * Asks for storage, camera, vibrate and flashlight together; RxPermissions emits true only
     * when all are granted. The circle goes through DataHolder and any earlier upload selection is
     * cleared before the picker opens.
     */
    private void getMedia() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE,
                Manifest.permission.FLASHLIGHT
        ).subscribe(b -> {
            if (b) {
                DataHolder.getInstance().setData("publish_circle", circle);
                DataHolder.getInstance().setData("data_selected_upload", null);
                Bundle bundle = new Bundle();
                bundle.putString(SUBJECT_ID, subjectId);
                bundle.putBoolean("CIRCLE_PUBLISH_MODE", true);
                MediaSelectorHelper.chooseUploadMedia(CircleInfoActivity.this, true, bundle);
            } else {
                ToastUtil.showToastCenter("请开启相册权限");
            }
        });
    }

    /**
     * Registering here and unregistering in onDestroy keeps onMessageEvent active for the whole
     * activity life.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//订阅

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Ignored in selection mode and for negative indexes. On resource tabs it opens the viewer
     * with the tapped position, the last id and the same order and query values used for the list,
     * so the viewer can keep paging. On the persons tab it either starts creating a person, opens
     * the same-name group, or opens the person detail.
     */
    @Override
    public void onChildItemClick(int headerIndex, int childIndex) {
        if (isOrdering || headerIndex < 0 || childIndex < 0) {
            return;
        }

        if (index == 0 || index == 1) {
            Resource resource = mAdapter.allTagList.get(headerIndex).getResources().get(childIndex);
            Intent intent = new Intent(CircleInfoActivity.this, ResourceInfoActivity.class);
            intent.putExtra("intentPOSITION", vm.getResPos(resource));
            intent.putExtra("intentlastid", vm.getLastId());
            if (index == 0) {
                intent.putExtra("intentORDERBY", selectLeft1 ? "0" : "2");
                intent.putExtra("intentresourceType", "");
                if (showNoBind) {
                    intent.putExtra("intentqueryType", "4");
                } else {
                    intent.putExtra("intentqueryType", "2");
                }
            } else if (index == 1) {
                intent.putExtra("intentORDERBY", selectLeft2 ? "0" : "2");
                intent.putExtra("intentresourceType", "1");
                if (showNoBind) {
                    intent.putExtra("intentqueryType", "4");
                } else {
                    intent.putExtra("intentqueryType", "2");
                }
            }
            // The viewer receives the full loaded resource list through DataHolder, not through
            // the intent.
            DataHolder.getInstance().setData("data_resource_list", vm.getResources());
            APPUtil.startAcivity(intent);
        } else if (index == 2) {
            PersonBean pb = mAdapter.allTagList.get(headerIndex).getPersons().get(childIndex);
            if (!StringUtil.isEmpty(pb.getPersonId()) && pb.getPersonId().equals("create")) {
                createPerson();
            } else {
                // A name shared by more than one person in the view model's groups opens
                // SameNameActivity. A header entry copied from the group's first member is put in
                // front.
                if (vm.groups.containsKey(pb.getName()) && vm.groups.get(pb.getName()).size() > 1) {
                    Intent intent = new Intent(CircleInfoActivity.this, SameNameActivity.class);
                    DataHolder.getInstance().setData("publish_circle", circle);
                    List<PersonBean> personBeans = new ArrayList<>(vm.groups.get(pb.getName()));
                    PersonBean pb1 = personBeans.get(0);
                    PersonBean pb0 = new PersonBean();
                    pb0.setName(pb1.getName());
                    pb0.setAvatar(pb1.getAvatar());
                    pb0.setShowAlbum(pb1.isShowAlbum());
                    pb0.setAlbumUrl(pb1.getAlbumUrl());
                    pb0.setPersonId(pb1.getPersonId());
                    pb0.setGroup(true);
                    personBeans.add(0, pb0);
                    DataHolder.getInstance().setData("mhi_samename", personBeans);
                    APPUtil.startAcivity(intent);
                } else {
                    Intent intent = new Intent(CircleInfoActivity.this, PersonDetailActivity.class);
                    DataHolder.getInstance().setData("publish_circle", circle);
                    intent.putExtra("mhi_canshare", pb.isShowAlbum());
                    intent.putExtra("mhi_shareurl", pb.getAlbumUrl());
                    intent.putExtra("mhi_PERSONID", pb.getPersonId());
                    intent.putExtra("mhi_PERSONID", pb.getPersonId());
                    intent.putExtra("mhi_PERSON_NAME", pb.getName());
                    intent.putExtra("mhi_avatar", pb.getAvatar());
                    intent.putExtra("mhi_ISCOVER", pb.getIsCover());
                    intent.putExtra("mhi_AGE", pb.getAge());
                    intent.putExtra("mhi_SEX", pb.getGender());
                    intent.putExtra("mhi_unclassified", pb.getUnclassified());
                    APPUtil.startAcivity(intent);
                }
            }

        }
    }

    /**
     * Name input of at most 50 characters; the result arrives through createPersonStatus.
     */
    private void createPerson() {
        PopupEditView popupEditView = new PopupEditView(CircleInfoActivity.this);
        popupEditView.setTitle("修改创建人物分组");
        popupEditView.setHint("请输入名字");
        popupEditView.setMaxlength(50);
        popupEditView.setOnItemClick(s -> {
            //执行保存操作
            vm.createPerson(circle.getCircleId(), s);
        });

        new XPopup.Builder(CircleInfoActivity.this).isDestroyOnDismiss(true).autoOpenSoftInput(true)
                .asCustom(popupEditView).show();
    }

    /**
     * Long press deletes a person after two confirmations. It is offered only to managers and only
     * for persons whose name is not shared by several entries. Success reloads the person list.
     */
    @Override
    public void onItemLongClick(int headerIndex, int childIndex) {
        PersonBean pb = mAdapter.allTagList.get(headerIndex).getPersons().get(childIndex);
        if (circle.isManager()) {
            if ((!vm.groups.containsKey(pb.getName()) || vm.groups.get(pb.getName()).size() <= 1)) {
                PopupDelPerpsonView popupDelPerpsonView = new PopupDelPerpsonView(CircleInfoActivity.this);
                popupDelPerpsonView.setOnItemClick(() -> {
                    PopupDelConfirm popupDelConfirm = new PopupDelConfirm(CircleInfoActivity.this);
                    popupDelConfirm.setOnClick(() -> {
                        JSONObject request = new JSONObject();
                        request.put("circleId", circle.getCircleId());
                        request.put("personId", pb.getPersonId());

                        vm.getLoading().setValue(true);
                        RetrofitManager.getApiService().
                                deletePerson(request).
                                compose(new CommonTransformer<>()).
                                subscribe(new BaseObserver(new OnBaseCallback() {
                                    @Override
                                    public void success(String data) {
                                        vm.getLoading().setValue(false);
                                        ApiResponse response = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                        ToastUtil.showToastCenter("删除成功");
                                        vm.getPersonList(circle.getCircleId());
                                    }

                                    @Override
                                    public void error(ApiException ex) {
                                        vm.getLoading().setValue(false);
                                    }
                                }));
                    });
                    new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(popupDelConfirm).show();
                });
                new XPopup.Builder(CircleInfoActivity.this).isDestroyOnDismiss(true).setPopupCallback(
                        new SimpleCallback() {

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        }
                ).asCustom(popupDelPerpsonView).show();
            }
        }
    }

    /**
     * edit_iv loads the section's batch for editing, except in selection mode. A subject tile
     * either opens SetSubjectActivity (the "edit" entry, with result code 120) or opens that
     * subject's persons.
     */
    @Override
    public void onHeaderItemViewClick(int headerIndex, View view) {
        if (view.getId() == R.id.edit_iv) {
            if (!isOrdering) {
                FamilyBean familyBean = mAdapter.allTagList.get(headerIndex);
                vm.getDynamicInfo(familyBean.getBatchId());
            }
        } else if (view.getId() == R.id.subject_item) {
            Subject subject = mAdapter.allTagList.get(headerIndex).getSubject();
            if (subject.getSubjectId().equals("edit")) {
                if (ObjectUtils.isEmpty(circle)) {
                    return;
                }
                Intent intent = new Intent(CircleInfoActivity.this, SetSubjectActivity.class);
                intent.putExtra("circleId", circle.getCircleId());
                ActivityUtils.startActivityForResult(this, intent, 120);
            } else {
                Intent intent = new Intent(CircleInfoActivity.this, PersonSubjectActivity.class);
                DataHolder.getInstance().setData("publish_circle", circle);
                intent.putExtra("circleId", circle.getCircleId());
                intent.putExtra("subjectId", subject.getSubjectId());
                intent.putExtra("subjectName", subject.getName());
                APPUtil.startAcivity(intent);
            }

        }
    }


    /**
     * Like the child click for name groups, except that the header entry is copied from the tapped
     * person rather than the group's first member. Names that aren't shared go to the rename flow.
     */
    @Override
    public void onNameClick(int headerIndex, int Index) {
        PersonBean pb = mAdapter.allTagList.get(headerIndex).getPersons().get(Index);
        if (vm.groups.containsKey(pb.getName()) && vm.groups.get(pb.getName()).size() > 1) {
            Intent intent = new Intent(this, SameNameActivity.class);
            DataHolder.getInstance().setData("publish_circle", circle);
            List<PersonBean> personBeans = new ArrayList<>(vm.groups.get(pb.getName()));
            PersonBean pb0 = new PersonBean();
            pb0.setName(pb.getName());
            pb0.setAvatar(pb.getAvatar());
            pb0.setShowAlbum(pb.isShowAlbum());
            pb0.setAlbumUrl(pb.getAlbumUrl());
            pb0.setPersonId(pb.getPersonId());
            pb0.setGroup(true);
            personBeans.add(0, pb0);
            DataHolder.getInstance().setData("mhi_samename", personBeans);
            APPUtil.startAcivity(intent);
        } else {
            modifyPerson(pb);
        }
    }


    /**
     * Menu actions reported by the adapter: "invite", "creat_child" (the result reloads the
     * screen) and "live".
     */
    @Override
    public void onClick(String s) {
        if (s.equals("invite")) {
            inviteMember();
        } else if (s.equals("creat_child")) {
            DataHolder.getInstance().setData("data_parent_circle", circle);
            APPUtil.startActivityForResult(this, new Intent(CircleInfoActivity.this, CreatChildCircleActivity.class), REQUEST_CREAT_CHILD);
        } else if (s.equals("live")) {
            Intent intent1 = new Intent(CircleInfoActivity.this, NewWebViewActivity.class);
            intent1.putExtra("intent_WEB_URL", circle.getLiveUrl());
            APPUtil.startAcivity(intent1);
        }
    }

    public boolean getOrdering() {
        return isOrdering;
    }

    public Set<String> getCheckedSet() {
        return checkedSet;
    }

    /**
     * Keeps checkedSet in step with each checkbox and refreshes the selected-count label.
     */
    public void onCheckedChanged(String res, boolean isCheck) {
        if (isCheck) {
            checkedSet.add(res);
        } else {
            checkedSet.remove(res);
        }
        selected_tv.setText("已选择" + checkedSet.size() + "个");   //刷新已选择数量
    }

    /**
     * Per instance, so a recreated activity can run "openUpload" again.
     */
    private boolean actionDone;

    /**
     * Publish events. Type 0 shows progress, with a fixed zero text at 0% and otherwise two
     * decimals (12.345 shows as 12.35). Type 1 shows success, then two seconds later hides the
     * banner and refreshes. Type 2 shows failure. Type 1001 hides the banner, and type 102 hides
     * it only when no publish wrappers remain. Type 90 reloads persons when a persons tab with
     * selectLeft3 is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == 0) {
            updatePublishState(0);
            if (event.getPercent() == 0) {
                tvState.setText("上传中0.0%  0.00MBps");
            } else {
                tvState.setText(String.format(Locale.getDefault(), "发布中%.2f%%  %.2fMBps", event.getPercent(), event.getNetSpeed()));
            }
        } else if (event.getType() == 1) {
            updatePublishState(1);
            new RxTimer().timer(2000, number -> {
                if (llPublishState != null) {
                    llPublishState.setVisibility(View.GONE);
                }
                refresh();
            });
        } else if (event.getType() == 2) {
            updatePublishState(2);
        } else if (event.getType() == 1001) {
            llPublishState.setVisibility(View.GONE);
        } else if (event.getType() == 102) {
            if (ObjectUtils.isEmpty(PublishHelpUtil.getInstance().getPublishWrapperList())) {
                llPublishState.setVisibility(View.GONE);
            }
        } else if (event.getType() == 90) {
            if (index > 1 && selectLeft3) {
                vm.getPersonList(circle.getCircleId());
            }
        }
    }

    /**
     * Sets banner icon, background and clickability per state: 0 uploading, 1 success, 2 failure
     * with a tappable arrow. Only state 0 makes the banner visible; the other states assume it is
     * already shown.
     */
    private void updatePublishState(int state) {
        switch (state) {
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
            default:
                break;
        }
    }


    /**
     * Both branches keep LAYOUT_FULLSCREEN so content stays under the transparent status bar; only
     * the light-bar flag changes.
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            // 如果传入true，则表示需要改变状态栏字体颜色为深色
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // 传入false，表示改变状态栏字体颜色为浅色
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * These accessors return the live views and view model, so callers act on this screen's state
     * directly.
     */
    public LinearLayout getImgEmpty() {
        return empty_ll;
    }

    public LinearLayout getUnlook_ll() {
        return unlook_ll;
    }

    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LinearLayout getUnOpen_ll() {
        return unOpen_ll;
    }

    public CircleInfoVM getVM() {
        return vm;
    }

    public ImageView getChoose_iv() {
        return choose_iv;
    }
}

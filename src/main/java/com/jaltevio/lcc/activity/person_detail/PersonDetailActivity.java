/*
 * Shows one person's photos within a circle, grouped by subject, and lets the user rename the
 * person, publish new media, and act on selected photos (share, download, copy, move, delete).
 * Loading runs through the view model: refresh() asks for subjects, the subject observer then asks
 * for resources, and the resource observer fills the sectioned grid. An edit mode, entered from
 * tvMore and left through cancelOrdering(), collects resource ids in checkedSet, which every bulk
 * action reads. The circle comes from the DataHolder singleton under "publish_circle" and must be
 * stored there before launch. EventBus events drive a banner that shows publish progress.
 */
package com.jaltevio.lcc.activity.person_detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.SectionHelper.adapter.HotelEntityAdapter;
import com.jaltevio.lcc.SectionHelper.adapter.SectionedSpanSizeLookup;
import com.jaltevio.lcc.activity.choose_copy_circle.ChooseCopyCircleActivity;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.activity.resource_info.ResourceInfoActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.activity.who_look.WhoLookActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.FlowLayout;
import com.jaltevio.lcc.view.TagAdapter;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.jaltevio.lcc.view.popup.PopupChooseCircleView;
import com.jaltevio.lcc.view.popup.PopupChooseSubjectView;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupDuplicatView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.jaltevio.lcc.view.popup.PopupMatchPersonView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the grid adapter's child-click listener; only onChildItemClick does anything, and
 * the other callbacks are empty.
 */
public class PersonDetailActivity extends AgentVMActivity<PersonDetailVM> implements HotelEntityAdapter.ChildItemClick {
    @BindView(R.id.headiv)
    ImageView headiv;
    @BindView(R.id.personid_tv)
    TextView personid_tv;
    @BindView(R.id.personid_tv2)
    TextView personid_tv2;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.name_cl)
    ConstraintLayout name_cl;
    @BindView(R.id.ivEditName)
    View ivEditName;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.expend_ll)
    LinearLayout expend_ll;
    @BindView(R.id.expend_tv)
    TextView expend_tv;
    @BindView(R.id.expend_iv)
    ImageView expend_iv;
    @BindView(R.id.select_all_tv)
    TextView select_all_tv;
    @BindView(R.id.count_tv)
    TextView count_tv;

    @BindView(R.id.count_tv2)
    TextView count_tv2;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshing_tv)
    LinearLayout refreshing_tv;
    @BindView(R.id.llPublishState)
    LinearLayout llPublishState;
    @BindView(R.id.imgState)
    ImageView imgState;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.imgNext)
    ImageView imgNext;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.sharell)
    LinearLayout sharell;
    @BindView(R.id.setLookll)
    LinearLayout setLookll;
    @BindView(R.id.shareAlbumll)
    LinearLayout shareAlbumll;
    @BindView(R.id.selected_fl)
    FrameLayout selected_fl;
    @BindView(R.id.bottom_fl)
    LinearLayout bottom_fl;
    @BindView(R.id.selected_tv)
    TextView selected_tv;
    @BindView(R.id.download_ll)
    LinearLayout download_ll;
    @BindView(R.id.bottom_ll)
    LinearLayout bottom_ll;

    @BindView(R.id.cancelClear_tv)
    TextView cancelClear_tv;

    @BindView(R.id.tvMore1)
    ImageView tvMore1;
    @BindView(R.id.change_circle_ll)
    LinearLayout change_circle_ll;
    @BindView(R.id.change_theme_ll)
    LinearLayout change_theme_ll;

    @BindView(R.id.deletell)
    LinearLayout deletell;
    @BindView(R.id.tvMore)
    ImageView tvMore;
    @BindView(R.id.copyll)
    LinearLayout copyll;

    /**
     * Sectioned grid adapter, created once in initViews and then only refilled or rebound.
     */
    private HotelEntityAdapter mAdapter;
    private String circleId;
    /**
     * Subject whose resources are shown now; null until the subject list arrives, or for good if
     * the circle has no subjects.
     */
    private Subject subject;
    /**
     * Identifies the person in requests unless group is true, in which case personName is sent in
     * its place.
     */
    String personId;
    String personName;
    /**
     * Latest subject list from the view model; move() copies it, so it is only usable after the
     * first subjects load.
     */
    private List<Subject> subjects;
    Circle circle;
    /**
     * Subject id passed in the intent; it is applied once on the first subject load and then set
     * to null.
     */
    private String subjectId;
    private String albumUrl;
    /**
     * When true, every subject and resource request sends personName instead of personId as the
     * person key.
     */
    private Boolean group = false;
    /**
     * Set for the unclassified person; it hides renaming, publishing and album sharing, and
     * name_cl clicks do nothing.
     */
    private Boolean unclassified = false;
    /**
     * True while edit mode is on; getOrdering() exposes it.
     */
    private boolean isOrdering = false;
    /**
     * Select-all toggle state; each resource load sets it back to false.
     */
    private Boolean selectAll = false;
    /**
     * Whether the subject tags show every line (true) or at most two lines (false).
     */
    private Boolean showAllSub = false;
    /**
     * Resource ids picked in edit mode; a set, so picking the same id twice adds nothing.
     */
    private Set<String> checkedSet = new HashSet<>();
    /**
     * Circle list cached after the first change-circle click, so later clicks skip the request.
     */
    private List<Circle> circles;
    private String isCover, age, gender;
    /**
     * Reads the circle and intent extras, sets which actions are visible, loads the avatar, wires
     * the grid and its refresh/load-more handlers, then starts the first load.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The circle has to be placed in DataHolder before this activity starts; the intent does
        // not carry it.
        circle = (Circle) DataHolder.getInstance().getData("publish_circle");
        // If no circle is found, the method returns before the adapter, listeners and first
        // refresh are set up, so the page stays empty.
        if(ObjectUtils.isEmpty(circle))return;

        // Managers see all four actions. Other users see none when getRestrictDownload() is 1, and
        // only download otherwise. For example, a non-manager with getRestrictDownload() equal to
        // 0 sees download only.
        if (circle.isManager()) {
            change_theme_ll.setVisibility(View.VISIBLE);
            download_ll.setVisibility(View.VISIBLE);
            deletell.setVisibility(View.VISIBLE);
            change_circle_ll.setVisibility(View.VISIBLE);
        } else {
            if(!ObjectUtils.isEmpty(circle.getRestrictDownload())&& circle.getRestrictDownload()==1){
                change_theme_ll.setVisibility(View.GONE);
                download_ll.setVisibility(View.GONE);
                deletell.setVisibility(View.GONE);
                change_circle_ll.setVisibility(View.GONE);
            }else {
                download_ll.setVisibility(View.VISIBLE);
                deletell.setVisibility(View.GONE);
                change_theme_ll.setVisibility(View.GONE);
                change_circle_ll.setVisibility(View.GONE);
            }
        }
        circleId = circle.getCircleId();
        // The album-share entry shows only when the "mhi_canshare" extra is the string "1"; any
        // other value or a missing extra hides it.
        if ("1".equals(getIntent().getStringExtra("mhi_canshare"))) {
            albumUrl = getIntent().getStringExtra("mhi_shareurl");
            shareAlbumll.setVisibility(View.VISIBLE);
        } else {
            shareAlbumll.setVisibility(View.GONE);
        }
        albumUrl = getIntent().getStringExtra("mhi_shareurl");
        personId = getIntent().getStringExtra("mhi_PERSONID");
        subjectId = getIntent().getStringExtra("mhi_subjectId");
        // This flag decides which key every later request uses, so it must be read before
        // refresh() runs at the end of this method.
        group = getIntent().getBooleanExtra("mhi_group", false);
        personid_tv.setText("人物ID：" + personId);
        personid_tv2.setText("人物ID：" + personId);
        personName = getIntent().getStringExtra("mhi_PERSON_NAME");
        isCover = getIntent().getStringExtra("mhi_ISCOVER");
        age = getIntent().getStringExtra("mhi_AGE");
        gender = getIntent().getStringExtra("mhi_SEX");
        unclassified = getIntent().getBooleanExtra("mhi_unclassified", false);
        tvMore.setVisibility(View.VISIBLE);
        // The unclassified check runs after the share visibility above, so it hides album sharing
        // even when "mhi_canshare" was "1".
        if (unclassified) {
            ivEditName.setVisibility(View.GONE);
            tvMore1.setVisibility(View.GONE);
            shareAlbumll.setVisibility(View.GONE);
        } else {
            ivEditName.setVisibility(View.VISIBLE);
            tvMore1.setVisibility(View.VISIBLE);
        }


        // Center-crops the avatar, rounds its corners by 30 dp converted to pixels, and caches
        // every variant on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                // 多重转化
                .transform(new MultiTransformation(new CenterCrop(),
                        new RoundedCorners(ConvertUtils.dp2px(30))))
                // 磁盘缓存策略
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The bundled drawable is loaded as a thumbnail with the same crop and corners, so it
        // fills headiv until the real avatar arrives.
        Glide.with(this).load(getIntent().getStringExtra("mhi_avatar"))
                .centerCrop()
                .apply(options)
                .thumbnail(Glide.with(this)
                        .load(R.drawable.imagert)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .transform(new MultiTransformation(new CenterCrop(),
                                        new RoundedCorners(ConvertUtils.dp2px(30))))))
                .into(headiv);
        // An empty or missing name shows a fixed placeholder label instead of a blank.
        if (StringUtil.isEmpty(personName)) {
            name_tv.setText("这是谁？");
        } else {
            name_tv.setText(personName);
        }
        mAdapter = new HotelEntityAdapter(this);
        // The grid has three columns; SectionedSpanSizeLookup takes the adapter and manager so
        // each item's span can depend on its section.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, manager));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

        // Pull-to-refresh runs the same full reload as the first load: subjects first, then
        // resources.
        refresh.setOnRefreshListener((refreshLayout) -> {
            refresh();
        });

        // Load-more tells the view model this is not a refresh and asks for the next page of the
        // current subject, or with a null subject id when none is chosen.
        refresh.setOnLoadMoreListener(refreshLayout ->{
            vm.setRefresh(false);
            if (ObjectUtils.isEmpty(subject)) {
                vm.getPersonResources(circleId, group ? personName : personId, null);
            } else {
                vm.getPersonResources(circleId, group ? personName : personId, subject.getSubjectId());
            }
        });

        mAdapter.setChildItemClick(this);
        // The tag layout reports whether the tags need more lines than allowed; only then is the
        // expand/collapse control shown.
        flowLayout.isExceedingMaxLimitLD.observe(this, isExceedingMaxLimit -> {
            if (isExceedingMaxLimit) {
                expend_ll.setVisibility(View.VISIBLE);
            } else {
                expend_ll.setVisibility(View.GONE);
            }
        });
        refresh();

    }

    /**
     * Marks the next load as a refresh, hides the end-of-list and refreshing notices, turns
     * load-more back on, and asks for subjects. The resource request follows in the subjectListLD
     * observer, not here.
     */
    private void refresh() {
        vm.setRefresh(true);
        try {
            bottom_ll.setVisibility(View.GONE);
            refreshing_tv.setVisibility(View.GONE);
            refresh.setEnableLoadMore(true);
            // Any exception thrown while starting the reload is printed and dropped, so the screen
            // keeps whatever it already showed.
            vm.getSubjects(circleId, group ? personName : personId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every bound tap; the branches are chosen by comparing the clicked view with each
     * bound field.
     */
    @OnClick({R.id.name_cl, R.id.tvMore1, R.id.tvMore, R.id.cancelClear_tv, R.id.sharell, R.id.setLookll
            , R.id.download_ll, R.id.expend_ll, R.id.select_all_tv,
            R.id.copyll, R.id.change_circle_ll, R.id.change_theme_ll, R.id.deletell, R.id.shareAlbumll})
    public void btnClick(View v) {
        // Renaming: loads every person in the circle (size Integer.MAX_VALUE), shows the unique
        // named ones in a picker, then applies the choice through one of several request chains.
        if (v == name_cl) {
            // Groups and the unclassified person cannot be renamed, so the tap is ignored.
            if (group || unclassified) {
                return;
            } else {
                JSONObject json = new JSONObject();
                json.put("circleId", circle.getCircleId());
                // Integer.MAX_VALUE as the size asks for the whole list in one page.
                json.put("size", Integer.MAX_VALUE);
                vm.getLoading().setValue(true);
                RetrofitManager.getApiService().getPersonList(json)
                        .compose(new CommonTransformer<>())
                        .subscribe(new BaseObserver(new OnBaseCallback() {

                            @Override
                            public void success(String data) {
                                vm.getLoading().setValue(false);
                                PersonListResponse res = GsonUtils.parserJsonToObject(data, PersonListResponse.class);
                                // Maps each name to every person with that name; only the first
                                // person per name goes into newList, the picker's data.
                                HashMap<String, List<PersonBean>> map = new HashMap<>();
                                List<PersonBean> l = res.getPersons();

                                List<PersonBean> familyBeans = new ArrayList<>();
                                // Unclassified persons are left out, so they can never be offered
                                // as a name to take.
                                for (PersonBean bean : l) {
                                    if (!bean.getUnclassified()) {
                                        familyBeans.add(bean);
                                    }
                                }

                                // Dedup example: persons A "Li", B "Li" and C with an empty name
                                // give map {"Li": [A, B]} and newList [A]. C is skipped because
                                // its name is empty.
                                List<PersonBean> newList = new ArrayList<>();
                                for (int i = 0; i < familyBeans.size(); i++) {
                                    PersonBean personBean = familyBeans.get(i);
                                    if (!StringUtil.isEmpty(personBean.getName())) {
                                        if (map.containsKey(personBean.getName())) {
                                            List<PersonBean> list = map.get(personBean.getName());
                                            list.add(personBean);
                                            map.put(personBean.getName(), list);
                                        } else {
                                            List<PersonBean> list = new ArrayList<>();
                                            list.add(personBean);
                                            map.put(personBean.getName(), list);
                                            newList.add(personBean);
                                        }
                                    }
                                }
                                // The picker receives the current personName along with the
                                // deduplicated list.
                                PopupMatchPersonView pView = new PopupMatchPersonView(PersonDetailActivity.this);
                                pView.setData(newList, personName);
                                pView.setOnItemClick(bean -> {
                                    // When the picked entry is marked selected, its name is sent
                                    // with modifyPersonName right away, with no duplicate check.
                                    if (bean.getSelect()) {
                                        JSONObject _json = new JSONObject();
                                        _json.put("circleId", circle.getCircleId());
                                        _json.put("personId", personId);
                                        _json.put("name", bean.getName());
                                        JSONObject data_json = new JSONObject();
                                        data_json.put("person", _json);
                                        vm.getLoading().setValue(true);
                                        RetrofitManager.getApiService().modifyPersonName(data_json)
                                                .compose(new CommonTransformer<>())
                                                .subscribe(new BaseObserver(new OnBaseCallback() {

                                                    @Override
                                                    public void success(String data) {
                                                        vm.getLoading().setValue(false);
                                                        ApiResponse res = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                                        ToastUtil.showToastCenter("命名成功");
                                                        name_tv.setText(bean.getName());
                                                        personName = bean.getName();
                                                    }

                                                    @Override
                                                    public void error(ApiException e) {
                                                        vm.getLoading().setValue(false);
                                                    }
                                                }));
                                    } else {
                                        // When it is not selected, the name is first checked for
                                        // duplicates in this circle with this person's id.
                                        JSONObject _json = new JSONObject();
                                        _json.put("circleId", circle.getCircleId());
                                        _json.put("name", bean.getName());
                                        _json.put("personId", personId);
                                        vm.getLoading().setValue(true);
                                        RetrofitManager.getApiService().checkNameIsDuplicate(_json)
                                                .compose(new CommonTransformer<>())
                                                .subscribe(new BaseObserver(new OnBaseCallback() {

                                                    @Override
                                                    public void success(String data) {
                                                        vm.getLoading().setValue(false);
                                                        IsDuplicateResponse res = GsonUtils.parserJsonToObject(data, IsDuplicateResponse.class);
                                                        // When duplicates exist, a second popup lists the
                                                        // matching persons and offers "merge" or "creat".
                                                        // The statuses are compared as exact strings.
                                                        if (res.isDuplicate()) {
                                                            PopupDuplicatView pView = new PopupDuplicatView(PersonDetailActivity.this);
                                                            pView.setData(res.getPersons());
                                                            // The popup's callback receives the person chosen in
                                                            // it (null if none) and the action status.
                                                            pView.setOnItemClick((person, status) -> {
                                                                if (status.equals("merge")) {
                                                                    // Merging requires a chosen person; the request
                                                                    // carries that person's id as duplicatePersonId and
                                                                    // their name, and without a person only a toast is
                                                                    // shown.
                                                                    if (person != null) {
                                                                        JSONObject sub_json = new JSONObject();
                                                                        sub_json.put("circleId", circle.getCircleId());
                                                                        sub_json.put("personId", personId);
                                                                        sub_json.put("duplicatePersonId", person.getPersonId());
                                                                        sub_json.put("name", person.getName());
                                                                        JSONObject data_json = new JSONObject();
                                                                        data_json.put("person", sub_json);
                                                                        vm.getLoading().setValue(true);
                                                                        RetrofitManager.getApiService().modifyPersonName(data_json)
                                                                                .compose(new CommonTransformer<>())
                                                                                .subscribe(new BaseObserver(new OnBaseCallback() {

                                                                                    @Override
                                                                                    public void success(String data) {
                                                                                        vm.getLoading().setValue(false);
                                                                                        ApiResponse res = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                                                                        ToastUtil.showToastCenter("命名成功");
                                                                                        name_tv.setText(person.getName());
                                                                                        personName = person.getName();
                                                                                    }

                                                                                    @Override
                                                                                    public void error(ApiException e) {
                                                                                        vm.getLoading().setValue(false);
                                                                                    }
                                                                                }));
                                                                    } else {
                                                                        ToastUtil.showToastCenter("请选择人物头像");
                                                                    }

                                                                } else if (status.equals("creat")) {
                                                                    // The "creat" status shows a confirmation with the
                                                                    // server-proposed name from getReName(). Only on
                                                                    // confirm is that name sent and then shown.
                                                                    PopupConfirmView cView = new PopupConfirmView(PersonDetailActivity.this);
                                                                    cView.setTitle("命名重复");
                                                                    cView.setHint("您的名称将被默认改为 "+res.getReName());
                                                                    cView.setOnClick(() -> {
                                                                        JSONObject sub_json = new JSONObject();
                                                                        sub_json.put("circleId", circle.getCircleId());
                                                                        sub_json.put("personId", personId);
                                                                        sub_json.put("name", res.getReName());
                                                                        JSONObject data_json = new JSONObject();
                                                                        data_json.put("person", sub_json);
                                                                        vm.getLoading().setValue(true);
                                                                        RetrofitManager.getApiService().modifyPersonName(data_json)
                                                                                .compose(new CommonTransformer<>())
                                                                                .subscribe(new BaseObserver(new OnBaseCallback() {

                                                                                    @Override
                                                                                    public void success(String data) {
                                                                                        vm.getLoading().setValue(false);
                                                                                        ApiResponse res = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                                                                        ToastUtil.showToastCenter("命名成功");
                                                                                        // The name shown is read back from the request body,
                                                                                        // so the label matches exactly what was sent.
                                                                                        name_tv.setText(sub_json.getString("name"));
                                                                                        personName = sub_json.getString("name");
                                                                                    }

                                                                                    @Override
                                                                                    public void error(ApiException e) {
                                                                                        vm.getLoading().setValue(false);
                                                                                    }
                                                                                }));
                                                                    });

                                                                    // The confirmation popup is destroyed when
                                                                    // dismissed, so each "creat" builds a new one.
                                                                    new XPopup.Builder(PersonDetailActivity.this)
                                                                            .isDestroyOnDismiss(true)
                                                                            .asCustom(cView)
                                                                            .show();
                                                                }
                                                            });
                                                            // The duplicate list popup is shown once the
                                                            // response is parsed; the merge and create requests
                                                            // start from its callback.
                                                            new XPopup.Builder(PersonDetailActivity.this)
                                                                    .asCustom(pView)
                                                                    .show();
                                                        } else {
                                                            // With no duplicate, the label and personName take
                                                            // the picked name, and this branch sends no further
                                                            // request.
                                                            ToastUtil.showToastCenter("命名成功");
                                                            name_tv.setText(bean.getName());
                                                            personName = bean.getName();
                                                        }

                                                    }

                                                    @Override
                                                    public void error(ApiException e) {
                                                        vm.getLoading().setValue(false);
                                                    }
                                                }));
                                    }
                                });

                                // The picker slides in from the bottom with no shadow, no drag,
                                // and no shift for the keyboard.
                                new XPopup.Builder(PersonDetailActivity.this)
                                        .popupAnimation(PopupAnimation.TranslateFromBottom)
                                        .hasShadowBg(false)
                                        .enableDrag(false)
                                        .moveUpToKeyboard(false)
                                        .asCustom(pView)
                                        .show();
                            }

                            @Override
                            public void error(ApiException e) {
                                vm.getLoading().setValue(false);
                            }
                        }));
            }

        } else if (v == tvMore) {
            // Enters edit mode: shows the selection bar and bottom action bar, changes the status
            // bar color, and rebinds every row.
            isOrdering = true;
            selected_fl.setVisibility(View.VISIBLE);
            bottom_fl.setVisibility(View.VISIBLE);
            // Bottom padding is 60 dp turned into pixels through screen density, so the list
            // clears the action bar; with density 3 that is 180 px.
            refresh.setPadding(0, 0, 0, (int) (ScreenUtils.getScreenDensity() * 60));
            Window window = getWindow();
            // Clearing translucent status and adding system-bar-background drawing is needed for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FF8900"));
            mAdapter.notifyDataSetChanged();
        } else if (v == tvMore1) {
            // Stores the circle, person id and person name in DataHolder for the publish flow and
            // clears any earlier upload selection.
            DataHolder.getInstance().setData("publish_circle", circle);
            DataHolder.getInstance().setData("data_selected_upload", null);
            DataHolder.getInstance().setData("mhi_PERSONID", personId);
            DataHolder.getInstance().setData("mhi_PERSON_NAME", personName);

            // publish() then replaces "publish_circle" with a reduced Circle copy, but only after
            // permissions are granted.
            publish();

        } else if (v == cancelClear_tv) {
            cancelOrdering();
        } else if (v == sharell) {
            // Each bulk action below needs at least one picked resource; with none, it shows a
            // toast and leaves edit mode on.
            if (checkedSet.size() > 0) {
                share();
            } else {
                ToastUtil.showToastCenter("请选择要分享的照片");
            }
        } else if (v == change_theme_ll) {
            // Moving to another subject is for managers only; others get a hint popup and nothing
            // is sent.
            if (!circle.isManager()) {
                PopupHintView hintView = new PopupHintView(this);
                hintView.setHint("非管理员不可进行此操作");
                new XPopup.Builder(this)
                        .asCustom(hintView)
                        .show();
                return;
            }
            if (checkedSet.size() > 0) {
                move();
            } else {
                ToastUtil.showToastCenter("请选择要移动的照片");
            }
        } else if (v == download_ll) {
            if (checkedSet.size() > 0) {
                // Starts one download per picked resource, in the view model's list order, passing
                // each resource's url and type, then leaves edit mode.
                for (Resource _bean : vm.getResources()) {
                    if (checkedSet.contains(_bean.getResourceId())) {
                        WxShareUtil.getInstance().setContext(this).setResUrl(_bean.getUrl()).download(_bean.getType());
                    }
                }
                cancelOrdering();
            } else {
                ToastUtil.showToastCenter("请选择要下载的照片");
            }
        } else if (v == copyll) {
            // Copying goes through ChooseCopyCircleActivity with request code 131. checkedSet is
            // left as it is here, because onActivityResult reads it once the target circle comes
            // back.
            if (checkedSet.size() > 0) {
                Intent intent = new Intent(this, ChooseCopyCircleActivity.class);
                APPUtil.startActivityForResult(this, intent, 131);
            } else {
                ToastUtil.showToastCenter("请选择要备份的资源");
            }
        } else if (v == deletell) {
            if (!circle.isManager()) {
                PopupHintView hintView = new PopupHintView(this);
                hintView.setHint("非管理员不可进行此操作");
                new XPopup.Builder(this)
                        .asCustom(hintView)
                        .show();
                return;
            }
            if (checkedSet.size() > 0) {
                // A copy of the set is passed, because cancelOrdering() on the next line clears
                // checkedSet.
                vm.delResource(circleId, new HashSet<>(checkedSet));
                cancelOrdering();
            } else {
                ToastUtil.showToastCenter("请选择要删除的资源");
            }
        } else if (v == shareAlbumll) {
            // Album sharing opens a web page whose address is built from albumUrl plus a manager
            // flag and the user token.
            Intent intent = new Intent(this, NewWebViewActivity.class);
            // Strings are joined directly: albumUrl, then "1" for a manager or "0" otherwise, then
            // "&userToken=" and the stored token. So albumUrl must end where the flag value
            // belongs.
            intent.putExtra("intent_WEB_URL", albumUrl + (circle.isManager() ? "1" : "0") + "&userToken=" + SpDataManager.getToken());
            APPUtil.startAcivity(intent);
        } else if (v == setLookll) {
            Intent intent = new Intent(this, WhoLookActivity.class);
            // The visibility settings screen gets the circle through DataHolder and the person
            // through intent extras.
            DataHolder.getInstance().setData("data_circle", circle);
            intent.putExtra("personId", personId);
            intent.putExtra("personName", personName);
            APPUtil.startAcivity(intent);
        } else if (v == select_all_tv) {
            // Select-all flips the toggle and empties the set. When the toggle turns on, every
            // loaded resource id is added, so resources not yet paged in are left out.
            selectAll = !selectAll;
            checkedSet.clear();
            if (selectAll) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon0068m);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                select_all_tv.setCompoundDrawables(drawable, null, null, null);
                for (Resource _bean : vm.getResources()) {
                    checkedSet.add(_bean.getResourceId());
                }
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon0068n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                select_all_tv.setCompoundDrawables(drawable, null, null, null);
            }
            mAdapter.notifyDataSetChanged();
        } else if (v == change_circle_ll) {
            // The circle list is fetched only once and kept in circles; later taps go straight to
            // chooseCircle().
            if (circles == null) {
                vm.getLoading().setValue(true);
                JSONObject json = new JSONObject();
                // An empty lastId with size Integer.MAX_VALUE asks for every circle starting from
                // the first page.
                json.put("lastId", "");
                json.put("size", Integer.MAX_VALUE);

                RetrofitManager.getApiService().getAllCircleList(json)
                        .compose(new CommonTransformer<>())
                        .subscribe(new BaseObserver(new OnBaseCallback() {
                            @Override
                            public void success(String data) {
                                vm.getLoading().setValue(false);
                                CircleListResponse bean = GsonUtils.parserJsonToObject(data, CircleListResponse.class);
                                // On error the loading indicator is turned off, circles stays
                                // null, and the next tap tries again.
                                circles = bean.getCircles();

                                chooseCircle();
                            }

                            @Override
                            public void error(ApiException e) {
                                vm.getLoading().setValue(false);
                            }
                        }));
            } else {
                chooseCircle();
            }
        } else if (v == expend_ll) {
            // Toggles between an unlimited line count and two lines for the subject tags;
            // onChanged() makes the layout apply the new limit.
            showAllSub = !showAllSub;
            if (showAllSub) {
                expend_tv.setText("收起主题");
                expend_iv.setImageResource(R.drawable.iconm01a);
                flowLayout.setMaxLine(Integer.MAX_VALUE);
            } else {
                expend_tv.setText("展开更多主题");
                expend_iv.setImageResource(R.drawable.iconm01);
                flowLayout.setMaxLine(2);
            }
            flowLayout.onChanged();
        }
    }

    /**
     * Shows a circle picker with a confirm step and no add entry. Picking a circle moves the
     * picked resources' dynamics there.
     */
    private void chooseCircle() {
        PopupChooseCircleView mPopupView = new PopupChooseCircleView(PersonDetailActivity.this);
        mPopupView.setNeedSure(true);
        // The picker's initial selection is the current circle's parent id, or an empty string
        // when there is no circle.
        if (circle == null) {
            mPopupView.setCircleId("");
        } else {
            mPopupView.setCircleId(circle.getParentCircleId());
        }
        mPopupView.setTitle("更改所属圈子");
        mPopupView.setIncludeAdd(false);
        mPopupView.setData(circles);
        // The lambda's circle parameter hides the field, so the target is the parameter and the
        // source is this.circle.
        mPopupView.setOnItemClick((circle, position) -> {
            List<String> list = new ArrayList<>();
            for (Resource _bean : vm.getResources()) {
                if (checkedSet.contains(_bean.getResourceId())) {
                    list.add(_bean.getDynamicId());
                }
            }
            // The move is sent by dynamic id, not resource id. Each picked resource adds its
            // dynamic id, so resources that share a dynamic add it more than once.
            vm.modifyDynamicCircle(circle.getCircleId(), this.circle.getCircleId(), list);
            cancelOrdering();
        });
        new XPopup.Builder(PersonDetailActivity.this)
                .asCustom(mPopupView)
                .show();
    }

    /**
     * Leaves edit mode: hides both bars, removes the bottom padding, sets the status bar color
     * back, rebinds rows, and clears the selection.
     */
    private void cancelOrdering() {
        isOrdering = false;
        selected_fl.setVisibility(View.GONE);
        bottom_fl.setVisibility(View.GONE);
        refresh.setPadding(0, 0, 0, 0);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        mAdapter.notifyDataSetChanged();
        // The set is cleared after the rebind is requested; selectAll and selected_tv are not
        // reset here.
        checkedSet.clear();
    }

    /**
     * Opens the share sheet; picking a scene builds a share of the picked resource ids for this
     * circle.
     */
    private void share() {
        PopupShare popupShare = new PopupShare(PersonDetailActivity.this);
        popupShare.setOnItemClick(scene -> {
            JSONObject json = new JSONObject();
            json.put("circleId", circle.getCircleId());
            // The ids go into a new list, so the request body holds the ids as they were when the
            // scene was picked.
            json.put("resourceIds", new ArrayList<>(checkedSet));
            // Link type 0 and the chosen scene are set on the shared helper before the share is
            // created.
            WxShareUtil.getInstance().setLinkType(0).setScene(scene).creatShare(json);
            cancelOrdering();
        });
        // Dismissing the sheet also leaves edit mode, so closing it without picking a scene drops
        // the selection.
        new XPopup.Builder(PersonDetailActivity.this)
                .isDestroyOnDismiss(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        cancelOrdering();
                    }
                })
                .asCustom(popupShare)
                .show();
    }

    /**
     * Shows a subject picker for moving the picked resources; the list is every loaded subject
     * except the first.
     */
    private void move() {
        PopupChooseSubjectView mPopupView = new PopupChooseSubjectView(PersonDetailActivity.this);
        mPopupView.setNeedSure(true);
        // Needs subjects to be loaded; the copy lets the first entry be removed without touching
        // the field.
        List<Subject> list = new ArrayList<>(subjects);
        if (list.size() > 0) {
            list.remove(0);
        }
        mPopupView.setData(list);
        // The picker has no outside-touch, back-key, or automatic dismissal, so it closes only
        // through its own controls.
        mPopupView.setOnItemClick((subject, isOpen) -> {
            // isOpen 0 would be the add tile, which this popup (no setIncludeAdd) never shows.
            if (isOpen != 0) {
                // Collects the dynamic ids of picked resources that are loaded in the view model.
                List<String> list1 = new ArrayList<>();
                for (Resource _bean : vm.getResources()) {
                    if (checkedSet.contains(_bean.getResourceId())) {
                        list1.add(_bean.getDynamicId());
                    }
                }
                // Sends those dynamic ids to the chosen subject in this circle;
                // modifyResourcesSubjectLD then triggers the reload.
                vm.modifyResourcesSubject(circleId, subject.getSubjectId(), list1);
                cancelOrdering();

            }
        });
        new XPopup.Builder(PersonDetailActivity.this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .autoDismiss(false)
                .asCustom(mPopupView)
                .show();
    }

    /**
     * Connects the view model's LiveData to the screen; each observer runs on the main thread
     * while the activity is active.
     */
    @Override
    protected void subscribe() {
        super.subscribe();
        // Every page result stops both spinners and sets load-more from the view model's flag.
        vm.enableLoadMore.observe(this, enable -> {
            refresh.finishLoadMore();
            refresh.finishRefresh();
            refresh.setEnableLoadMore(enable);
            // When no more pages exist but the subject's count is higher than what loaded, a
            // notice shows. For example, count 50 with 30 loaded shows bottom_ll; count 50 with 0
            // loaded shows refreshing_tv.
            if (!enable && subject != null && subject.getResourceCont() > vm.getResources().size()) {
                if (vm.getResources().size() > 0) {
                    bottom_ll.setVisibility(View.VISIBLE);
                } else {
                    refreshing_tv.setVisibility(View.VISIBLE);
                }
            }
        });
        // While refreshing, the grid is hidden behind refreshing_tv; when it ends, the grid comes
        // back.
        vm.refreshingLD.observe(this, refreshing -> {
            if (refreshing) {
                refreshing_tv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                refreshing_tv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        //获取分组成功
        vm.subjectListLD.observe(this, subjectList -> {
            // On a new subject list, the intent's subject is applied first. After that the current
            // subject is kept by id, or the first subject is used.
            subjects = subjectList;
            // The intent's subject id is matched only on the first load, and it is set to null
            // afterwards so later refreshes keep the user's own choice.
            if (!StringUtil.isEmpty(subjectId)) {
                for (Subject _bean : subjects) {
                    if (subjectId.equals(_bean.getSubjectId())) {
                        subject = _bean;
                    }
                }
                subjectId = null;
            }
            // With no subjects, resources load with a null subject id and no tags are built.
            if (ObjectUtils.isEmpty(subjects)) {
                vm.getPersonResources(circleId, group ? personName : personId, null);
            } else {
                // The current subject is swapped for the matching object in the fresh list, so its
                // resource count is up to date.
                if (ObjectUtils.isEmpty(subject)) {
                    subject = subjectList.get(0);
                } else {
                    for (Subject _bean : subjects) {
                        if (_bean.getSubjectId().equals(subject.getSubjectId())) {
                            subject = _bean;
                            break;
                        }
                    }
                }
                // Resetting lastId makes paging start again from the first page of the subject.
                vm.setLastId("");
                vm.getPersonResources(circleId, group ? personName : personId, subject.getSubjectId());
                // Each tag shows the subject name followed by its resource count in parentheses,
                // for example "Trip(12)".
                TagAdapter tagAdapter = new TagAdapter<Subject>(subjects) {

                    @Override
                    public View getView(FlowLayout parent, int position, Subject s) {
                        CheckBox tv = (CheckBox) LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_label_show, flowLayout, false);
                        tv.setText(String.format("%s(%s)", s.getName(), s.getResourceCont()));
                        return tv;
                    }
                };
                // Marks the tag whose id matches the current subject as selected.
                for (int i = 0; i < subjectList.size(); i++) {
                    if (subject.getSubjectId().equals(subjectList.get(i).getSubjectId())) {
                        tagAdapter.setSelectedList(i);
                    }
                }
                flowLayout.setAdapter(tagAdapter);
                flowLayout.setOnTagClickListener((view, position, parent) -> {
                    // Tapping a tag reloads only when it names a different subject; tapping the
                    // current tag does nothing. Returning true tells the layout the tap was
                    // handled.
                    if (ObjectUtils.isEmpty(subject) || !subject.getSubjectId().equals(subjectList.get(position).getSubjectId())) {
                        subject = subjectList.get(position);
                        vm.setRefresh(true);
                        vm.getPersonResources(circleId, group ? personName : personId, subject.getSubjectId());
                    }
                    return true;
                });
            }

        });
        //返回资源
        vm.familyBeanListLD.observe(this, resList -> {
            // A new resource list ends both spinners and clears the select-all state and its icon.
            // A new page can add ids the old selection did not cover.
            refresh.finishRefresh();
            refresh.finishLoadMore();
            selectAll = false;
            Drawable drawable = getResources().getDrawable(R.drawable.icon0068n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            select_all_tv.setCompoundDrawables(drawable, null, null, null);
            // The adapter gets the sectioned list, while the counters use the view model's flat
            // resource list.
            mAdapter.setData(resList);
            // Both counters show the same text: how many photos are shown, and that some photos
            // are not visible.
            count_tv.setText("已显示" + vm.getResources().size() + "张照片，部分照片不可见");
            count_tv2.setText("已显示" + vm.getResources().size() + "张照片，部分照片不可见");
        });
        //删除资源
        vm.delResLD.observe(this, suc -> {
            // After a successful delete, edit mode is left as in cancelOrdering() and the whole
            // page reloads.
            if (suc) {
                checkedSet.clear();
                isOrdering = false;
                selected_fl.setVisibility(View.GONE);
                bottom_fl.setVisibility(View.GONE);
                refresh.setPadding(0, 0, 0, 0);
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#FFFFFF"));
                mAdapter.notifyDataSetChanged();
                // refresh() reloads subjects too, so the tag counts reflect the deletion.
                refresh();
            }
        });
        //删除人物
        vm.delFacesLD.observe(this, suc -> {
            // A successful face deletion leaves edit mode but does not reload the page.
            if (suc) {
                checkedSet.clear();
                isOrdering = false;
                selected_fl.setVisibility(View.GONE);
                bottom_fl.setVisibility(View.GONE);
                refresh.setPadding(0, 0, 0, 0);
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#FFFFFF"));
                mAdapter.notifyDataSetChanged();
            }
        });
        //移动资源分组
        vm.modifyResourcesSubjectLD.observe(this, suc -> {
            // A successful subject move reloads subjects and resources, so counts and grouping
            // change.
            if (suc) {
                refresh();
            }
        });
        //移动资源圈子
        vm.modifyResourcesCircleLD.observe(this, aBoolean -> {
            // A successful circle move also reloads, so the moved resources drop out of this
            // circle's view.
            if (aBoolean) {
                refresh();
            }
        });
    }


    /**
     * Opens the detail screen for the tapped photo, passing its position in the view model's flat
     * list.
     */
    @Override
    public void onChildItemClick(int groupPosition, int childPosition) {
        // Negative positions are ignored, so header taps or stale positions do not index into the
        // list.
        if (groupPosition < 0 || childPosition < 0) {
            return;
        }
        // Looks up the resource through the adapter's grouped list using section and child index.
        Resource _bean = (Resource) mAdapter.allTagList.get(groupPosition).getResources().get(childPosition);
        Intent intent = new Intent(PersonDetailActivity.this, ResourceInfoActivity.class);
        // getResPos turns the resource into its index in the flat list, and getLastId lets the
        // detail screen keep paging from where this one stopped.
        intent.putExtra("intentPOSITION", vm.getResPos(_bean));
        intent.putExtra("mhi_PERSONID", personId);
        intent.putExtra("intentlastid", vm.getLastId());
        intent.putExtra("mhi_AGE", age);
        intent.putExtra("mhi_SEX", gender);

        // The full resource list goes through the DataHolder singleton, not the intent; the detail
        // screen reads it under "data_resource_list".
        DataHolder.getInstance().setData("data_resource_list", vm.getResources());
        APPUtil.startAcivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_detail;
    }

    /**
     * These click callbacks come from the adapter's interface and are empty, so header, tag,
     * long-press and name taps do nothing here.
     */
    @Override
    public void onHeaderItemViewClick(int headerPosition, View view) {

    }

    @Override
    public void onClick(String tagName) {

    }

    @Override
    public void onItemLongClick(int headerPosition, int childPosition) {

    }

    @Override
    public void onNameClick(int headerPosition, int childPosition) {

    }

    //是否处于编辑排序模式
    public boolean getOrdering() {
        // Public accessor for edit mode, read from outside this activity.
        return isOrdering;
    }

    //获取照片资源列表的checkBox选中状态
    public Set<String> getCheckedSet() {
        // Returns the live set, not a copy, so changes made by callers affect the selection used
        // by every bulk action.
        return checkedSet;
    }

    //监听选中状态改变
    public void onCheckedChanged(String sid, boolean checked) {
        // Adds or removes one resource id and updates the "selected N" label with the new set
        // size.
        if (checked) {
            checkedSet.add(sid);
        } else {
            checkedSet.remove(sid);
        }
        selected_tv.setText("已选择" + checkedSet.size() + "个");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate is paired with unregistration in onDestroy, so events reach
        // only a live activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the copy target returned by ChooseCopyCircleActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for request code 131 with result code 101; other results leave the selection
        // and edit mode as they are.
        if (requestCode == 131 && resultCode == 101) {
            // The returned name is read but never used; only the circle id matters.
            String name = data.getStringExtra("name");
            String cid = data.getStringExtra("circleId");
            // An empty circle id means no target was picked, so nothing is copied and edit mode
            // stays on.
            if (!StringUtils.isEmpty(cid)) {
                List<String> list = new ArrayList<>();
                for (Resource _bean : vm.getResources()) {
                    if (checkedSet.contains(_bean.getResourceId())) {
                        list.add(_bean.getDynamicId());
                    }
                }
                // Copies the picked resources' dynamic ids from the current circle to the chosen
                // one, then leaves edit mode.
                vm.copyResource(cid, circle.getCircleId(), list);
                cancelOrdering();
            }
        }
    }

    /**
     * Runs on the main thread and updates the publish banner by event type: 0 progress, 1 success,
     * 2 failure, 1001 hide, 102 hide if the queue is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getType() == 0) {
            updatePublishState(0);
            // A percent of exactly 0 shows a fixed zero text. Anything else is formatted with two
            // decimals in the device locale, so 42.1 and 0.8 give "42.10%" and "0.80MBps",
            // possibly with a comma as the decimal mark.
            if (messageEvent.getPercent() == 0) {
                tvState.setText("上传中0.0% " + " 0.00MBps");
            } else {
                tvState.setText(String.format(Locale.getDefault(), "发布中%.2f%% " + " %.2fMBps", messageEvent.getPercent(), messageEvent.getNetSpeed()));
            }
        } else if (messageEvent.getType() == 1) {
            updatePublishState(1);
            // On success, after 2000 ms the banner is hidden and the page reloads so the new media
            // appears. The null check covers the view field being gone by then.
            new RxTimer().timer(2000, number -> {
                if (llPublishState != null) {
                    llPublishState.setVisibility(View.GONE);
                }
                refresh();
            });
        } else if (messageEvent.getType() == 2) {
            updatePublishState(2);
        } else if (messageEvent.getType() == 1001) {
            // Type 1001 hides the banner at once, whatever state it is in.
            llPublishState.setVisibility(View.GONE);
        } else if (messageEvent.getType() == 102) {
            // Type 102 hides the banner only when PublishHelpUtil has no pending publish entries
            // left.
            if (ObjectUtils.isEmpty(PublishHelpUtil.getInstance().getPublishWrapperList())) {
                llPublishState.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the banner's icon, background, text and clickability for one of three states.
     */
    private void updatePublishState(int stat) {
        switch (stat) {
            // Only the uploading state makes the banner visible; it is not clickable, and the
            // progress text comes from onMessageEvent.
            case 0:
                imgState.setImageResource(R.drawable.up);
                llPublishState.setBackgroundResource(R.drawable.bg_5bb654_r50);
                llPublishState.setVisibility(View.VISIBLE);
                llPublishState.setClickable(false);
                imgNext.setVisibility(View.GONE);
                break;
            // Success keeps the green background, hides the arrow, and sets a fixed text. It does
            // not change visibility, so it relies on an earlier progress event having shown the
            // banner.
            case 1:
                imgState.setImageResource(R.drawable.iconr1);
                llPublishState.setBackgroundResource(R.drawable.bg_5bb654_r50);
                imgNext.setVisibility(View.GONE);
                llPublishState.setClickable(false);
                tvState.setText("发布成功");
                break;
            // Failure turns the background red, shows the arrow, and makes the banner clickable;
            // it also does not change visibility.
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
     * Requests storage, camera, vibrate and flashlight permissions, then opens the media chooser
     * in circle-publish mode.
     */
    private void publish() {
        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions.request emits one boolean that is true only when every listed permission
        // is granted.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE,
                Manifest.permission.FLASHLIGHT
        ).subscribe(granted -> {
            if (granted) {
                // The publish flow gets a reduced Circle with only the id and the circle name,
                // which is also used as name. It replaces the full circle stored under
                // "publish_circle".
                Circle ci = new Circle();
                ci.setCircleId(circle.getCircleId());
                ci.setName(circle.getCircleName());
                ci.setCircleName(circle.getCircleName());

                DataHolder.getInstance().setData("publish_circle", ci);
                DataHolder.getInstance().setData("data_selected_upload", null);

                Bundle bundle = new Bundle();
                // subjectId here is the field value, which the first subject load sets back to
                // null.
                bundle.putString("subjectId", subjectId);
                bundle.putBoolean("CIRCLE_PUBLISH_MODE", true);
                // The chooser is started with this activity and the bundle; the flag tells the
                // next screen to publish into this circle.
                MediaSelectorHelper.chooseUploadMedia(this, true, bundle);
            } else {
                ToastUtil.showToastCenter("请开启相册权限");
            }
        });
    }
}

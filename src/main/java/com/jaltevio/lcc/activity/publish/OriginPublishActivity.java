/*
 * Builds the screen for composing or editing a media post: a header with description, circle,
 * visibility, subject and optional person rows sits above a three-column grid of chosen media. The
 * chosen media lives in DataHolder under "data_selected_upload". onResume rebuilds the grid from
 * it, delItem writes it back, and loadDynamicData seeds it when an existing Dynamic is handed over
 * for editing. initViews has to run first, because it finds the header views that the load and
 * LiveData paths write into. Publishing packs the selection and header choices into a Publish
 * queued on PublishTaskManager; otherwise finish asks for confirmation while needShow is true.
 */
package com.jaltevio.lcc.activity.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.camera.CameraImageEngine;
import com.jaltevio.lcc.camera.SimpleCameraX;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.uploadManager.PublishTaskManager;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupChooseCircleView;
import com.jaltevio.lcc.view.popup.PopupChooseLookView;
import com.jaltevio.lcc.view.popup.PopupChooseSubjectView;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupCreatSubjectView;
import com.jaltevio.lcc.view.popup.PopupEditView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class OriginPublishActivity extends AgentVMActivity<PublishVM> {

    @BindView(R.id.llRoot)
    LinearLayout llRoot;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnDel)
    TextView btnDel;
    @BindView(R.id.btnPublish)
    TextView btnPublish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list for the grid, rebuilt in onResume: index 0 is an empty PreviewBean that acts as
     * the add-media tile, followed by the stored selection.
     */
    private List<PreviewBean> itemList = new ArrayList<>();

    private OriginPublishAdapter adapter;

    private View headerView;
    private FrameLayout layoutCircle;
    private EditText etTitle;
    private TextView tvCircle;
    private TextView looktv;

    /**
     * Full circle list from the initViews request or from circleListLD; it stays null until one
     * arrives, which is why tapping the circle row requests it when empty.
     */
    private List<Circle> circles;

    private List<Subject> subjects = new ArrayList<>();

    /**
     * Current circle, resolved in initViews from DataHolder, then the last-selected circle, then
     * the default one; the server list check can clear it again.
     */
    private Circle circle;
  
    private Subject subject;
    /**
     * Visibility range, counted from 1: only 1 and 2 get a label in setLookStr. The look picker
     * counts from 0, so the value is shifted by one in each direction.
     */
    private int selectLook = 1;
    private TextView tvTheme;
    /**
     * Name typed into createCircle, kept because the createdCircleLD observer receives only the
     * new id.
     */
    private String etData;

    private boolean isBatch = false;

    public boolean isEditAndVideo() {
        return editAndVideo;
    }

    /**
     * Set when the edited Dynamic has resourceType 1; it changes the position offset and the
     * preview type sent to PreviewActivity.
     */
    public boolean editAndVideo = false;

    private String dynamicId = "";
    private String batchId = "";
    private String personId;
    private String personName;
    /**
     * Subject id from the intent. While non-empty, each arriving subject list is searched for it
     * instead of opening the picker; it is nulled once matched.
     */
    private String subjectId = "";

    /**
     * True once loadDynamicData finds a Dynamic: it locks the circle row and keeps the preselected
     * circle even when the server list rejects it.
     */
    private Boolean edit = false;

    /**
     * While true, finish shows a discard prompt instead of closing; publish and delete clear it
     * before closing.
     */
    private boolean needShow = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_origin_publish;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Each DataHolder value is read and then removed, so it applies to this launch only.
        subjectId = getIntent().getStringExtra("subjectId");
        circle = (Circle) DataHolder.getInstance().getData("publish_circle");

        personId = (String) DataHolder.getInstance().getData("mhi_PERSONID");
        personName = (String) DataHolder.getInstance().getData("mhi_PERSON_NAME");
        DataHolder.getInstance().removeData("publish_circle");

        DataHolder.getInstance().removeData("mhi_PERSONID");
        DataHolder.getInstance().removeData("mhi_PERSON_NAME");

        if (ObjectUtils.isEmpty(circle)) {
            circle = SpDataManager.getLastSelectCircle();
        }

        if (ObjectUtils.isEmpty(circle)) {
            circle = SpDataManager.getDefaultCircle();
        }

        // An empty lastId with Integer.MAX_VALUE as size asks for every circle in one page.
        JSONObject params = new JSONObject();
        params.put("lastId", "");
        params.put("size", Integer.MAX_VALUE);
        RetrofitManager.getApiService().getAllCircleList(params).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String body) {
                CircleListResponse response = GsonUtils.parserJsonToObject(body, CircleListResponse.class);
                circles = response.getCircles();
                if (ObjectUtils.isNotEmpty(circle)) {
                    boolean include = false;
                    // only the first circle with a matching id is checked
                    for (Circle cle : response.getCircles()) {
                        if (cle.getCircleId().equals(circle.getCircleId())) {
                            // A circle qualifies if it is not a kindergarten, or is one with a
                            // parent circle id, and its isHistory is non-null and not 1;
                            // chooseCircle filters with the same test.
                            if ((!cle.isKindergarten()) || (cle.isKindergarten() && !StringUtil.isEmpty(cle.getParentCircleId()))) {
                                if (cle.getIsHistory() != null && cle.getIsHistory() != 1) {
                                    include = true;
                                }
                            }
                            break;
                        }
                    }
                    // Outside edit mode, the preselected circle is dropped if it is missing from
                    // the fresh list or fails the rule above.
                    if (!include && !edit) {
                        circle = null;
                        tvCircle.setText("请选择圈子");
                    }
                }

                // When the server returns exactly one circle, that circle becomes the selection
                // and replaces whatever was chosen above.
                if (ObjectUtils.isNotEmpty(response.getCircles()) && (circles.size() == 1)) {
                    circle = response.getCircles().get(0);
                    tvCircle.setText(circle.getName());
                }
            }

            @Override
            public void error(ApiException e) {

            }
        }));

        // Three columns; SpecialItemDecoration gets 10dp and 24dp converted to pixels.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        SpecialItemDecoration decoration = new SpecialItemDecoration(ConvertUtils.dp2px(10), ConvertUtils.dp2px(24));
        recyclerView.addItemDecoration(decoration);
        itemList.clear();
        adapter = new OriginPublishAdapter(this);
        // The header is added through addHeaderView, so it scrolls with the grid; the click
        // positions used below index adapter data, as adapter.getItem(position) shows.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_publish, null);
        layoutCircle = headerView.findViewById(R.id.layoutCircle);
        etTitle = headerView.findViewById(R.id.etTitle);
        tvCircle = headerView.findViewById(R.id.tvCircle);
        looktv = (TextView) headerView.findViewById(R.id.tvLook);

        if (!ObjectUtils.isEmpty(circle)) {
            tvCircle.setText(circle.getName());
        }

        layoutCircle.setOnClickListener(v -> {
            // The circle of a post being edited cannot be changed.
            if (edit) return;
            // With no cached list, vm.getCircleList() is called and the circleListLD observer in
            // subscribe opens the picker.
            if (ObjectUtils.isEmpty(circles)) {
                vm.getCircleList();
            } else {
                chooseCircle(circles);
            }
        });
        FrameLayout layoutLook = (FrameLayout) headerView.findViewById(R.id.layoutLook);
        layoutLook.setOnClickListener(v -> {
            PopupChooseLookView lookView = new PopupChooseLookView(this);
            lookView.setSelect(selectLook - 1);
            lookView.setOnItemClick(position -> {
                selectLook = position + 1;
                setLookStr();
            });
            new XPopup.Builder(this)
                    .asCustom(lookView)
                    .show();
        });
        FrameLayout layoutTheme = (FrameLayout) headerView.findViewById(R.id.layoutTheme);
        tvTheme = (TextView) headerView.findViewById(R.id.tvTheme);
        layoutTheme.setOnClickListener(v -> {
            // Subjects are cached for the current circle; chooseCircle and onActivityResult empty
            // the cache when the circle changes, which forces a reload here.
            if (subjects.size() > 0) {
                showSubjects();
            } else {
                if (ObjectUtils.isNotEmpty(circle)) {
                    vm.getSubjects(circle.getCircleId());
                } else {
                    ToastUtil.showToastCenter("请先选择关联圈子");
                }
            }
        });

        FrameLayout layoutPerson = headerView.findViewById(R.id.layoutPerson);
        // The person row shows only when a person id came through DataHolder, and the name falls
        // back to a fixed label when missing.
        if (StringUtil.isEmpty(personId)) {
            layoutPerson.setVisibility(View.GONE);
        } else {
            layoutPerson.setVisibility(View.VISIBLE);
            TextView tvPerson = headerView.findViewById(R.id.tvPerson);
            if (StringUtil.isEmpty(personName)) {
                tvPerson.setText("这是谁");
            } else {
                tvPerson.setText(personName);
            }
        }

        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.btnDel:
                    delItem(position);
                    break;
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            PreviewBean previewBean = (PreviewBean) adapter.getItem(position);
            // The add tile is the only entry with neither resource nor item. Tapping it asks for
            // storage permission and then opens the media selector; other entries open
            // PreviewActivity.
            if (ObjectUtils.isEmpty(previewBean.getResource()) && ObjectUtils.isEmpty(previewBean.getItem())) {
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (!aBoolean) {
                                ToastUtil.showToastCenter("请开启相册权限");
                            } else {
                                MediaSelectorHelper.chooseUploadMedia(this);
                            }
                        });
            } else {
                Intent intent = new Intent(this, PreviewActivity.class);
                // For a normal post, position - 1 skips the add tile at index 0, so data index 2
                // becomes stored index 1; in edit-with-video mode the position is passed unchanged
                // with preview type 3.
                intent.putExtra("intentPOSITION", editAndVideo ? position : position - 1);
                intent.putExtra("intent_preview_type", editAndVideo ? 3 : 1);
                APPUtil.startAcivity(intent);
            }
        });

        // This runs before loadDynamicData, so it uses the preselected circle, not the edited
        // dynamic's circle.
        if (!TextUtils.isEmpty(subjectId)) {
            loadDefaultSubject();
        }
        // loadDynamicData must follow the header lookups because it writes etTitle, tvTheme and
        // tvCircle; setLookStr comes after it so the label reflects a visibleRange taken from the
        // dynamic.
        loadDynamicData();
        setLookStr();
    }

    /**
     * Does nothing without a circle, so subjectId stays pending until a subject list arrives
     * later.
     */
    private void loadDefaultSubject() {
        if (ObjectUtils.isNotEmpty(circle)) {
            vm.getSubjects(circle.getCircleId());
        }
    }

    private void createSubject() {
        PopupCreatSubjectView popupCreatSubjectView = new PopupCreatSubjectView(this);
        popupCreatSubjectView.setOnItemClick((subjectName, path) -> {
            // The circle id is read when the dialog confirms, so it follows any circle change made
            // in the meantime.
            vm.creatSubject(circle.getCircleId(), subjectName, path);
        });
        new XPopup.Builder(this)
        .asCustom(popupCreatSubjectView)
        .show();
    }

    /**
     * The picker gets the cached list plus a create entry, and marks the current subject by id
     * when one is set.
     */
    private void showSubjects() {
        PopupChooseSubjectView popupChooseSubjectView = new PopupChooseSubjectView(this);
        popupChooseSubjectView.setIncludeAdd(true);
        popupChooseSubjectView.setData(subjects);
        if (ObjectUtils.isNotEmpty(subject)) {
            popupChooseSubjectView.setSubjectId(subject.getSubjectId());
        }
        popupChooseSubjectView.setOnItemClick((subject, isOpen) -> {
            // isOpen is 0 for the create entry added by setIncludeAdd(true), and 1 for a real
            // subject.
            if (isOpen == 0) {
                createSubject();
            } else {
                this.subject = subject;
                tvTheme.setText(subject.getName());
            }
        });
        new XPopup.Builder(this)
                .asCustom(popupChooseSubjectView)
                .show();
    }

    private void loadDynamicData() {
        // The Dynamic is read and then cleared, so the next launch starts a new post instead of
        // re-entering edit mode.
        Dynamic dynamic = (Dynamic) DataHolder.getInstance().getData("intent_MODIFY_DYNAMIC");
        DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", null);
        if (ObjectUtils.isNotEmpty(dynamic)) {
            edit = true;
            dynamicId = dynamic.getDynamicId();
            batchId = dynamic.getBatchId();

            isBatch = dynamic.isBatch();
            // visibleRange is copied straight into selectLook; setLookStr labels only 1 and 2.
            selectLook = dynamic.getVisibleRange();
            btnDel.setVisibility(View.VISIBLE);
            etTitle.setText(dynamic.getDescription());
            if (dynamic.getResourceType() == 1) {
                editAndVideo = true;
            }
            if (!StringUtil.isEmpty(dynamic.getSubjectId())) {
                subject = new Subject();
                subject.setSubjectId(dynamic.getSubjectId());
                subject.setName(dynamic.getSubjectName());
                tvTheme.setText(subject.getName());
            }

            // A fresh Circle is built from the dynamic's id and name. Its manager flag comes from
            // the first stored circle with the same id and keeps its default when none matches.
            circle = new Circle();
            circle.setCircleId(dynamic.getCircleId());
            circle.setName(dynamic.getCircleName());
            List<Circle> allCircleList = SpDataManager.getAllCircleList();
            for (int i = 0; i < allCircleList.size(); i++) {
                Circle circle1 = allCircleList.get(i);
                if (circle1.getCircleId().equals(circle.getCircleId())) {
                    circle.setManager(circle1.isManager());
                    break;
                }
            }
            tvCircle.setText(circle.getName());
            List<Resource> resources = dynamic.getResources();
            if (ObjectUtils.isNotEmpty(resources)) {
                List<PreviewBean> previewBeanList = new ArrayList<>();
                // Each resource is wrapped as a PreviewBean of type 1. The result replaces any
                // stored selection, and the onResume that follows puts it in the grid.
                for (int i = 0; i < resources.size(); i++) {
                    PreviewBean previewBean = new PreviewBean();
                    previewBean.setType(1);
                    previewBean.setResource(resources.get(i));
                    previewBeanList.add(previewBean);
                }
                DataHolder.getInstance().setData("data_selected_upload", previewBeanList);
            } else {
                DataHolder.getInstance().setData("data_selected_upload", null);
            }
        }
    }

  /**
   * Any value other than 1 or 2 leaves the previous label in place.
   */
  private void setLookStr() {
        if (selectLook == 1) {
            looktv.setText("全员推送");
        }else if (selectLook == 2) {
            looktv.setText("智能推送");
        }

  }

    /**
     * After confirmation, a copy of the adapter data is taken before the adapter removes the item,
     * and the same index is dropped from the copy. A leading add tile is then stripped and the
     * rest becomes the stored selection. Example: [tile, A, B] with position 2 leaves the adapter
     * at [tile, A] and stores [A].
     */
    private void delItem(int position) {
        PopupConfirmView popupConfirmView = new PopupConfirmView(this);
        popupConfirmView.setHint("是否确认删除？");
        popupConfirmView.setOnClick(() -> {
            List<PreviewBean> useList = new ArrayList<>();
            if (adapter != null && adapter.getData().size() > 0) {
                useList = new ArrayList<>(adapter.getData());
                adapter.remove(position);
            }
            useList.remove(position);
            if (useList.size() > 0) {
                if (ObjectUtils.isEmpty(useList.get(0).getResource()) && ObjectUtils.isEmpty(useList.get(0).getItem())) {
                    useList.remove(0);
                }
            }
            DataHolder.getInstance().setData("data_selected_upload", useList);
        });
        new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(popupConfirmView).show();
    }
    /**
     * Applies the eligibility test from initViews, then opens the picker with a create entry that
     * reports position 0.
     */
    private void chooseCircle( List<Circle> circles) {
        List<Circle> correctCircle = new ArrayList<>();
        if (null == circles) {
            circles = new ArrayList<>();
        }
        for (int i=0; i < circles.size();i++) {
            Circle temp = circles.get(i);
            if ((!temp.isKindergarten()) || (temp.isKindergarten() && !StringUtil.isEmpty(temp.getParentCircleId()))) {
                if (temp.getIsHistory() != null && temp.getIsHistory() != 1) {
                    correctCircle.add(temp);
                }
            }
        }
        PopupChooseCircleView popupChooseCircleView = new PopupChooseCircleView(this);
        if (!ObjectUtils.isEmpty(circle)) {
            popupChooseCircleView.setCircleId(circle.getCircleId());
        }
        popupChooseCircleView.setIncludeAdd(true);
        popupChooseCircleView.setData(correctCircle);
        popupChooseCircleView.setOnItemClick((circle, position) -> {
            if (position == 0) {
                createCircle();
            } else {
                // Picking the current circle again changes nothing. A different circle resets the
                // subject cache, the selection and the label, since subjects belong to one circle.
                if (ObjectUtils.isEmpty(this.circle) || (ObjectUtils.isNotEmpty(this.circle) && !this.circle.getCircleId().equals(circle.getCircleId()))) {
                    this.circle = circle;
                    tvCircle.setText(circle.getName());
                    this.subjects = new ArrayList<>();
                    this.subject = null;
                    tvTheme.setText("请选择关联主题");
                }
            }
        });
        new XPopup.Builder(this)
                .asCustom(popupChooseCircleView)
                .show();
    }

    /**
     * On confirm, the name is kept in etData and vm.createCircle(text, 0) is called; the
     * createdCircleLD observer then selects the new circle as managed.
     */
    private void createCircle() {
        PopupEditView popupEditView = new PopupEditView(this);
        popupEditView.setTitle("新建圈子");
        popupEditView.setHint("请输入圈子名称...");
        popupEditView.setOnItemClick(text -> {
            etData = text;
            vm.createCircle(text, 0);
        });
        new XPopup.Builder(this)
                .asCustom(popupEditView)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result code must be 101. The returned circle is marked as managed,
        // appended to circles and selected, and the subjects are reset as in chooseCircle.
        if (requestCode == 101 && resultCode == 101) {
            String name = data.getStringExtra("name");
            String cid = data.getStringExtra("circleId");
            String cname = data.getStringExtra("pname");
            Circle circle = new Circle();
            circle.setName(name);
            circle.setCircleId(cid);
            circle.setManager(true);
            circle.setParentCircleName(cname);
            this.circles.add(circle);
            this.circle = circle;
            tvCircle.setText(circle.getName());
            this.subjects = new ArrayList<>();
            this.subject = null;
            tvTheme.setText("请选择关联主题");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is rebuilt on every resume, so returning from the selector, preview or camera
        // shows the current stored selection.
        itemList.clear();
        boolean flag = true;
        List<PreviewBean> previewBeanList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
        if (previewBeanList == null) {
            previewBeanList = new ArrayList<>();
        }
        // Example: stored [A, B] gives [tile, A, B]; stored [tile, A] stays [tile, A]; nothing
        // stored gives just [tile].
        if (previewBeanList.size() > 0) {
            if (ObjectUtils.isEmpty(previewBeanList.get(0).getResource()) && ObjectUtils.isEmpty(previewBeanList.get(0).getItem())) {
                flag = false;
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }

        // add the empty "add media" placeholder unless the list already starts with one
        if (flag) {
            PreviewBean previewBean = new PreviewBean();
            itemList.add(0, previewBean);
        }
        try {
            if (previewBeanList.size() > 0) {
                itemList.addAll(previewBeanList);
            }
        } catch (Exception e) {
        }
        adapter.setNewData(itemList);
    }


    @Override
    protected void subscribe() {
        super.subscribe();
        // Caches the list and opens the picker right away, which completes the tap path of the
        // circle row.
        vm.circleListLD.observe(this, circles -> {
            this.circles = circles;
            chooseCircle(circles);
        });
        // The new circle takes its name from etData, is marked as managed, is appended to the
        // cache and is selected.
        vm.createdCircleLD.observe(this, cid -> {
            Circle circle = new Circle();
            circle.setName(etData);
            circle.setCircleId(cid);
            circle.setManager(true);
            circles.add(circle);
            this.circle = circle;
            tvCircle.setText(circle.getName());
        });

        // A non-manager with no subjects only gets a toast. Otherwise a pending subjectId is
        // searched silently and the picker stays closed. subjectId is cleared only on a match, so
        // an id missing from the list keeps suppressing the picker on later loads.
        vm.subjectListLD.observe(this, subjects -> {
            this.subjects = subjects;
            if(!this.circle.isManager() && this.subjects.size() == 0)
                ToastUtil.showToastCenter("暂无主题");
            else {
                if(!TextUtils.isEmpty(subjectId)) {
                    for(Subject s : subjects) {
                        if(subjectId.equals(s.getSubjectId())) {
                            this.subject = s;
                            tvTheme.setText(subject.getName());
                            subjectId = null;
                            break;
                        }
                    }
                } else {
                    showSubjects();
                }
            }
        });
        // A newly created subject is appended to the cache and selected at once.
        vm.creatLD.observe(this, subject -> {
            this.subjects.add(subject);
            this.subject = subject;
            tvTheme.setText(subject.getName());
        });

    }

    @OnClick({R.id.btnCancel, R.id.btnDel, R.id.btnPublish})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnDel:
                // Deletion sends batchId for batch posts and dynamicId otherwise. needShow is
                // cleared first so a later finish closes without prompting; with no circle,
                // nothing is sent.
                PopupConfirmView popupConfirmView = new PopupConfirmView(this);
                popupConfirmView.setHint("是否确认删除？");
                popupConfirmView.setOnClick(() -> {
                    needShow = false;
                    if (circle != null) {
                        if (isBatch) {
                            vm.deleteDynamic(batchId, circle.getCircleId(), isBatch);
                        } else {
                            vm.deleteDynamic(dynamicId, circle.getCircleId(), isBatch);
                        }
                    }
                });
                new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(popupConfirmView).show();
                break;
            case R.id.btnPublish:
                // The circle is saved as last-selected before the checks below, so it is
                // remembered even when a check stops the publish.
                SpDataManager.setLastSelectCircle(circle);
                List<PreviewBean> previewBeanList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
                // The check reads the stored selection, not the grid, so the add tile never counts
                // as content.
                if ((previewBeanList == null || previewBeanList.isEmpty())) {
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint("动态内容需包含照片和视频");
                    new XPopup.Builder(this)
                            .asCustom(popupHintView)
                            .show();
                    break;
                }
                if (ObjectUtils.isEmpty(circle)) {
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint("请选择圈子");
                    new XPopup.Builder(this)
                            .asCustom(popupHintView)
                            .show();
                    break;
                }
                // The button is disabled so a second tap cannot queue the same post again before
                // the screen closes.
                btnPublish.setEnabled(false);
                Publish publish = new Publish();
                publish.setType(0);
                // Each Publish gets a fresh random UUID, and the circle id is used both as id and
                // as circleId.
                publish.setUuid(UUID.randomUUID().toString());
                publish.setId(circle.getCircleId());
                publish.setCircleId(circle.getCircleId());
                publish.setCircleName(circle.getName());
                publish.setPublishTime(System.currentTimeMillis());
                publish.setDynamicId(dynamicId);
                publish.setBatchId(batchId);
                publish.setTitle(etTitle.getText().toString().trim());
                publish.setPreviewBeanList(previewBeanList);
                publish.setState(-1);
                publish.setBatch(isBatch);
                if (ObjectUtils.isNotEmpty(subject)) {
                    publish.setSubjectId(subject.getSubjectId());
                }

                if (ObjectUtils.isNotEmpty(personId)) {
                    publish.setPersonId(personId);
                }

                // The Publish is queued on PublishTaskManager; needShow is cleared so finish
                // closes at once after the event and result code 102 are sent.
                publish.setVisibleRange(selectLook);
                PublishTaskManager.getInstance().addPublishDyns(publish);
                needShow = false;
                MessageEvent event = new MessageEvent();
                event.setType(892222);
                EventBus.getDefault().post(event);

                Intent intent = new Intent();
                setResult(102, intent);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Confirming the prompt does not call super.finish; it starts HomeActivity. Back cannot
        // dismiss the prompt because dismissOnBackPressed is false.
        if (needShow) {
            PopupConfirmView popupConfirmView = new PopupConfirmView(this);
            popupConfirmView.setHint("内容未发布，确定放弃并返回？");
            popupConfirmView.setOnClick(() -> {
                needShow = false;
                ActivityUtils.startActivity(HomeActivity.class);
            });
            new XPopup.Builder(this).dismissOnBackPressed(false).isDestroyOnDismiss(true).asCustom(popupConfirmView).show();
        } else {
            super.finish();
        }
    }

    /**
     * Requests storage, camera, vibrate and flashlight permissions together and continues only if
     * all are granted. It vibrates for 100 ms and sets up SimpleCameraX with 25 fps, output to the
     * external pictures directory and the current selection attached, then starts it with request
     * code 100000.
     */
    private void getMedia() {
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT).subscribe(aBoolean -> {
            if (aBoolean) {
                VibrateUtils.vibrate(100);
                SimpleCameraX camera = SimpleCameraX.of();
                camera.isAutoRotation(true);
                camera.isRemote(true);
                camera.setCameraMode(0);
                camera.setVideoFrameRate(25);
                camera.setImageEngine(new CameraImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        Glide.with(context).load(url).centerCrop().into(imageView);
                    }
                });
                // 3 * 1024 * 1024 = 3,145,728, passed as the video bit rate.
                camera.setVideoBitRate(3 * 1024 * 1024);
                camera.isDisplayRecordChangeTime(true);
                camera.isManualFocusCameraPreview(false);
                camera.isZoomCameraPreview(false);
                camera.setOutputPathDir(PathUtils.getExternalPicturesPath());
                camera.setPermissionDeniedListener(null);
                camera.setPermissionDescriptionListener(null);
                camera.setImageEngine(new CameraImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        Glide.with(context).load(url).into(imageView);
                    }
                });
                // The selection is attached as Gson JSON only when it is non-empty; the edit flag
                // is always attached.
                if (DataHolder.getInstance().getData("data_selected_upload") != null) {
                    List<PreviewBean> previewBeanList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
                    if (!previewBeanList.isEmpty()) {
                        camera.getIntent(this).putExtra("selected_file_list_tag", new Gson().toJson(previewBeanList));
                    }
                }
                camera.getIntent(this).putExtra("selected_file_edit_mode", edit);

                camera.start(this, 100000);
            } else {
                ToastUtil.showToastCenter("请开启相册权限");
            }
        });
    }

}

/*
 * Screen for composing a post (photos or video, description, circle, subject and push range) and
 * queuing it for upload; it also edits or deletes an existing post. initViews reads one-shot
 * values from DataHolder and falls back to saved circles, while loadDynamicData fills the form in
 * edit mode. The DataHolder key "data_selected_upload" carries the chosen media between this
 * screen, the picker and the preview, and onResume rebuilds the grid from it. The view-model
 * LiveData observers in subscribe answer the fetches started by clicks, and refreshFloatBtn places
 * a promotion tag under the subject row. Leaving is routed through finish, which asks for
 * confirmation until needShow is cleared.
 */
package com.jaltevio.lcc.activity.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.jaltevio.lcc.uploadManager.PublishTaskManager;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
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
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布动态页面
 */
public class PublishActivity extends AgentVMActivity<PublishVM> {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llRoot)
    LinearLayout llRoot;
    @BindView(R.id.btnPublish)
    TextView btnPublish;
    @BindView(R.id.btnDel)
    TextView btnDel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TextView tvCircle;
    private PublishAdapter adapter;
    /**
     * Backing list for the media grid, rebuilt in onResume with a blank PreviewBean as the add
     * tile in front of the stored media.
     */
    private List<PreviewBean> itemList = new ArrayList<>();
    private EditText etTitle;
    private TextView looktv;
    private View headerView;
    private Circle circle;
    private List<Circle> circles;
    private TextView tvTheme;
    private List<Subject> subjects = new ArrayList<>();
    private Subject subject;
    /**
     * One-based push range: 1 and 2 are the values setLookStr labels, while the picker popup uses
     * zero-based positions.
     */
    private int selectLook = 1;
    /**
     * Edit-mode identity of the post: when isBatch is true, a delete targets batchId, otherwise
     * dynamicId.
     */
    private boolean isBatch = false;
    /**
     * Set when the edited post's resource type is 1, which changes how grid taps map to preview
     * positions and the preview type.
     */
    public boolean editAndVideo = false;
    private String dynamicId = "";
    private String batchId = "";

    private FrameLayout layoutCircle;

    private String etData;//创建圈子的动态 数据
    /**
     * Subject id waiting to be preselected; the subject list observer picks the matching subject
     * and then clears this so later loads open the chooser.
     */
    private String subjectId = "";
    private String personId;
    private String personName;
    private PublishPromoteResponse promoteInfo = null;
    /**
     * True when an existing post is being edited, which locks the circle and disables all
     * promotion handling.
     */
    private Boolean edit = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    public void initViews(final Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Values passed through DataHolder are removed right after reading, so a later open of
        // this screen does not reuse them.
        subjectId = getIntent().getStringExtra("subjectId");
        circle = (Circle) DataHolder.getInstance().getData("publish_circle");
        personId = (String) DataHolder.getInstance().getData("mhi_PERSONID");
        personName = (String) DataHolder.getInstance().getData("mhi_PERSON_NAME");
        DataHolder.getInstance().removeData("publish_circle");
        DataHolder.getInstance().removeData("mhi_PERSONID");
        DataHolder.getInstance().removeData("mhi_PERSON_NAME");

        // Circle falls back in order: the passed circle, then the last circle published to, then
        // the default circle.
        if (ObjectUtils.isEmpty(circle)) {
            circle = SpDataManager.getLastSelectCircle();
        }
        if (ObjectUtils.isEmpty(circle)) {
            circle = SpDataManager.getDefaultCircle();
        }
        // Only a peek: loadDynamicData later takes the same entry out and fills the form.
        if (ObjectUtils.isNotEmpty((Dynamic) DataHolder.getInstance().getData("intent_MODIFY_DYNAMIC"))) {
            edit = true;
        }

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        SpecialItemDecoration decoration = new SpecialItemDecoration(
                ConvertUtils.dp2px(10), ConvertUtils.dp2px(24));
        recyclerView.addItemDecoration(decoration);
        itemList.clear();
        adapter = new PublishAdapter(this);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_publish, null);
        layoutCircle = headerView.findViewById(R.id.layoutCircle);

        etTitle = headerView.findViewById(R.id.etTitle);
        tvCircle = headerView.findViewById(R.id.tvCircle);
        if (!ObjectUtils.isEmpty(circle) && !TextUtils.isEmpty(circle.getName())) {
            tvCircle.setText(circle.getName());
        }
        // Page info comes back through the pageInfo observer in subscribe, which may replace the
        // circle and set the promotion hint.
        vm.getPageInfo();
        looktv = headerView.findViewById(R.id.tvLook);
        layoutCircle.setOnClickListener(v -> {
            // The circle cannot change while editing; without a cached list, the list is fetched
            // and the circleListLD observer opens the chooser.
            if (edit) return;
            if (ObjectUtils.isEmpty(circles)) {
                vm.getCircleList();
            } else {
                chooseCircle(circles);
            }
        });
        FrameLayout layoutLook = headerView.findViewById(R.id.layoutLook);
        layoutLook.setOnClickListener(v -> {
            PopupChooseLookView popupView = new PopupChooseLookView(this);
            // Converts between the popup's zero-based index and selectLook; for example, picking
            // position 1 gives selectLook 2 and the smart-push label.
            popupView.setSelect(selectLook - 1);
            popupView.setOnItemClick(pos -> {
                selectLook = pos + 1;
                setLookStr();
            });
            new XPopup.Builder(this).asCustom(popupView).show();
        });
        FrameLayout layoutTheme = headerView.findViewById(R.id.layoutTheme);
        tvTheme = headerView.findViewById(R.id.tvTheme);
        layoutTheme.setOnClickListener(v -> {
            // Without cached subjects, the list is fetched for the current circle and the
            // subjectListLD observer opens the chooser, unless a subject id is pending.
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
        // The person row is shown only when a person id was passed, with a placeholder label if
        // the name is missing.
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
        // Only the delete button inside a tile is handled here; taps on the tile itself go to the
        // item click listener.
        adapter.setOnItemChildClickListener((adapter1, view, pos) -> {
            int id = view.getId();
            if (id == R.id.btnDel) {
                delItem(pos);
            }
        });
        adapter.setOnItemClickListener((adapter1, view, pos) -> {
            PreviewBean item = (PreviewBean) adapter1.getItem(pos);
            // A tile with neither a resource nor an item is the add tile, so it asks for storage
            // permission and then opens the media chooser.
            if (ObjectUtils.isEmpty(item.getResource()) && ObjectUtils.isEmpty(item.getItem())) {
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                MediaSelectorHelper.chooseUploadMedia(this);
                            } else {
                                ToastUtil.showToastCenter("请开启相册权限");
                            }
                        });
            } else {
                Intent intent = new Intent(this, PreviewActivity.class);
                // Without editAndVideo the add tile sits at grid position 0, so position 2 becomes
                // preview index 1; in video edit the position is passed unchanged with preview
                // type 3.
                intent.putExtra("intentPOSITION", (editAndVideo ? pos : pos - 1));
                intent.putExtra("intent_preview_type", editAndVideo ? 3 : 1);
                APPUtil.startAcivity(intent);
            }
        });
        // A subject id from the intent starts a subject fetch; the observer selects that subject
        // instead of showing the chooser.
        if (!TextUtils.isEmpty(subjectId)) {
            loadDefaultSubject();
        }

        // Runs after the header views are found, because it writes into the title, subject and
        // circle views, and before setLookStr so an edited post's range is shown.
        loadDynamicData();
        setLookStr();
    }

    /**
     * 加载默认主题
     */
    private void loadDefaultSubject() {
        // Without a circle no fetch is made, so the pending subjectId stays unresolved.
        if (ObjectUtils.isNotEmpty(circle)) {
            vm.getSubjects(circle.getCircleId());
        }
    }

    /**
     * 创建主题
     */
    private void createSubject() {
        PopupCreatSubjectView view = new PopupCreatSubjectView(this);
        // The subject is created in the current circle; the creatLD observer then adds it to the
        // list and selects it.
        view.setOnItemClick((name, content) -> {
            vm.creatSubject(circle.getCircleId(), name, content);
        });
        new XPopup.Builder(this).asCustom(view).show();
    }

    /**
     * Shows the cached subjects with an extra create entry, marking the current subject if one is
     * set.
     */
    private void showSubjects() {
        PopupChooseSubjectView chooseSubjectView = new PopupChooseSubjectView(this);
        chooseSubjectView.setIncludeAdd(true);
        chooseSubjectView.setData(subjects);
        if (ObjectUtils.isNotEmpty(subject)) {
            chooseSubjectView.setSubjectId(subject.getSubjectId());
        }
        chooseSubjectView.setOnItemClick((s, isOpen) -> {
            // setIncludeAdd(true) adds the "new subject" entry, for which isOpen is 0; a real
            // subject gives 1.
            if (isOpen == 0) {//新建主题
                createSubject();
            } else {
                subject = s;
                // With a promoted subject outside edit mode, the promotion tag is shown only when
                // the chosen subject is the promoted one.
                if (!edit && vm.pageInfo.getValue() != null && vm.pageInfo.getValue().getPromoteResponse() != null
                        && !TextUtils.isEmpty(vm.pageInfo.getValue().getPromoteResponse().getSubjectId())) {
                    boolean b = vm.pageInfo.getValue().getPromoteResponse().getSubjectId().equals(s.getSubjectId());
                    // The hint swaps between the promotion hint and the default hint, and only
                    // changes when a promotion hint exists.
                    if (viewAnchor != null) {
                        viewAnchor.setVisibility(b ? View.VISIBLE : View.GONE);
                        if ( etTitle != null && !TextUtils.isEmpty(vm.pageInfo.getValue().getPromoteResponse().getPublishHint())) {
                            etTitle.setHint(b ? vm.pageInfo.getValue().getPromoteResponse().getPublishHint() : "在这里，留下你的感想~");
                        }
                    }
                }
                tvTheme.setText(s.getName());
            }
        });
        new XPopup.Builder(this).asCustom(chooseSubjectView).show();
    }

    private void loadDynamicData() {
        // The entry is cleared after reading so the next open of this screen starts a new post.
        Dynamic dynamic = (Dynamic) DataHolder.getInstance()
                .getData("intent_MODIFY_DYNAMIC");
        DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", null);
        if (ObjectUtils.isNotEmpty(dynamic)) {
            edit = true;
            dynamicId = dynamic.getDynamicId();
            batchId = dynamic.getBatchId();
            isBatch = dynamic.isBatch();

            // The post's stored push range replaces the default of 1 before setLookStr runs.
            selectLook = dynamic.getVisibleRange();

            btnDel.setVisibility(View.VISIBLE);
            etTitle.setText(dynamic.getDescription());

            if (dynamic.getResourceType() == 1) {
                this.editAndVideo = true;
            }
            // The subject is rebuilt from the post's id and name only; the full subject list is
            // not loaded here.
            if (!StringUtil.isEmpty(dynamic.getSubjectId())) {
                subject = new Subject();
                subject.setSubjectId(dynamic.getSubjectId());
                subject.setName(dynamic.getSubjectName());
                tvTheme.setText(subject.getName());
            }

            // A fresh circle holds only id and name, so the manager flag is copied from the cached
            // list of all circles when an id matches.
            circle = new Circle();
            circle.setCircleId(dynamic.getCircleId());
            circle.setName(dynamic.getCircleName());

            for (Circle circle1 : SpDataManager.getAllCircleList()) {
                if (circle1.getCircleId().equals(circle.getCircleId())) {
                    circle.setManager(circle1.isManager());
                    break;
                }
            }
            tvCircle.setText(circle.getName());

            // Each resource is wrapped as a type 1 PreviewBean and stored under the shared upload
            // key, which onResume turns into grid tiles; with no resources the key is set to null.
            List<Resource> resources = dynamic.getResources();
            if (ObjectUtils.isNotEmpty(resources)) {
                List<PreviewBean> list = new ArrayList<>();
                for (int i = 0; i < resources.size(); i++) {
                    PreviewBean previewBean = new PreviewBean();
                    previewBean.setType(1);
                    previewBean.setResource(resources.get(i));
                    list.add(previewBean);
                }
                DataHolder.getInstance().setData("data_selected_upload", list);
            } else {
                DataHolder.getInstance().setData("data_selected_upload", null);
            }

        }
    }

    /**
     * Range values other than 1 and 2 leave the label unchanged.
     */
    private void setLookStr() {
        if (selectLook == 1) {
            looktv.setText("全员推送");
        } else if (selectLook == 2) {
            looktv.setText("智能推送");
        }
    }

    /**
     * Deletes one tile after confirmation and writes the remaining media back to the shared upload
     * key.
     */
    private void delItem(int pos) {
        PopupConfirmView view = new PopupConfirmView(PublishActivity.this);
        view.setHint("是否确认删除？");
        view.setOnClick(() -> {
            // The adapter data is copied before the adapter removes the tile, so the same index
            // can be dropped from the copy.
            List<PreviewBean> item = new ArrayList<>();
            if (adapter != null && adapter.getData().size() > 0) {
                item = new ArrayList<>(adapter.getData());
                adapter.remove(pos);
            }
            // The copy still has the add tile at index 0; that blank entry is dropped so only real
            // media are stored.
            item.remove(pos);
            //防止只有添加按钮时多了自定义对象数据（放用户点击添加按钮）
            if (item.size() > 0 && ObjectUtils.isEmpty(item.get(0).getResource()) && ObjectUtils.isEmpty(item.get(0).getItem())) {
                item.remove(0);
            }
            DataHolder.getInstance().setData("data_selected_upload", item);
        });
        new XPopup.Builder(PublishActivity.this)
                .isDestroyOnDismiss(true)
                .asCustom(view).show();
    }

    /**
     * 选择圈子
     */
    private void chooseCircle(List<Circle> circles) {
        // Filters the circles for display: kindergarten circles without a parent id are skipped,
        // as are circles whose history flag is null or 1.
        List<Circle> circles1 = new ArrayList<>();
        if (circles == null) {
            circles = new ArrayList<>();
        }
        for (int i = 0; i < circles.size(); i++) {
            Circle circle1 = circles.get(i);
            if (circle1.isKindergarten() && StringUtil.isEmpty(circle1.getParentCircleId())) {
                continue;
            }
            if (circle1.getIsHistory() == null || circle1.getIsHistory() == 1) {//历史圈子不在列表中展示
                continue;
            }
            circles1.add(circle1);
        }
        PopupChooseCircleView chooseCircleView = new PopupChooseCircleView(this);
        if (!ObjectUtils.isEmpty(circle)) {
            chooseCircleView.setCircleId(circle.getCircleId());
        }
        chooseCircleView.setIncludeAdd(true);
        chooseCircleView.setData(circles1);
        // Position 0 is the create entry added by setIncludeAdd(true).
        chooseCircleView.setOnItemClick((s, pos) -> {
            if (pos == 0) {//新建圈子
                createCircle();
            } else {
                // Choosing the circle that is already selected does nothing; a different one
                // resets the subject cache, subject and subject label, because subjects belong to
                // a circle.
                if (ObjectUtils.isEmpty(circle) || (ObjectUtils.isNotEmpty(circle)
                        && !circle.getCircleId().equals(s.getCircleId()))) {
                    circle = s;
                    tvCircle.setText(circle.getName());
                    subjects = new ArrayList<>();
                    subject = null;
                    tvTheme.setText("请选择关联主题");
                    // Switching circles always hides the promotion tag when a promoted subject
                    // exists, as that subject belonged to the earlier circle.
                    if (!edit && vm.pageInfo.getValue() != null && vm.pageInfo.getValue().getPromoteResponse() != null
                            && !TextUtils.isEmpty(vm.pageInfo.getValue().getPromoteResponse().getSubjectId())) {
                        if (viewAnchor != null) {
                            viewAnchor.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        new XPopup.Builder(this).asCustom(chooseCircleView).show();
    }

    /**
     * 创建圈子
     */
    private void createCircle() {
        PopupEditView popupEditView = new PopupEditView(this);
        popupEditView.setTitle("新建圈子");
        popupEditView.setHint("请输入圈子名称...");
        // The name is kept in etData because createdCircleLD delivers only the new circle id.
        popupEditView.setOnItemClick(data -> {
            etData = data;
            vm.createCircle(data, 0);
        });
        new XPopup.Builder(this).asCustom(popupEditView).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a circle created on another screen: both codes must be 101; the new circle is
        // marked as managed, selected, and the subject is reset.
        if (resultCode == 101 && requestCode == 101) {
            String name = data.getStringExtra("name");
            String circleId = data.getStringExtra("circleId");
            String pname = data.getStringExtra("pname");
            Circle circle1 = new Circle();
            circle1.setName(name);
            circle1.setCircleId(circleId);
            circle1.setManager(true);
            circle1.setParentCircleName(pname);
            circles.add(circle1);
            circle = circle1;
            tvCircle.setText(circle.getName());
            subjects = new ArrayList<>();
            subject = null;
            tvTheme.setText("请选择关联主题");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is rebuilt on each resume, because the picker, preview and delete flows change
        // the shared upload list.
        itemList.clear();
        List<PreviewBean> item = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
        if (item == null) {
            item = new ArrayList<>();
        }
        boolean hasAdd = false;
        // hasAdd is set only when the first stored item has both a resource and an item; otherwise
        // a blank add tile is put first.
        if (item.size() > 0 && !ObjectUtils.isEmpty(item.get(0).getResource()) && !ObjectUtils.isEmpty(item.get(0).getItem())) {
            hasAdd = true;
        }
        if (!hasAdd) {
            itemList.add(0, new PreviewBean());
        }
        try {
            if (item.size() > 0) {
                itemList.addAll(item);
            }
        } catch (Exception ignored) {
        }
        adapter.setNewData(itemList);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Page info may change the selected circle. A promoted circle replaces it when not
        // editing. The circle is then kept only if it is in the circle list and passes the same
        // kindergarten and history rules as chooseCircle(); otherwise, outside editing, the
        // selection is cleared.
        vm.pageInfo.observe(this, it -> {
            // The cached circle list is only replaced when the response has one.
            if (it.getCircleListResponse() != null) {
                circles = it.getCircleListResponse();
            }
            if (!edit && it.getPromoteResponse() != null
                    && !TextUtils.isEmpty(it.getPromoteResponse().getCircleId())) {
                circle = new Circle();
                circle.setCircleId(it.getPromoteResponse().getCircleId());
            }
            boolean match = false;
            if (ObjectUtils.isNotEmpty(circle)) {
                // With no cached circles, the loop runs over an empty list, so match stays false.
                for (Circle circle1 : circles != null ? circles : new ArrayList<Circle>()) {
                    if (circle1.getCircleId().equals(circle.getCircleId())) {
                        match = true;
                        circle = circle1;
                        tvCircle.setText(circle.getName());
                        // The kindergarten and history checks run after the circle and its label
                        // are already set, so a failed check relies on the clearing step below.
                        if ((circle1.isKindergarten() && !StringUtil.isEmpty(circle1.getParentCircleId()))
                                || (!circle1.isKindergarten())) {
                            if (ObjectUtils.isNotEmpty(circle1.getIsHistory()) && circle1.getIsHistory() != 1) {
                                match = true;
                            } else {
                                match = false;
                            }
                        } else {
                            match = false;
                        }
                        break;
                    }
                }
                if (!match && !edit) {
                    circle = null;
                    tvCircle.setText("请选择圈子");
                }
            }
            // Promotion handling happens only outside edit mode; otherwise the default hint is set
            // and any stored promotion event is removed.
            if (!edit && it.getPromoteResponse() != null) {
                if (!TextUtils.isEmpty(it.getPromoteResponse().getSubjectId())) {
                    // Storing the promoted subject id makes the subject list observer preselect it
                    // instead of opening the chooser.
                    subjectId = it.getPromoteResponse().getSubjectId();
                    // Subjects are fetched for the promotion's circle only if a circle is still
                    // selected after the checks above.
                    if (!TextUtils.isEmpty(it.getPromoteResponse().getCircleId()) && ObjectUtils.isNotEmpty(circle)) {
                        vm.getSubjects(it.getPromoteResponse().getCircleId());
                    }
                }
                if (!TextUtils.isEmpty(it.getPromoteResponse().getPublishHint()) && etTitle != null) {
                    etTitle.setHint(it.getPromoteResponse().getPublishHint());
                }else {
                    etTitle.setHint("在这里，留下你的感想~");
                }
                if (!TextUtils.isEmpty(it.getPromoteResponse().getPromoteId())) {
                    boolean promoteVisible = SpDataManager.getPromoteVisible(it.getPromoteResponse().getPromoteId(), "publish");
                    if (promoteVisible) {
                        SpDataManager.setPromoteVisible(it.getPromoteResponse().getPromoteId(),
                                "publish", true);
                    }
                }
                // The whole promotion is saved as JSON through SpDataManager.
                Gson gson = new Gson();
                SpDataManager.setPromoteEvent(gson.toJson(it.getPromoteResponse()));
            } else {
                etTitle.setHint("在这里，留下你的感想~");
                SpDataManager.removePromoteEvent();
            }
            // Runs last so the tag sees the circle list and promotion from this same update.
            refreshFloatBtn(it);
        });
        // Reply to the fetch started by tapping the circle row: the list is cached and the chooser
        // opens.
        vm.circleListLD.observe(this, circles -> {
            this.circles = circles;
            chooseCircle(this.circles);
        });
        // The new circle takes its name from etData, is marked as managed and becomes the
        // selection; the subject is not reset here.
        vm.createdCircleLD.observe(this, circleId -> {
            Circle circle1 = new Circle();
            circle1.setName(etData);
            circle1.setCircleId(circleId);
            circle1.setManager(true);
            circles.add(circle1);
            circle = circle1;
            tvCircle.setText(circle.getName());
        });
        vm.subjectListLD.observe(this, it -> {
            // With a promoted subject outside edit mode, it is moved to the front; for example,
            // [A, P, B] with P promoted becomes [P, A, B].
            if (!edit && it != null && vm.pageInfo.getValue() != null &&
                    vm.pageInfo.getValue().getPromoteResponse() != null
                    && !TextUtils.isEmpty(vm.pageInfo.getValue().getPromoteResponse().getSubjectId())) {
                List<Subject> subjects = new ArrayList<>();
                Subject defaultSubject = null;
                for (Subject item : it) {
                    if (vm.pageInfo.getValue().getPromoteResponse().getSubjectId().equals(item.getSubjectId())) {
                        defaultSubject = item;
                    } else {
                        subjects.add(item);
                    }
                }
                if (defaultSubject != null) {
                    subjects.add(0, defaultSubject);
                }
                it = subjects;
            }
            // This replaces the cached subjects, so later taps on the subject row show this list
            // without another fetch.
            this.subjects = it;
            //新建圈子的主题 默认可新建 主题
            if (!circle.isManager() && subjects.size() == 0) {
                ToastUtil.showToastCenter("暂无主题");
            } else {
                // If no subject matches the pending id, nothing is shown and the id stays set.
                if (!TextUtils.isEmpty(subjectId)) {
                    for (Subject item : it) {
                        if (subjectId.equals(item.getSubjectId())) {
                            subject = item;
                            tvTheme.setText(subject.getName());
                            subjectId = null;
                            break;
                        }
                    }
                } else {
                    // Without a pending id the chooser opens, so a fetch started by tapping the
                    // subject row ends in the popup.
                    showSubjects();
                }
            }
        });
        // A newly created subject is appended to the cache and becomes the selection.
        vm.creatLD.observe(this, it -> {
            subjects.add(it);
            subject = it;
            tvTheme.setText(subject.getName());
        });
    }

    @OnClick({R.id.btnCancel, R.id.btnDel, R.id.btnPublish})
    public void btnClick(View v) {
        switch (v.getId()) {
            // Cancel goes through the overridden finish, so unsent content still triggers the
            // confirmation dialog.
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnDel:
                PopupConfirmView view = new PopupConfirmView(PublishActivity.this);
                view.setHint("是否确认删除？");
                view.setOnClick(() -> {
                    // needShow is cleared before the delete request so the screen can close
                    // without the discard prompt.
                    needShow = false;
                    if (isBatch) {
                        vm.deleteDynamic(batchId, circle.getCircleId(), isBatch);
                    } else {
                        vm.deleteDynamic(dynamicId, circle.getCircleId(), isBatch);
                    }
                });
                new XPopup.Builder(PublishActivity.this)
                        .isDestroyOnDismiss(true)
                        .asCustom(view).show();
                break;
            case R.id.btnPublish:
                // The circle is saved as the last selection before validation, so it is saved even
                // when publishing stops at a check below.
                SpDataManager.setLastSelectCircle(circle);
                List<PreviewBean> data = (List<PreviewBean>) DataHolder.getInstance()
                        .getData("data_selected_upload");
                // Media are required: an empty or missing upload list stops publishing with a
                // hint.
                if (data == null || data.isEmpty()) {
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint("动态内容需包含照片和视频");
                    new XPopup.Builder(this)
                            .asCustom(popupHintView).show();
                    return;
                }
                if (ObjectUtils.isEmpty(circle)) {
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint("请选择圈子");
                    new XPopup.Builder(this)
                            .asCustom(popupHintView).show();
                    return;
                }
                // Outside edit mode, publishing stores the promotion's visible flag as false for
                // the publish page.
                if (!edit && vm.pageInfo.getValue() != null && vm.pageInfo.getValue().getPromoteResponse() != null
                        && !TextUtils.isEmpty(vm.pageInfo.getValue().getPromoteResponse().getPromoteId())) {
                    SpDataManager.setPromoteVisible(vm.pageInfo.getValue().getPromoteResponse().getPromoteId(),
                            "publish", false);
                }
                // With null data, isCircleExist is false, so isPromoteVisible is false and the tag
                // and stored promotion event are removed.
                if (!edit) {
                    refreshFloatBtn(null);
                }
                // The button is disabled before the task is queued to block a second tap while the
                // screen closes.
                btnPublish.setEnabled(false);
                Publish publish = new Publish();
                // The Publish record copies the circle id into both id and circleId, gets a random
                // UUID, the current time and state -1, and carries edit ids and the batch flag.
                publish.setType(0);
                publish.setUuid(UUID.randomUUID().toString());
                publish.setId(circle.getCircleId());
                publish.setCircleId(circle.getCircleId());
                publish.setCircleName(circle.getName());
                publish.setPublishTime(System.currentTimeMillis());
                publish.setDynamicId(dynamicId);
                publish.setBatchId(batchId);
                publish.setTitle(etTitle.getText().toString().trim());
                publish.setPreviewBeanList(data);
                publish.setState(-1);
                publish.setBatch(isBatch);

                if (ObjectUtils.isNotEmpty(subject)) {
                    publish.setSubjectId(subject.getSubjectId());
                }
                if (ObjectUtils.isNotEmpty(personId)) {
                    publish.setPersonId(personId);
                }

                publish.setVisibleRange(selectLook);
                // Uploading is handed to PublishTaskManager; this screen only queues the task.
                PublishTaskManager.getInstance().addPublishDyns(publish);
                // Clearing needShow lets the finish call below close the screen without the
                // discard prompt.
                needShow = false;
                Intent intent = new Intent();
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setType(892222);
                // The event is posted before the result is set and the screen closes.
                EventBus.getDefault().post(messageEvent);
                setResult(102, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * While true, finish shows a discard confirmation instead of closing; publish, delete and the
     * confirm action clear it.
     */
    private boolean needShow = true;

    @Override
    public void finish() {
        if (needShow) {
            PopupConfirmView confirmView = new PopupConfirmView(this);
            confirmView.setHint("内容未发布，确定放弃并返回？");
            confirmView.setOnClick(() -> {
                // Confirming goes to HomeActivity and does not call super.finish directly.
                needShow = false;
                ActivityUtils.startActivity(HomeActivity.class);
            });
            // Back cannot dismiss this dialog, so the user must choose in the dialog.
            new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(confirmView).show();
        } else {
            super.finish();
        }
    }

    /**
     * Requests storage, camera, vibrate and flashlight permissions; when they are granted it gives
     * a short 100 ms vibration and opens the SimpleCameraX screen.
     */
    private void getMedia() {
        new RxPermissions(this)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.VIBRATE,
                        Manifest.permission.FLASHLIGHT
                )
                .subscribe(granted -> {
                    if (granted) {
                        VibrateUtils.vibrate(100);
                        SimpleCameraX of = SimpleCameraX.of();
                        of.isAutoRotation(true)  //摄像头帧角度是否自动纠正
                                .isRemote(true)
                                .setCameraMode(0)
                                .setVideoFrameRate(25)
                                .setImageEngine(new CameraImageEngine() {
                                    @Override
                                    public void loadImage(Context context, String url, ImageView imageView) {
                                        Glide.with(context).load(url).centerCrop().into(imageView);
                                    }
                                })
                                .setVideoBitRate(3 * 1024 * 1024)  // == 3M
                                .isDisplayRecordChangeTime(true)
                                .isManualFocusCameraPreview(false)      //手动聚焦？
                                .isZoomCameraPreview(false)             //缩放预览？
                                .setOutputPathDir(PathUtils.getExternalPicturesPath())//输出地址
                                .setPermissionDeniedListener(null)
                                .setPermissionDescriptionListener(null)
                                .setImageEngine(new CameraImageEngine() {
                                    @Override
                                    public void loadImage(Context context, String url, ImageView imageView) {
                                        Glide.with(context).load(url).into(imageView);
                                    }
                                });
                        // Already selected media are passed to the camera as JSON, but only when
                        // the list exists and is not empty.
                        if (DataHolder.getInstance().getData("data_selected_upload") != null) {
                            List<PreviewBean> selected = (List<PreviewBean>) DataHolder.getInstance()
                                    .getData("data_selected_upload");
                            if (!selected.isEmpty()) {
                                of.getIntent(this)
                                        .putExtra("selected_file_list_tag",
                                                new Gson().toJson(selected));
                            }
                        }
                        // The edit flag is always passed, so the camera screen knows whether an
                        // existing post is open.
                        of.getIntent(this).putExtra("selected_file_edit_mode", edit);
                        // The camera is started with request code 100000; onActivityResult here
                        // reacts only to code 101.
                        of.start(this, 100000);
                    } else {
                        ToastUtil.showToastCenter("请开启相册权限");
                    }
                });
    }

    public boolean isEditAndVideo() {
        return editAndVideo;
    }

    /**
     * Promotion tag placed in the window content view; it is looked up again on each refresh.
     */
    private View viewAnchor;
    private Rect anchorRect;
    /**
     * Kept so the same listener can be removed from the subject label's tree observer when the tag
     * is taken away.
     */
    private ViewTreeObserver.OnScrollChangedListener anchorScrollListener;

    /**
     * 刷新主题下方的推广标签：满足条件时显示并跟随滚动，否则移除
     */
    private void refreshFloatBtn(PublishPageResponse data) {
        // The local promoteInfo hides the field of the same name.
        PublishPromoteResponse.PromoteInfo promoteInfo = null;
        if (data != null) {
            promoteInfo = data.getPromoteResponse();
        }
        ViewGroup contentView = findViewById(android.R.id.content);
        // A tag already added by an earlier call is found here, so it is not inflated twice.
        viewAnchor = contentView.findViewById(R.id.rl_promote_tag);
        boolean isShowPromoteAnchor = viewAnchor != null;
        // The tag needs a promotion circle id that appears in the page's circle list; a null or
        // empty list makes this false.
        boolean isCircleExist = promoteInfo != null
                && !TextUtils.isEmpty(promoteInfo.getCircleId())
                && data.getCircleListResponse() != null
                && !data.getCircleListResponse().isEmpty();
        if (isCircleExist) {
            // The loop sets false after each miss and stops at a match, so it ends true only when
            // one is found; for example, c2 in [c1, c2] gives false, then true.
            for (Circle circle : data.getCircleListResponse()) {
                if (promoteInfo.getCircleId().equals(circle.getCircleId())) {
                    isCircleExist = true;
                    break;
                }
                isCircleExist = false;
            }
        }
        // When the current page info has a promotion id, the stored visible flag must also be
        // true; otherwise circle presence alone decides.
        boolean isPromoteVisible = vm.pageInfo.getValue() != null
                && vm.pageInfo.getValue().getPromoteResponse() != null
                && !TextUtils.isEmpty(vm.pageInfo.getValue().getPromoteResponse().getPromoteId())
                ? isCircleExist & SpDataManager.getPromoteVisible(
                vm.pageInfo.getValue().getPromoteResponse().getPromoteId(),
                "publish")
                : isCircleExist;
        // In edit mode or without a visible promotion, the stored event is removed and any
        // existing tag is detached along with its scroll listener.
        if (edit || !isPromoteVisible) {
            SpDataManager.removePromoteEvent();
            if (isShowPromoteAnchor) {
                if (anchorScrollListener != null) {
                    tvTheme.getViewTreeObserver().removeOnScrollChangedListener(anchorScrollListener);
                }
                contentView.removeView(viewAnchor);
            }
        } else {
            // A new tag is inflated only when none is present; an existing tag keeps its position
            // and listener and only gets new text.
            if (!isShowPromoteAnchor) {
                viewAnchor = LayoutInflater.from(this).inflate(R.layout.item_promote_tag, null);
                viewAnchor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                contentView.addView(viewAnchor);
                // The two posts defer the placement until the tag is measured and the list is laid
                // out, so the width and subject label bounds are real.
                viewAnchor.post(new Runnable() {
                    @Override
                    public void run() {
                        anchorRect = new Rect();
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // X is fixed from the tag's measured width minus 30 dp; Y follows
                                // the bottom of the subject label's visible rect.
                                int anchorX = viewAnchor.getMeasuredWidth() - ConvertUtils.dp2px(30);
                                tvTheme.getGlobalVisibleRect(anchorRect);
                                viewAnchor.setY(anchorRect.bottom);
                                viewAnchor.setX(anchorX);
                                // On each scroll the tag is moved again so it stays under the
                                // subject label as the header scrolls.
                                anchorScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                                    @Override
                                    public void onScrollChanged() {
                                        LogUtils.d("sadadw");
                                        tvTheme.getGlobalVisibleRect(anchorRect);
                                        viewAnchor.setY(anchorRect.bottom);
                                        viewAnchor.setX(anchorX);
                                    }
                                };
                                tvTheme.getViewTreeObserver().addOnScrollChangedListener(anchorScrollListener);
                            }
                        });
                    }
                });
            }
            // The tag text is the promotion content or empty; promoteInfo is not null on this
            // branch, because isPromoteVisible needs it.
            TextView tvTag = viewAnchor.findViewById(R.id.tv_content);
            if (!TextUtils.isEmpty(promoteInfo.getContent())) {
                tvTag.setText(promoteInfo.getContent());
            } else {
                tvTag.setText("");
            }
        }
    }
}

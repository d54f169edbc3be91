/*
 * Lets the user compose a post made of a description, selected photos or videos, a circle and an
 * optional subject, then queues it as a Publish task on PublishTaskManager. initViews first
 * resolves the starting circle, subject and edit state in initData, builds the lists, and asks the
 * view model for page info; the observers in subscribe then fill the circle list and fetch that
 * circle's subjects. The selected media live in DataHolder under "data_selected_upload", shared
 * with the media selector and preview screens: it is written in edit mode and on delete, and read
 * in onResume and on publish. Publishing validates media and circle, queues the task, posts an
 * event and closes without the discard prompt.
 */
package com.jaltevio.lcc.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.publish.adapter.CirclesAdapter;
import com.jaltevio.lcc.activity.publish.adapter.ResourceAdapter;
import com.jaltevio.lcc.activity.publish.adapter.SubjectsAdapter;
import com.jaltevio.lcc.activity.publish_preview.PreviewActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.base.AgentVMActivity;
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
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupCreatSubjectView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 原版长发布模式
 */
public class NewOriginPublishActivity extends AgentVMActivity<PublishVM> implements CirclesAdapter.OnCircleClick, SubjectsAdapter.OnSubjectClick, KeyboardUtils.OnSoftInputChangedListener {

    /**
     * Prefilled with the edited dynamic's description or the DYNAMIC_CONTENT extra; its trimmed
     * text becomes the published title.
     */
    @BindView(R.id.etTitle)
    EditText etTitle;


    //圈子列表
    @BindView(R.id.rv_circles)
    RecyclerView rvCircles;
    @BindView(R.id.rv_subjects)
    RecyclerView rvSubjects;
    @BindView(R.id.ll_circles)
    LinearLayout llCircles;
    @BindView(R.id.ll_subjects)
    LinearLayout llSubjects;
    @BindView(R.id.ll_persons)
    LinearLayout llPersons;
    @BindView(R.id.rv_persons)
    RecyclerView rvPersons;

    @BindView(R.id.btnPublish)
    TextView btnPublish;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Created on the first circle list from the page info, then reused with new data on later
     * calls.
     */
    CirclesAdapter circlesAdapter;
    /**
     * Created lazily on the first subject list, like circlesAdapter.
     */
    SubjectsAdapter subjectsAdapter;
    @BindView(R.id.img_circle_first)
    ImageView imgCircleFirst;
    @BindView(R.id.img_circle_second)
    ImageView imgCircleSecond;
    @BindView(R.id.img_circle_third)
    ImageView imgCircleThird;
    @BindView(R.id.ll_more_circle)
    LinearLayout llMoreCircles;
    @BindView(R.id.rv_resources)
    RecyclerView rvResources;
    private ResourceAdapter resourcesAdapter;
    /**
     * The circle the post goes to; handleCirclesItem and onActivityResult swap in the adapter's
     * own instance, so the selected flag and avatar come from the loaded list.
     */
    private Circle defaultCircle;
    /**
     * Non-null only in edit mode; supplies the dynamic and batch ids when publishing.
     */
    private Dynamic defaultDynamic;
    /**
     * Cleared when a freshly loaded subject list lacks it, or when the circle is changed through
     * the chooser.
     */
    private String defaultSubjectId;
    private boolean editMode;
    @BindView(R.id.tv_circles_title)
    TextView tvCirclesTitle;

    @BindView(R.id.tv_publish)
    TextView tvPublish;
    /**
     * While true, finish() asks for confirmation instead of closing; cleared once the post is
     * queued or discard is confirmed.
     */
    private boolean needShow = true;
    /**
     * True when editing a dynamic of resource type 1; then no trailing "add" item is shown, so no
     * media can be added, and previews open with type 3.
     */
    public boolean editAndVideo = false;
    private String personId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_new;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Drives tvPublish visibility; unregistered in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, this);
        // Runs before the page info request because the pageInfo observer reads defaultCircle and
        // editMode.
        initData();
        llMoreCircles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the circle is fixed to the dynamic's circle.
                if (editMode) return;
                Intent intent = new Intent(NewOriginPublishActivity.this, CircleChooseActivity.class);
                if (defaultCircle != null) intent.putExtra("SELECT_CIRCLE_ID", defaultCircle.getCircleId());
                // Request code 99223 is matched in onActivityResult to apply the chosen circle.
                startActivityForResult(intent, 99223);
            }
        });
        setResourceUi();
        setCircleUi();
        setSubjectUi();
        // The response arrives through the pageInfo observer set up in subscribe.
        vm.getPageInfo();
    }

    private void initData() {
        // Circle priority: circle handed over in DataHolder, then the last selected circle, then
        // the stored default; an edited dynamic or a SELECT_CIRCLE_ID extra then overrides the id.
        defaultCircle = (Circle) DataHolder.getInstance().getData("publish_circle");
        defaultSubjectId = getIntent().getStringExtra("subjectId");
        if (DataHolder.getInstance().getData("mhi_PERSONID") != null) {
            personId = (String) DataHolder.getInstance().getData("mhi_PERSONID");
        }
        // Handed-over values are removed so a later opening of the screen does not reuse them.
        DataHolder.getInstance().removeData("publish_circle"); // 获取后清除数据
        DataHolder.getInstance().removeData("mhi_PERSONID");
        DataHolder.getInstance().removeData("mhi_PERSON_NAME");

        if (ObjectUtils.isEmpty(defaultCircle)) {
            defaultCircle = SpDataManager.getLastSelectCircle();
        }

        if (ObjectUtils.isEmpty(defaultCircle)) {
            defaultCircle = SpDataManager.getDefaultCircle();
        }
        // A dynamic handed over under this key switches the screen into edit mode.
        if (DataHolder.getInstance().getData("intent_MODIFY_DYNAMIC") != null) {
            defaultDynamic = (Dynamic) DataHolder.getInstance().getData("intent_MODIFY_DYNAMIC");
            editMode = true;
            // Cleared at once so the next opening starts in create mode.
            DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", null);
            etTitle.setText(defaultDynamic.getDescription());
            if (defaultDynamic.getResourceType() == 1) {
                editAndVideo = true;
            }

            // The dynamic's subject overrides the intent's subjectId only when it is non-empty.
            if(!TextUtils.isEmpty(defaultDynamic.getSubjectId()))defaultSubjectId=defaultDynamic.getSubjectId();
            // The existing circle object is kept, and only its id is replaced by the dynamic's
            // circle id; a new one takes it when none was stored. The manager flag is then copied
            // from the cached circle list entry with that id.
            if(defaultCircle==null){
                defaultCircle = new Circle();
            }
            defaultCircle.setCircleId(defaultDynamic.getCircleId());
            if (SpDataManager.getAllCircleList() != null) {
                for (Circle circle : SpDataManager.getAllCircleList()) {
                    if (circle.getCircleId().equals(defaultCircle.getCircleId())) {
                        defaultCircle.setManager(circle.isManager());
                        break;
                    }
                }
            }
            // Existing resources are wrapped as type-1 PreviewBeans so onResume shows them and
            // publish sends them; with none the key is set to null, which makes publish show the
            // media hint.
            List<Resource> resources = defaultDynamic.getResources();
            if (null != resources && resources.size() > 0) {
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
        // These extras carry the same keys this screen passes to the media selector; applied last,
        // SELECT_CIRCLE_ID wins over every earlier circle source.
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("SELECT_CIRCLE_ID"))) {
                if (defaultCircle == null) defaultCircle = new Circle();
                defaultCircle.setCircleId(getIntent().getStringExtra("SELECT_CIRCLE_ID"));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("DYNAMIC_CONTENT"))) {
                etTitle.setText(getIntent().getStringExtra("DYNAMIC_CONTENT"));
            }
        }
    }

    private void setResourceUi() {
        // Four resource tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvResources.setLayoutManager(gridLayoutManager);
        resourcesAdapter = new ResourceAdapter(this);
        resourcesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the delete button among item children reacts.
            if (view.getId() == R.id.btnDel) {
                delResourceItem(position);
            }
        });
        resourcesAdapter.setOnItemClickListener((adapter, view, position) -> {
            PreviewBean item = (PreviewBean) adapter.getItem(position);
            // An item with neither a resource nor an item is the trailing placeholder from
            // onResume; tapping it requests storage permission and opens the media selector.
            if ((ObjectUtils.isEmpty(item.getResource()) && ObjectUtils.isEmpty(item.getItem()))) {
                RxPermissions rxPermissions = new RxPermissions(NewOriginPublishActivity.this);
                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(granted -> {
                            if (granted) {
                                // Current circle, text, subject, edit flag and circle publish mode
                                // are handed to the media selector in this bundle.
                                Bundle bundle = new Bundle();
                                if (defaultCircle != null) {
                                    bundle.putString("SELECT_CIRCLE_ID", defaultCircle.getCircleId());
                                }
                                if (etTitle != null && etTitle.getText() != null) {
                                    bundle.putString("DYNAMIC_CONTENT", etTitle.getText().toString());
                                }
                                bundle.putString("SELECT_SUBJECT_ID", defaultSubjectId);
                                bundle.putBoolean("selected_file_edit_mode", editMode);
                                if (getIntent() != null) {
                                    bundle.putBoolean("CIRCLE_PUBLISH_MODE", getIntent().getBooleanExtra("CIRCLE_PUBLISH_MODE", false));
                                }
                                MediaSelectorHelper.chooseUploadMedia(this, true, bundle);
                            } else {
                                ToastUtil.showToastCenter("请开启相册权限");
                            }
                        });
            } else {
                // Tapping a real item opens the preview at that position, with type 3 for an
                // edited video dynamic and 1 otherwise.
                Intent intent = new Intent(NewOriginPublishActivity.this, PreviewActivity.class);
                intent.putExtra("intentPOSITION", position);
                intent.putExtra("intent_preview_type", editAndVideo ? 3 : 1);
                APPUtil.startAcivity(intent);
            }
        });
        rvResources.setAdapter(resourcesAdapter);
    }

    private void setCircleUi() {
        // Default params are wrap_content in both directions so each chip in the horizontal list
        // sizes to its content.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewOriginPublishActivity.this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvCircles.setLayoutManager(linearLayoutManager);
        // 解决item点击闪烁问题
        RecyclerView.ItemAnimator animator = rvCircles.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }


    private void setSubjectUi() {
        // Same wrap_content horizontal layout as the circle list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(NewOriginPublishActivity.this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSubjects.setLayoutManager(layoutManager);
        // 解决item点击闪烁问题
        RecyclerView.ItemAnimator animator = rvSubjects.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resource list is rebuilt on every resume from DataHolder, so returning from the
        // selector or preview shows the current selection; two stored beans give three tiles, the
        // last being the placeholder.
        List<PreviewBean> list = new ArrayList<>();
        if (DataHolder.getInstance().getData("data_selected_upload") != null) {
            // A stored value that is not a list is swallowed by the catch, leaving only the
            // placeholder.
            try {
                List<PreviewBean> data = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
                if (data != null && data.size() > 0) {
                    list.addAll(data);
                }
            } catch (Exception e) {
            }
        }
        // With editAndVideo the placeholder is left out, so the grid holds only the existing
        // media.
        if (!editAndVideo) list.add(new PreviewBean());
        handleResourcesItem(list);
    }

    @Override
    protected void subscribe() {
        // Builds the circle list, header avatar, hint and promote state from the page info, then
        // loads subjects for the resulting circle.
        vm.pageInfo.observe(this, dynamicPageResponse -> {
            List<Circle> allList = dynamicPageResponse.getCircleListResponse() == null ? null : dynamicPageResponse.getCircleListResponse();
            if (allList == null)
                allList = new ArrayList<>();
            // A circle with children contributes only its children, not itself; for A with
            // children B and C plus a childless D, the list is B, C, D.
            List<Circle> maxCircleList = new ArrayList<>();
            for (Circle circle : allList) {
                if (circle.getChildCircleList() != null && !circle.getChildCircleList().isEmpty()) {
                    maxCircleList.addAll(circle.getChildCircleList());
                } else {
                    maxCircleList.add(circle);
                }
            }
            tvCirclesTitle.setText("请选择要发布的圈子");
            // The header avatar shows only when the current circle id is found in the flattened
            // list, using its avatar or the fallback icon.
            if (maxCircleList.size() >= 1) {
                if (defaultCircle != null && !TextUtils.isEmpty(defaultCircle.getCircleId())) {
                    Circle mCircle = null;
                    for (Circle circle : maxCircleList) {
                        if (defaultCircle.getCircleId().equals(circle.getCircleId())) {
                            mCircle = circle;
                            break;
                        }
                    }

                    if (mCircle == null) {
                        imgCircleFirst.setVisibility(View.GONE);
                    } else {
                        imgCircleFirst.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(mCircle.getAvatar())) {
                            Glide.with(this).load(mCircle.getAvatar()).circleCrop().into(imgCircleFirst);
                        } else {
                            Glide.with(this).load(R.mipmap.icon2020).circleCrop().into(imgCircleFirst);
                        }
                    }
                } else {
                    imgCircleFirst.setVisibility(View.GONE);
                }
            }

            // Outside edit mode a promote circle id replaces the selection before the list is
            // built, so that circle is marked selected and moved first.
            if (!editMode && dynamicPageResponse.getPromoteResponse() != null && !TextUtils.isEmpty(dynamicPageResponse.getPromoteResponse().getCircleId())) {
                if (defaultCircle == null) defaultCircle = new Circle();
                defaultCircle.setCircleId(dynamicPageResponse.getPromoteResponse().getCircleId());
            }
            handleCirclesItem(maxCircleList);

            // The promote hint is used only outside edit mode and when non-empty; otherwise the
            // plain description hint is set.
            if (!editMode && dynamicPageResponse.getPromoteResponse() != null) {
                if (!TextUtils.isEmpty(dynamicPageResponse.getPromoteResponse().getPublishHint()) && etTitle != null) {
                    etTitle.setHint(dynamicPageResponse.getPromoteResponse().getPublishHint());// 设置提示符
                } else {
                    etTitle.setHint("添加描述"); // 设置提示符
                }

                if (!TextUtils.isEmpty(dynamicPageResponse.getPromoteResponse().getPromoteId())) {
                    if (SpDataManager.getPromoteVisible(dynamicPageResponse.getPromoteResponse().getPromoteId(), "publish"))
                        SpDataManager.setPromoteVisible(dynamicPageResponse.getPromoteResponse().getPromoteId(), "publish", true);
                }

                // The promote response is saved as JSON; in edit mode or without a promote
                // response the stored one is removed.
                SpDataManager.setPromoteEvent(new Gson().toJson(dynamicPageResponse.getPromoteResponse()));// 存储起来
            } else {
                etTitle.setHint("添加描述"); // 设置提示符
                SpDataManager.removePromoteEvent();
            }
            // The subjects come back through subjectListLD and handleSubjectsItem.
            if (defaultCircle != null) {
                vm.getSubjects(defaultCircle.getCircleId());
            }
        });

        vm.subjectListLD.observe(this, list -> {
            handleSubjectsItem(list);
        });
        // After a subject is created, the list for the current circle is reloaded so it appears.
        vm.creatLD.observe(this, subject -> {
            if (defaultCircle != null) vm.getSubjects(defaultCircle.getCircleId());
        });
    }

    /**
     * 刷新内容列表
     */
    private void handleResourcesItem(List<PreviewBean> data) {
        // Replaces the whole grid with the given list, placeholder included.
        resourcesAdapter.setNewData(data);
    }

    /**
     * 删除第position项
     */
    private void delResourceItem(int position) {
        // Removes the tile from the adapter, then stores the rest minus the last tile (the
        // placeholder) unless editAndVideo; for a, b, + deleting a stores just b. An empty adapter
        // or out-of-range position stores an empty list, which makes publish show the media hint.
        List<PreviewBean> list = new ArrayList<>();
        if (resourcesAdapter != null && resourcesAdapter.getData().size() > 0 && position < resourcesAdapter.getData().size()) {
            resourcesAdapter.remove(position);
            list.addAll(resourcesAdapter.getData());
            if (!editAndVideo) list.remove(list.size() - 1);
        }
        DataHolder.getInstance().setData("data_selected_upload", list);
    }

    /**
     * The circle whose id matches the selection is marked selected, becomes defaultCircle and
     * moves to the front while the rest keep their order; B, C, D with C selected gives C, B, D.
     * With no selection the list given to the adapter is empty.
     */
    private void handleCirclesItem(List<Circle> data) {
        List<Circle> list2 = new ArrayList<>();
        if (defaultCircle != null) {
            for (Circle circle : data) {
                if (defaultCircle.getCircleId().equals(circle.getCircleId())) {
                    circle.setSelected(true);
                    defaultCircle = circle;
                    list2.add(0, circle);
                } else {
                    list2.add(circle);
                }
            }
        }

        // Edit mode is passed on every refresh, not only at creation.
        if (circlesAdapter == null) {
            circlesAdapter = new CirclesAdapter(NewOriginPublishActivity.this, list2);
            circlesAdapter.setEditMode(editMode);
            rvCircles.setAdapter(circlesAdapter);
        } else {
            circlesAdapter.setEditMode(editMode);
            circlesAdapter.setNewData(list2);
        }
    }

    /**
     * Marks the subject matching defaultSubjectId as selected and appends the creation entry; a
     * null list is treated as empty.
     */
    private void handleSubjectsItem(List<Subject> data) {
        if (data == null) data = new ArrayList<>();

        //初始化选中状态
        boolean hasSelected = false;
        List<Subject> list2 = new ArrayList<>();
        for (Subject subject : data) {
            if (!TextUtils.isEmpty(defaultSubjectId) && defaultSubjectId.equals(subject.getSubjectId())) {
                subject.setSelected(true);
                hasSelected = true;
            }
            list2.add(subject);
        }
        // An id missing from the new list is dropped so a subject of another circle is not
        // published.
        if (!hasSelected) {
            defaultSubjectId = null;
        }

        //再添加一个创建item
        Subject addItem = new Subject();
        // Type 1 sets this entry apart from loaded subjects; it is always the last item.
        addItem.setSubjectItemType(1);
        list2.add(addItem);

        if (subjectsAdapter == null) {
            subjectsAdapter = new SubjectsAdapter(NewOriginPublishActivity.this, list2);
            rvSubjects.setAdapter(subjectsAdapter);
        } else {
            subjectsAdapter.setNewData(list2);
        }
        // Re-enables publishing, which is disabled just before a post is queued.
        btnPublish.setEnabled(true);
    }


    /**
     * Exposes editAndVideo to code outside this activity.
     */
    public boolean isEditAndVideo() {
        return editAndVideo;
    }

    /**
     * Selecting a circle updates the header avatar and reloads its subjects; the subject id is
     * kept only if the new list contains it.
     */
    @Override
    public void onCircleItemClick(Circle circle) {
        defaultCircle = circle;
        //更新圈子封面
        if (!TextUtils.isEmpty(circle.getAvatar())) {
            Glide.with(this).load(defaultCircle.getAvatar()).circleCrop().into(imgCircleFirst);
        } else {
            Glide.with(this).load(R.mipmap.icon2020).circleCrop().into(imgCircleFirst);
        }
        vm.getSubjects(defaultCircle.getCircleId());
    }

    @Override
    public void onSubjectItemClick(Subject item) {
        // A null item clears the subject, so the post goes out without one.
        if(null==item){
            defaultSubjectId=null;
        }else{
            defaultSubjectId = item.getSubjectId();
        }
    }

    @Override
    public void onSubjectCreateClick() {
        // Confirming the popup creates the subject in the current circle; creatLD then triggers a
        // reload.
        PopupCreatSubjectView createTopicPop = new PopupCreatSubjectView(this);
        createTopicPop.setOnItemClick(((title, description) -> vm.creatSubject(defaultCircle.getCircleId(), title, description)));
        new XPopup.Builder(this).asCustom(createTopicPop).show();
    }

    @OnClick({R.id.btnCancel, R.id.btnPublish, R.id.tv_publish})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnPublish:
            case R.id.tv_publish:
                // Edit mode without its dynamic cannot publish, so the tap is ignored.
                if (editMode && defaultDynamic == null) return;
                // The circle is remembered as last selected before validation, so it is stored
                // even when the attempt stops at a hint.
                SpDataManager.setLastSelectCircle(defaultCircle);

                boolean hintDilog = false;
                // Media are required: a missing or empty stored list shows the hint and stops.
                if (DataHolder.getInstance().getData("data_selected_upload") == null) {
                    hintDilog = true;
                }
                boolean isEditEmpty = false;
                List<PreviewBean> dynamicList = new ArrayList<>();
                if (!hintDilog) {
                    dynamicList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
                    isEditEmpty = dynamicList.isEmpty();
                }
                if (hintDilog || isEditEmpty) {
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint("动态内容需包含照片和视频");
                    new XPopup.Builder(this).asCustom(popupHintView).show();
                    return;
                }

                // A circle is required as well.
                if (ObjectUtils.isEmpty(defaultCircle)) {
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint("请选择圈子");
                    new XPopup.Builder(this).asCustom(popupHintView).show();
                    return;
                }

                // Disabled to stop a second tap from queueing the same post twice.
                btnPublish.setEnabled(false);
                Publish publish = new Publish();
                publish.setType(0);
                // Each queued post gets a fresh random UUID.
                publish.setUuid(UUID.randomUUID().toString());
                if (defaultCircle != null) {
                    // Both id and circleId are set to the circle id.
                    publish.setId(defaultCircle.getCircleId());
                    publish.setCircleId(defaultCircle.getCircleId());
                    publish.setCircleName(defaultCircle.getName());
                }
                publish.setPublishTime(System.currentTimeMillis());
                // Editing carries the dynamic's ids and batch flag; a new post uses empty ids and
                // false.
                if (editMode) {
                    publish.setDynamicId(defaultDynamic.getDynamicId());
                    publish.setBatchId(defaultDynamic.getBatchId());
                    publish.setBatch(defaultDynamic.isBatch());
                } else {
                    publish.setDynamicId("");
                    publish.setBatchId("");
                    publish.setBatch(false);
                }
                if (ObjectUtils.isNotEmpty(personId)) {
                    publish.setPersonId(personId);
                }
                publish.setTitle(etTitle.getText().toString().trim());
                publish.setPreviewBeanList(dynamicList);
                // The task is queued with state -1.
                publish.setState(-1);
                if (ObjectUtils.isNotEmpty(defaultSubjectId)) {
                    publish.setSubjectId(defaultSubjectId);
                }

                // After queueing, needShow is cleared so finish() closes without the prompt, event
                // type 892222 is posted on EventBus, and result 102 is returned.
                PublishTaskManager.getInstance().addPublishDyns(publish);
                needShow = false;
                MessageEvent aEvent = new MessageEvent();
                aEvent.setType(892222);
                EventBus.getDefault().post(aEvent);

                setResult(102, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the circle chooser: the chosen circle is marked selected and placed first, the
        // others are unselected, and the subject choice and promote info are reset before subjects
        // reload.
        if (requestCode == 99223 && resultCode == Activity.RESULT_OK && data != null) {
            String mCircleId = data.getStringExtra("SELECT_CIRCLE_ID");
            List<Circle> list = circlesAdapter.getData();
            List<Circle> list2 = new ArrayList<>();
            for (Circle circle : list) {
                if (circle.getCircleId().equals(mCircleId)) {
                    circle.setSelected(true);
                    defaultCircle = circle;
                } else {
                    circle.setSelected(false);
                    list2.add(circle);
                }
            }
            if (!TextUtils.isEmpty(defaultCircle.getAvatar())) {
                Glide.with(this).load(defaultCircle.getAvatar()).circleCrop().into(imgCircleFirst);
            } else {
                Glide.with(this).load(R.mipmap.icon2020).circleCrop().into(imgCircleFirst);
            }
            list2.add(0, defaultCircle);
            circlesAdapter.setNewData(list2);
            // Posted so the scroll runs after the adapter has taken the new data.
            rvCircles.post(new Runnable() {
                @Override
                public void run() {
                    if (list2.size() > 0) {
                        rvCircles.smoothScrollToPosition(0);
                    }
                }
            });
            defaultSubjectId = null;
            if (subjectsAdapter != null) {
                subjectsAdapter.setPromoteInfo(null);
            }
            vm.getSubjects(defaultCircle.getCircleId());
        }
    }

    @Override
    public void finish() {
        // While needShow is set the confirmation popup is shown instead; confirming clears
        // needShow and starts HomeActivity, and back cannot dismiss the popup.
        if (needShow) {
            PopupConfirmView confirmView = new PopupConfirmView(this);
            confirmView.setHint("内容未发布，确定放弃并返回？");
            confirmView.setOnClick(() -> {
                needShow = false;
                ActivityUtils.startActivity(HomeActivity.class);
            });

            new XPopup.Builder(this).dismissOnBackPressed(false).isDestroyOnDismiss(true).asCustom(confirmView).show();
        } else {
            super.finish();
        }
    }

    @Override
    public void onSoftInputChanged(int height) {
        // The extra publish button shows only while the soft keyboard is open, that is, with a
        // height above zero.
        if (height > 0) {
            tvPublish.setVisibility(View.VISIBLE);
        } else {
            tvPublish.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initViews, looked up by this window.
        if (getWindow() != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        }
    }
}

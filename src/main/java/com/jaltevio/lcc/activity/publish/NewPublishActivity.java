/*
 * Collects a post made of a description, picked media, a target circle and an optional subject,
 * and queues it as a Publish task. initData resolves the starting circle, subject and text from
 * DataHolder handoffs, stored preferences and intent extras, and in edit mode loads an existing
 * dynamic and seeds the shared "data_selected_upload" media list. initViews then sets up the lists
 * and asks the view model for page info. The page info observer flattens and orders circles,
 * applies any promote override and requests subjects, whose observer builds the subject row and
 * enables publishing. onResume rebuilds the media grid from the shared list, and btnClick
 * validates, builds the Publish, hands it to PublishTaskManager and closes without the discard
 * prompt.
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

/**
 * Serves as the listener for circle taps, subject taps and soft keyboard changes. The circle and
 * subject callbacks only update defaultCircle or defaultSubjectId and re-request subjects, except
 * the create callback, which opens a popup and asks the view model to create a subject.
 */
public class NewPublishActivity extends AgentVMActivity<PublishVM> implements CirclesAdapter.OnCircleClick, SubjectsAdapter.OnSubjectClick, KeyboardUtils.OnSoftInputChangedListener {
    /**
     * These keys serve both as intent extras and as media selector options. SELECT_CIRCLE_ID goes
     * out to the circle picker and comes back in its result. On entry, the intent's
     * SELECT_CIRCLE_ID and DYNAMIC_CONTENT override the resolved defaults.
     */
    public static final String SELECT_CIRCLE_ID = "SELECT_CIRCLE_ID";
    public static final String SELECT_SUBJECT_ID = "SELECT_SUBJECT_ID";
    public static final String DYNAMIC_CONTENT = "DYNAMIC_CONTENT";


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.rv_resources)
    RecyclerView rvResources;
    /**
     * Starts usable only after handleSubjectsItem enables it, and is disabled again the moment a
     * post is queued.
     */
    @BindView(R.id.btnPublish)
    TextView btnPublish;
    /**
     * A second publish trigger, visible only while the soft keyboard is open (see
     * onSoftInputChanged); it runs the same path as btnPublish.
     */
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.rv_persons)
    RecyclerView rvPersons;
    @BindView(R.id.ll_persons)
    LinearLayout llPersons;
    @BindView(R.id.rv_circles)
    RecyclerView rvCircles;
    /**
     * Shows the avatar of the current circle, or the fallback icon when it has none, and is hidden
     * when the default circle is not among the loaded circles.
     */
    @BindView(R.id.img_circle_first)
    ImageView imgCircleFirst;
    @BindView(R.id.img_circle_second)
    ImageView imgCircleSecond;
    @BindView(R.id.img_circle_third)
    ImageView imgCircleThird;
    @BindView(R.id.ll_more_circle)
    LinearLayout llMoreCircles;
    @BindView(R.id.tv_circles_title)
    TextView tvCirclesTitle;
    @BindView(R.id.rv_subjects)
    RecyclerView rvSubjects;
    @BindView(R.id.ll_subjects)
    LinearLayout llSubjects;

    private ResourceAdapter resourcesAdapter;
    /**
     * Both adapters are created on their first data delivery and reused afterwards. Until then
     * they are null, and handlePromote returns early while either is null.
     */
    CirclesAdapter circlesAdapter;
    SubjectsAdapter subjectsAdapter;

    /**
     * Set only in edit mode; on publish it supplies the dynamic id, batch id and batch flag.
     */
    private Dynamic defaultDynamic;
    /**
     * The circle the post goes to. It may be a bare Circle holding only an id until
     * handleCirclesItem or a picker result swaps in the loaded instance with its name, avatar and
     * manager flag.
     */
    private Circle defaultCircle;
    /**
     * Id of the chosen subject; null means no subject is sent. It is cleared when a new circle is
     * picked and when the loaded subjects contain no match.
     */
    private String defaultSubjectId;
    private boolean editMode;//是否是编辑新发布
    private String personId;//关联的学生id
    /**
     * While true, finish() shows a discard confirmation instead of closing. It becomes false after
     * a successful queue or when the user confirms.
     */
    private boolean needShow = true;
    /**
     * When true, the grid gets no trailing add placeholder, deletes do not strip one, and preview
     * opens with type 3 instead of 1.
     */
    public boolean editAndVideo = false;//是否是在已经存在需要选择图片的动态发布小视频
    public boolean isEditAndVideo() {
        return editAndVideo;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // initData runs before the lists are set up and before page info is requested, because the
        // observers and click handlers read defaultCircle, editMode and defaultSubjectId.
        super.initViews(savedInstanceState);
        KeyboardUtils.registerSoftInputChangedListener(this, this);
        initData();
        llMoreCircles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    return;//编辑不能改圈子
                }
                // The current circle id, if any, is passed along. The picked id returns through
                // onActivityResult under request code 99223.
                Intent intent = new Intent(NewPublishActivity.this, CircleChooseActivity.class);
                if (defaultCircle!=null) {
                    intent.putExtra(SELECT_CIRCLE_ID, defaultCircle.getCircleId());
                }
                startActivityForResult(intent, 99223);
            }
        });
        setResourceUi();
        setCircleUi();
        setSubjectUi();
        vm.getPageInfo();
    }

    /**
     * Resolves the circle in increasing priority: the DataHolder "publish_circle" entry, then the
     * last circle chosen, then the stored default, then the edited dynamic's circle id, then the
     * intent's SELECT_CIRCLE_ID. For example, a handed circle A, an edited dynamic in B and an
     * extra C end with id C.
     */
    private void initData(){
        defaultCircle = (Circle) DataHolder.getInstance().getData("publish_circle");
        defaultSubjectId = getIntent().getStringExtra("subjectId");
        if ((String)DataHolder.getInstance().getData("mhi_PERSONID") != null){
            personId = (String)DataHolder.getInstance().getData("mhi_PERSONID");
        }
        // Handoff entries are removed right after reading, so a later opening of this screen does
        // not pick them up again.
        DataHolder.getInstance().removeData("publish_circle");
        DataHolder.getInstance().removeData("mhi_PERSONID");
        DataHolder.getInstance().removeData("mhi_PERSON_NAME");
        if (ObjectUtils.isEmpty(defaultCircle)) {
            defaultCircle = SpDataManager.getLastSelectCircle();
        }
        if (ObjectUtils.isEmpty(defaultCircle)) {
            defaultCircle = SpDataManager.getDefaultCircle();
        }

        if ((DataHolder.getInstance().getData("intent_MODIFY_DYNAMIC")!=null)){
            defaultDynamic = (Dynamic) DataHolder.getInstance().getData("intent_MODIFY_DYNAMIC");
            editMode = true;
            // The modify entry is cleared so the next opening of this screen starts as a new post.
            DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC",null);
            etTitle.setText(defaultDynamic.getDescription());
            //动态发布详情页修改图片为视频
            if (defaultDynamic.getResourceType() == 1) {
                editAndVideo = true;
            }

            if (!TextUtils.isEmpty(defaultDynamic.getSubjectId())) {
                defaultSubjectId = defaultDynamic.getSubjectId();
            }


            // Edit mode keeps the dynamic's own circle; its id is written onto whichever default
            // circle was resolved above, or onto a new one when none was.
            if (defaultCircle == null) {
                defaultCircle = new Circle();
            }
            // Only the id changes here. Name, avatar and manager flag still come from the earlier
            // resolved circle until the loaded circle list replaces the object.
            defaultCircle.setCircleId(defaultDynamic.getCircleId());

             //重设动态的管理
            if (SpDataManager.getAllCircleList() != null){
                // Copies the manager flag from the first stored circle with the same id. When no
                // stored circle matches, the flag is left as it was.
                for (Circle circle : SpDataManager.getAllCircleList()){
                    if (circle.getCircleId().equals(defaultCircle.getCircleId())){
                        defaultCircle.setManager(circle.isManager());
                        break;
                    }
                }
            }

            // Each existing resource is wrapped as a PreviewBean of type 1 so onResume shows it in
            // the grid. With no resources, null is stored, clearing any leftover selection from
            // earlier.
            List<Resource> upToNetBeans = defaultDynamic.getResources();
            if (upToNetBeans != null && upToNetBeans.size() > 0) {
                List<PreviewBean> previewBeanList = new ArrayList<>();
                for (int i = 0; i < upToNetBeans.size(); i++) {
                    PreviewBean bean = new PreviewBean();
                    bean.setType(1);
                    bean.setResource(upToNetBeans.get(i));
                    previewBeanList.add(bean);
                }
                DataHolder.getInstance().setData("data_selected_upload", previewBeanList);
            } else {
                DataHolder.getInstance().setData("data_selected_upload", null);
            }
        }
        // This runs after edit mode handling, so an explicit circle extra wins even over the
        // edited dynamic's circle.
        if (getIntent()!=null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(SELECT_CIRCLE_ID))) {
                if (defaultCircle == null) defaultCircle = new Circle();
                defaultCircle.setCircleId(getIntent().getStringExtra(SELECT_CIRCLE_ID));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra(DYNAMIC_CONTENT))) {
                // Prefills the description; this also replaces the text set from an edited
                // dynamic.
                etTitle.setText(getIntent().getStringExtra(DYNAMIC_CONTENT));//视频发布的默认文字
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_new;
    }



    private void setResourceUi() {
        // The grid has four columns. Its last cell is the add placeholder that onResume appends.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvResources.setLayoutManager(manager);
        resourcesAdapter = new ResourceAdapter(this);
        // Only the delete button inside a cell is handled; the rest of the cell goes to the item
        // click listener below.
        resourcesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btnDel) {
                delResourceItem(position);
            }
        });
        resourcesAdapter.setOnItemClickListener((adapter, view, position) -> {
            PreviewBean previewBean = (PreviewBean) adapter.getItem(position);
            // A bean with neither a resource nor an item is the trailing placeholder. Tapping it
            // requests storage permission and then opens the media selector; any other cell opens
            // PreviewActivity at its position.
            if (ObjectUtils.isEmpty(previewBean.getResource()) && ObjectUtils.isEmpty(previewBean.getItem())) {//最后一个
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtil.showToastCenter("请开启相册权限");
                            } else {
                                // The current circle, typed text, subject id, edit flag and circle
                                // publish flag are handed to the media selector. The subject id
                                // may be null.
                                Bundle options = new Bundle();
                                if (defaultCircle != null) {
                                    options.putString(SELECT_CIRCLE_ID, defaultCircle.getCircleId());
                                }
                                if (etTitle != null && etTitle.getText() != null) {
                                    options.putString(DYNAMIC_CONTENT, etTitle.getText().toString());
                                }
                                options.putString(SELECT_SUBJECT_ID, defaultSubjectId);
                                options.putBoolean("selected_file_edit_mode", editMode);
                                if (getIntent() != null) {
                                    options.putBoolean("CIRCLE_PUBLISH_MODE", getIntent().getBooleanExtra("CIRCLE_PUBLISH_MODE",false));
                                }
                                MediaSelectorHelper.chooseUploadMedia(this, false, options);
                            }
                        });
            } else {
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("intentPOSITION", position);
                // Preview type 3 is used when editing a video over an existing dynamic, otherwise
                // type 1.
                intent.putExtra("intent_preview_type", editAndVideo?3:1);//发布页面进入预览
                APPUtil.startAcivity(intent);
            }
        });
        rvResources.setAdapter(resourcesAdapter);

    }



    private void setCircleUi() {
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCircles.setLayoutManager(manager);
        // Turning off change animations makes a rebound item, such as one whose selection flipped,
        // redraw in place instead of cross-fading.
        RecyclerView.ItemAnimator itemAnimator = rvCircles.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Same horizontal setup as setCircleUi, applied to the subject row.
     */
    private void setSubjectUi() {
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSubjects.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = rvSubjects.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    protected void onResume() {
        // Rebuilds the grid from "data_selected_upload" every time the activity resumes, so
        // whatever that key holds on return is shown. Items are copied into a new list, so the
        // placeholder never enters the stored list. For example, two stored beans give three
        // cells, the last being the placeholder; in editAndVideo mode they give two.
        super.onResume();
        List<PreviewBean> list = new ArrayList<>();
        if (DataHolder.getInstance().getData("data_selected_upload") != null) {
            try {
                List<PreviewBean> tempList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
                if (tempList != null && tempList.size() > 0) {
                    list.addAll(tempList);
                }
            }catch (Exception e){}
        }
        if (!editAndVideo){//编辑小视频不能添加图片
            list.add(new PreviewBean());//视图后边标记
        }
        handleResourcesItem(list);
    }

    @Override
    protected void subscribe() {

        vm.pageInfo.observe(this, response -> {
            List<Circle> circleList = response.getCircleListResponse() != null ? response.getCircleListResponse() : null;
            if (circleList == null) {
                circleList = new ArrayList<>();
            }
            //把所有的圈子平铺
            List<Circle> temp = new ArrayList<>();
            // A parent with a non-empty child list contributes only its children, not itself. For
            // example, parent P with children C1 and C2 plus a lone circle L gives [C1, C2, L].
            for (Circle circle:circleList){
                if (circle.getChildCircleList()!=null&&!circle.getChildCircleList().isEmpty()){
                    temp.addAll(circle.getChildCircleList());
                }else{
                    temp.add(circle);
                }
            }
            Circle defaultCircleTemp = null;

            tvCirclesTitle.setText("请选择要发布的圈子");//显示多个选择文字
            // The avatar is looked up in the flattened list by the current default id. If no
            // circle matches, or the default has no id, the avatar is hidden. With an empty list
            // the avatar visibility is left unchanged.
            if (temp.size() >= 1){
                if (defaultCircle!=null && !TextUtils.isEmpty(defaultCircle.getCircleId())) {
                    for (Circle circle : temp) {
                        if (defaultCircle.getCircleId().equals(circle.getCircleId())) {
                            defaultCircleTemp = circle;//首个圈子显示
                            break;
                        }
                    }
                    if (defaultCircleTemp == null) {
                        imgCircleFirst.setVisibility(View.GONE);
                    } else {
                        imgCircleFirst.setVisibility(View.VISIBLE);
                        //设置图片
                        if (!TextUtils.isEmpty(defaultCircleTemp.getAvatar())) {
                            Glide.with(NewPublishActivity.this).load(defaultCircleTemp.getAvatar()).circleCrop().into(imgCircleFirst);
                        }else{
                            Glide.with(NewPublishActivity.this).load(R.mipmap.icon2020).circleCrop().into(imgCircleFirst);
                        }
                    }
                } else {
                    imgCircleFirst.setVisibility(View.GONE);
                }
            }
            //自定义推广优先与默认的圈子
            if (!editMode && response.getPromoteResponse() != null &&!TextUtils.isEmpty(response.getPromoteResponse().getCircleId())){
                if (defaultCircle == null) defaultCircle = new Circle();
                defaultCircle.setCircleId(response.getPromoteResponse().getCircleId());//自定义默认的圈子
            }
            handleCirclesItem(temp);
            //自定义推广描述一起设置
            if (!editMode && response.getPromoteResponse() != null){
                if (!TextUtils.isEmpty(response.getPromoteResponse().getPublishHint()) && etTitle != null){
                    etTitle.setHint(response.getPromoteResponse().getPublishHint());
                }else{
                    etTitle.setHint("添加描述");
                }
                //自定义推广默认展示
                if (!TextUtils.isEmpty(response.getPromoteResponse().getPromoteId())) {
                    if (SpDataManager.getPromoteVisible(response.getPromoteResponse().getPromoteId(),"publish")){
                        SpDataManager.setPromoteVisible(response.getPromoteResponse().getPromoteId(),"publish",true);
                    }
                }
                // The whole promote response is stored as JSON; in edit mode, or when there is no
                // promote, the stored event is removed instead.
                SpDataManager.setPromoteEvent(new Gson().toJson(response.getPromoteResponse()));
            }else{
                etTitle.setHint("添加描述");
                SpDataManager.removePromoteEvent();
            }
            // Subjects are loaded for the circle resolved after the promote override; the result
            // arrives in handleSubjectsItem.
            if(defaultCircle != null) {
                vm.getSubjects(defaultCircle.getCircleId());//获取主题
            }
        });

        vm.subjectListLD.observe(this, list -> handleSubjectsItem(list));

        // After a subject is created, the current circle's subjects are fetched again so the new
        // one shows up.
        vm.creatLD.observe(this, subject -> {
            if(defaultCircle != null) {
                vm.getSubjects(defaultCircle.getCircleId());//重新获取主题
            }
        });
    }



    private void handleResourcesItem(List<PreviewBean> data) {
        resourcesAdapter.setNewData(data);
    }

    /**
     * Removes the cell from the adapter, then writes the remaining cells back to
     * "data_selected_upload" without the trailing placeholder. For example, [A, B, +] with
     * position 0 stores [B]. Removing the last real item stores an empty list, not null, and an
     * out-of-range position also stores an empty list.
     */
    private void delResourceItem(int position) {
        List<PreviewBean> finalResourcePictures = new ArrayList<>();
        if (resourcesAdapter != null && resourcesAdapter.getData().size() > 0 && position < resourcesAdapter.getData().size()) {
            resourcesAdapter.remove(position);
            finalResourcePictures.addAll(resourcesAdapter.getData());
            if (!editAndVideo) {
                finalResourcePictures.remove(finalResourcePictures.size() - 1);
            }
        }
        DataHolder.getInstance().setData("data_selected_upload", finalResourcePictures);
    }



    /**
     * Marks the circle matching the default id as selected, moves it to the front, and makes it
     * the new defaultCircle, so later code uses the loaded name, avatar and manager flag. For
     * example, [X, Y, Z] with default Z becomes [Z, X, Y]. Flags on the other circles are not
     * reset here.
     */
    private void handleCirclesItem(List<Circle> data) {
        ArrayList<Circle> showList = new ArrayList<>();
        if (defaultCircle != null) {
            for (Circle circle : data) {
                if (defaultCircle.getCircleId().equals(circle.getCircleId())) {
                    circle.setSelected(true);
                    defaultCircle = circle;//显示默认圈子
                    showList.add(0, circle);
                } else {
                    showList.add(circle);
                }
            }
        }
        // The edit flag is passed on every refresh so the adapter keeps treating the circle as
        // fixed while editing.
        if (circlesAdapter == null) {
            circlesAdapter = new CirclesAdapter(this, showList);
            circlesAdapter.setEditMode(editMode);
            rvCircles.setAdapter(circlesAdapter);
        } else {
            circlesAdapter.setEditMode(editMode);
            circlesAdapter.setNewData(showList);
        }
    }

    /**
     * Builds the subject row. The promoted subject, if present, is moved to the front and
     * selected. The default subject is selected in place, and a create entry is always appended
     * last. On first load, [S1, S2, S3] with default S2 and promoted S3 gives [S3, S1, S2,
     * create]; outside edit mode defaultSubjectId becomes S3.
     */
    private void handleSubjectsItem(List<Subject> data) {
        if (data == null) {
            data= new ArrayList<>();
        }
        ArrayList<Subject> showList = new ArrayList<>();
        String bodyId = null;
        if (vm.pageInfo.getValue()!=null
                &&vm.pageInfo.getValue().getPromoteResponse()!=null
                &&!TextUtils.isEmpty(vm.pageInfo.getValue().getPromoteResponse().getSubjectId())){
            bodyId = vm.pageInfo.getValue().getPromoteResponse().getSubjectId();
        }
        Subject body = null;
        boolean selected = false;
        for (Subject subject : data) {
            if (!TextUtils.isEmpty(bodyId)&&bodyId.equals(subject.getSubjectId())){
                subject.setSelected(true);
                selected = true;
                body = subject;//自定义优先与选择的主题
                if (!editMode) defaultSubjectId = bodyId;
            }else if (!TextUtils.isEmpty(defaultSubjectId) && defaultSubjectId.equals(subject.getSubjectId())) {
                subject.setSelected(true);
                selected = true;
                showList.add(subject);//默认的主题
            } else {
                showList.add(subject);
            }
        }
        // selected also becomes true from a promote match alone, and then, outside edit mode,
        // defaultSubjectId holds the promoted subject id. When nothing matches, the id is cleared
        // so no subject from another circle is sent on publish.
        if (!selected) {
            //找不到默认主题
            defaultSubjectId = null;
        }
        if (body!=null){
            showList.add(0, body);
        }

        // The entry with item type 1 carries no subject id and always sits last, after every real
        // subject.
        Subject creat = new Subject();//添加新建
        creat.setSubjectItemType(1);
        showList.add(creat);

        if (subjectsAdapter == null) {
            subjectsAdapter = new SubjectsAdapter(this, showList);
            handlePromote(true);
            rvSubjects.setAdapter(subjectsAdapter);
        } else {
            handlePromote(true);
            subjectsAdapter.setNewData(showList);
        }
        // Publishing becomes possible only after a subject list, even an empty one, has been
        // handled.
        btnPublish.setEnabled(true);
    }

    /**
     * Always clears the promote info on the subject adapter first. With add true, outside edit
     * mode, it then requires a promote with promote, circle and subject ids, and requires both the
     * promoted circle and subject to be present in the adapters. When all hold, the promoted
     * subject becomes the only selected one. The promote info is shown only while its "publish"
     * visibility flag is true. With add false it only clears.
     */
    private void handlePromote(boolean add){
        if (circlesAdapter == null || subjectsAdapter == null){
            return;
        }
        subjectsAdapter.setPromoteInfo(null);//清除
        if (editMode){//编辑的不需要推广
            return;
        }
        if (!add){
            return;
        }
        PublishPromoteResponse.PromoteInfo promoteInfo = null;
        //自定义推广优先与默认的圈子 主题
        if (vm.pageInfo.getValue()!=null
                &&vm.pageInfo.getValue().getPromoteResponse()!=null){
            promoteInfo = vm.pageInfo.getValue().getPromoteResponse();
        }
        if (promoteInfo ==null){
            return;
        }
        if (TextUtils.isEmpty(promoteInfo.getPromoteId())){
            return;
        }
        if (TextUtils.isEmpty(promoteInfo.getCircleId())){
            return;
        }
        if (TextUtils.isEmpty(promoteInfo.getSubjectId())){
            return;
        }
        if (TextUtils.isEmpty(promoteInfo.getSubjectId())){
            return;
        }

        boolean hasCircle = false;
        // Presence is checked against the circle adapter's current list, which is the flattened
        // list as ordered by handleCirclesItem or the picker result.
        for (Circle circle : circlesAdapter.getData()){
            if (promoteInfo.getCircleId().equals(circle.getCircleId())){
                hasCircle = true;
                break;
            }
        }
        if (!hasCircle){
            return;
        }
        List<Subject> mSubjectList = subjectsAdapter.getData();
        boolean hasBody = false;
        for (Subject subject : mSubjectList){
            if (promoteInfo.getSubjectId().equals(subject.getSubjectId())){
                hasBody = true;
                break;
            }
        }
        if (!hasBody){
            return;
        }
        for (Subject subject : mSubjectList) {
            if (promoteInfo.getSubjectId().equals(subject.getSubjectId())) {
                subject.setSelected(true);
            }else{
                subject.setSelected(false);
            }
        }
        if (SpDataManager.getPromoteVisible(promoteInfo.getPromoteId(),"publish")){
            SpDataManager.setPromoteVisible(promoteInfo.getPromoteId(),"publish",true);
            subjectsAdapter.setPromoteInfo(promoteInfo);//设置推广信息
        }
    }

    @Override
    public void onCircleItemClick(Circle circle) {
        defaultCircle = circle;//默认的圈子
        if (!TextUtils.isEmpty(defaultCircle.getAvatar())) {
            Glide.with(NewPublishActivity.this).load(defaultCircle.getAvatar()).circleCrop().into(imgCircleFirst);
        }else{
            Glide.with(NewPublishActivity.this).load(R.mipmap.icon2020).circleCrop().into(imgCircleFirst);
        }
        vm.getSubjects(defaultCircle.getCircleId());//获取主题
    }

    @Override
    public void onSubjectItemClick(Subject Subject) {
        // A null subject from the adapter means no subject is chosen, so none is sent on publish.
        if (Subject == null){
            defaultSubjectId = null;
        }else{
            defaultSubjectId = Subject.getSubjectId();
        }
    }

    @Override
    public void onSubjectCreateClick() {
        PopupCreatSubjectView popupCreatSubjectView = new PopupCreatSubjectView(this);
        popupCreatSubjectView.setOnItemClick((title, content) -> {
            // The new subject is created in the current circle; the creatLD observer then reloads
            // the list.
            vm.creatSubject(defaultCircle.getCircleId(),title,content);
        });
        new XPopup.Builder(this)
                .asCustom(popupCreatSubjectView)
                .show();

    }

    @OnClick({R.id.btnCancel, R.id.btnPublish,R.id.tv_publish})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnPublish:
            case R.id.tv_publish:
                if (editMode) {//编辑模式
                    if (defaultDynamic == null) {
                        return;
                    }
                }
                //保存最后发布的圈子
                SpDataManager.setLastSelectCircle(defaultCircle);
                if (DataHolder.getInstance().getData("data_selected_upload") == null) {//没有图片
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint("动态内容需包含照片和视频");
                    new XPopup.Builder(this).asCustom(popupHintView).show();
                    return;
                }

                // This second check catches an empty list, which delResourceItem stores after
                // every item has been deleted; the null check above does not.
                boolean nullImg = DataHolder.getInstance().getData("data_selected_upload") == null;
                List<PreviewBean> list = new ArrayList<>();
                if (!nullImg ) {
                    list = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
                    nullImg = list.isEmpty();
                }
                if (nullImg) {//没有图片
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint("动态内容需包含照片和视频");
                    new XPopup.Builder(this).asCustom(popupHintView).show();
                    return;
                }

                if (ObjectUtils.isEmpty(defaultCircle)){
                    PopupHintView popupHintView = new PopupHintView(this);
                    popupHintView.setHint("请选择圈子");
                    new XPopup.Builder(this).asCustom(popupHintView).show();
                    return;
                }


                //把自定义推广设置为已经展现
                if (!editMode && vm.pageInfo.getValue()!=null
                        &&vm.pageInfo.getValue().getPromoteResponse()!=null&&!TextUtils.isEmpty(vm.pageInfo.getValue().getPromoteResponse().getPromoteId())) {
                    // Setting the "publish" visibility flag to false means handlePromote will not
                    // show this promote again.
                    SpDataManager.setPromoteVisible(vm.pageInfo.getValue().getPromoteResponse().getPromoteId(), "publish", false);
                }
                if (!editMode && subjectsAdapter!=null) {
                    // With add false, handlePromote only removes the promote info, and the notify
                    // redraws the subject row without it.
                    handlePromote(false);
                    subjectsAdapter.notifyDataSetChanged();
                }
                // Disabled before queuing, so further taps cannot queue a second task while the
                // screen is closing.
                btnPublish.setEnabled(false);
                Publish publish = new Publish();
                publish.setType(0);
                // Each queued task gets a fresh random UUID; its id field is filled with the
                // circle id, not a dynamic id.
                publish.setUuid(UUID.randomUUID().toString());
                if (defaultCircle!= null) {
                    publish.setId(defaultCircle.getCircleId());//上传的id为圈子id
                    publish.setCircleId(defaultCircle.getCircleId());//上传的圈子id
                    publish.setCircleName(defaultCircle.getName());//上传的圈子名称
                }
                publish.setPublishTime(System.currentTimeMillis());
                // Edits carry the existing dynamic and batch ids; new posts send empty ids and a
                // false batch flag.
                if (editMode) {//编辑模式
                    publish.setDynamicId(defaultDynamic.getDynamicId());//动态id
                    publish.setBatchId(defaultDynamic.getBatchId());
                    publish.setBatch(defaultDynamic.isBatch());
                } else {
                    publish.setDynamicId("");
                    publish.setBatchId("");
                    publish.setBatch(false);
                }
                if (ObjectUtils.isNotEmpty(personId)){
                    publish.setPersonId(personId);//关联的学生
                }
                publish.setTitle(etTitle.getText().toString().trim());
                publish.setPreviewBeanList(list);
                publish.setState(-1);
                 if (ObjectUtils.isNotEmpty(defaultSubjectId)){
                     publish.setSubjectId(defaultSubjectId);//主题
                 }
                // The task, holding the shared media list itself, is handed to PublishTaskManager;
                // this screen does no uploading.
                PublishTaskManager.getInstance().addPublishDyns(publish);
                // needShow is set to false before finish() so the screen closes directly with
                // result code 102 instead of prompting.
                needShow = false;
                setResult(102,new Intent());
                finish();
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99223 && resultCode == Activity.RESULT_OK && data != null) {
            String circleId = data.getStringExtra(SELECT_CIRCLE_ID);
            if (circlesAdapter!=null) {
                List<Circle> data1 = circlesAdapter.getData();
                final List<Circle> newList = new ArrayList<>();
                for (Circle circle:data1){
                    if (circle.getCircleId().equals(circleId)){
                        circle.setSelected(true);
                        defaultCircle = circle;
                    }else{
                        circle.setSelected(false);
                        newList.add(circle);
                    }
                }

                newList.add(0,defaultCircle);//添加至第一个
                //设置图片
                if (!TextUtils.isEmpty(defaultCircle.getAvatar())) {
                    Glide.with(NewPublishActivity.this).load(defaultCircle.getAvatar()).circleCrop().into(imgCircleFirst);
                }else{
                    Glide.with(NewPublishActivity.this).load(R.mipmap.icon2020).circleCrop().into(imgCircleFirst);
                }
                circlesAdapter.setNewData(newList);//重设

                // The scroll is posted so it runs after the adapter has laid out the new list.
                rvCircles.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newList.size()>0) {//第一个显示
                            rvCircles.smoothScrollToPosition(0);
                        }
                    }
                });

                defaultSubjectId = null;
                if (subjectsAdapter!=null) {
                    subjectsAdapter.setPromoteInfo(null);
                }
                vm.getSubjects(defaultCircle.getCircleId());//获取主题

            }
        }
    }

    @Override
    public void finish() {
        if (needShow) {
            PopupConfirmView popupConfirmView = new PopupConfirmView(this);
            popupConfirmView.setHint("内容未发布，确定放弃并返回？");
            popupConfirmView.setOnClick(() -> {
                needShow =false;
                ActivityUtils.startActivity(HomeActivity.class);
            });
            new XPopup.Builder(this).dismissOnBackPressed(false).isDestroyOnDismiss(true).asCustom(popupConfirmView).show();
        } else {
            super.finish();
        }
    }

    @Override
    public void onSoftInputChanged(int height) {
        if (height > 0){//键盘打开
            tvPublish.setVisibility(View.VISIBLE);
        }else{
            tvPublish.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the keyboard listener registered in initViews, looked up through this window.
        super.onDestroy();
        if (getWindow()!=null) {
            KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        }
    }
}

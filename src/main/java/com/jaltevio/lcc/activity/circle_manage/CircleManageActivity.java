/*
 * Runs the management screen for one circle, which it takes from DataHolder under "data_circle"
 * and then refreshes by calling vm.getCircleInfo with the circle's id. The circleLD observer in
 * subscribe rebuilds the member grid, the rows and the buttons from each circle it receives, and
 * replaces curCircle with it. Taps open popups or other screens, and confirmed choices call
 * view-model methods. Each call's LiveData observer then applies the result. The fields etData,
 * supCircle and per hold the user's input between the request and its result, so they are always
 * set before the matching vm call. Results from started screens come back through
 * onActivityResult, which reloads the circle or sends the new threshold.
 */
package com.jaltevio.lcc.activity.circle_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.child_circles.ChildCirclesActivity;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.creat_child_circle.CreatChildCircleActivity;
import com.jaltevio.lcc.activity.look_auth.LookAuthActivity;
import com.jaltevio.lcc.activity.set_manager.SetManagerActivity;
import com.jaltevio.lcc.activity.set_subject.SetSubjectActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.jaltevio.lcc.view.popup.CircleCodeCenterView;
import com.jaltevio.lcc.view.popup.NewInvitePopView;
import com.jaltevio.lcc.view.popup.PopupChooseCircleView;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupEditView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircleManageActivity extends AgentVMActivity<CircleManageVM> {

    @BindView(R.id.more_members_tv)
    TextView    more_members_tv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvMemberCount)
    TextView     tvMemberCount;
    /**
     * Replaced by each circleLD emission; the click handlers and observers dereference it without
     * a null check, so they depend on initViews having found a circle.
     */
    private Circle curCircle;
    /**
     * Text last confirmed in either the rename or the nickname popup; the modifyLD and
     * modifyNickNameLD observers read it when success arrives, so both popups share it and the
     * latest entry wins.
     */
    private String          etData;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.btnChangeName)
    ConstraintLayout btnChangeName;
    @BindView(R.id.btnCreate)
    ConstraintLayout btnCreate;
    @BindView(R.id.tvQuit)
    TextView         tvQuit;
    @BindView(R.id.tvDelete)
    TextView                tvDelete;
    @BindView(R.id.tvNickName)
    TextView                tvNickName;
    @BindView(R.id.btnChangeNickName)
    ConstraintLayout        btnChangeNickName;
    @BindView(R.id.tvSupCircle)
    TextView                tvSupCircle;
    @BindView(R.id.btnChangeSupCircle)
    ConstraintLayout        btnChangeSupCircle;
    /**
     * Cached parent-circle list; stays null until circleListLD delivers a non-empty list, after
     * which the parent row reuses it without another request.
     */
    private List<Circle>    circles;
    /**
     * Circle picked in chooseCircle, read by the modifySupCircleLD observer to update the parent
     * name and id locally.
     */
    private Circle          supCircle;
    @BindView(R.id.tvFacePara)
    TextView                tvFacePara;
    @BindView(R.id.btnChangeFacePara)
    ConstraintLayout        btnChangeFacePara;
    /**
     * Request code for ChangeFaceActivity, whose RESULT_OK carries the new "percent" extra.
     */
    public static final int REQUEST_CHANGE_PERCENT = 110;
    /**
     * Threshold returned by ChangeFaceActivity, kept until modifyThreshold succeeds and it is
     * copied into curCircle.
     */
    private             int per;
    @BindView(R.id.tvDefaultText)
    TextView              tvDefaultText;
    @BindView(R.id.tbLive)
    ToggleButton          tbLive;
    @BindView(R.id.setLiveCL)
    ConstraintLayout      setLiveCL;
    @BindView(R.id.tv_create_des)
    TextView              tv_create_des;
    @BindView(R.id.tv_create)
    TextView              tv_create;
    @BindView(R.id.setManageCL)
    ConstraintLayout      setManageCL;
    @BindView(R.id.manageSubjectsCL)
    ConstraintLayout      manageSubjectsCL;
    @BindView(R.id.lookCL)
    ConstraintLayout      lookCL;
    @BindView(R.id.btnChildsCl)
    ConstraintLayout      btnChildsCl;
    @BindView(R.id.childPlan)
    ImageView             childPlan;
    @BindView(R.id.creat_ll)
    LinearLayout          creat_ll;
    @BindView(R.id.child_num_tv)
    TextView              childTV;
    @BindView(R.id.imgPlan3)
    ImageView             imgPlan3;
    private CircleManageAdapter adapter;
    /**
     * When true, tapping a member asks to remove them instead of showing their nickname; flipped
     * by the last grid cell.
     */
    private boolean             managing                = false;
    /**
     * Shared by SetManagerActivity and CircleMembersActivity; RESULT_OK from either reloads the
     * circle.
     */
    public static final int     REQUEST_CHANGE_Manager  = 120;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("圈子管理");
        curCircle=(Circle) DataHolder.getInstance().getData("data_circle");
        // Visibility is set before the empty check so the button stays hidden when no circle was
        // passed; the circleLD observer hides it again later in every case.
        btnChangeFacePara.setVisibility(curCircle != null && curCircle.isManager()?View.VISIBLE:View.GONE);
        // With no circle, no adapter is built and no circle info is requested.
        if (ObjectUtils.isEmpty(curCircle)) return;
        setPercent();
        adapter = new CircleManageAdapter();
        // Five columns; the observer caps the cells at ten, so the grid holds two rows at most.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = ConvertUtils.dp2px(10);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(5, spacing, 0, false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter.bindToRecyclerView(recyclerView);
        // The trailing cells are blank User placeholders added by the circleLD observer. For a
        // manager the last cell toggles managing and the one before it invites; for others only
        // the last cell invites. Example: a manager with 3 members has 5 cells, so position 4
        // toggles, 3 invites and 0–2 are members.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            int size = CircleManageActivity.this.adapter.getItemCount();
            User user = (User) adapter.getData().get(position);
            if (curCircle.isManager()) {
                if (position == size - 1) {
                    updateManaging();
                    return;
                }
                if (position == size - 2) {
                    inviteMember();
                    return;
                } else if (managing) {
                    // Managers and creators cannot be removed, so the tap is ignored for them.
                    if (user.getManager() || user.getCreator()) return;
                    delMember(CircleManageActivity.this.adapter.getItem(position).getUserId());
                } else {
                    // Outside managing mode a tap only shows the member's nickname in a hint
                    // popup.
                    PopupHintView et = new PopupHintView(CircleManageActivity.this);
                    et.setTitle("圈子成员昵称");
                    et.setHint(user.getNickName());
                    new XPopup.Builder(CircleManageActivity.this).asCustom(et).show();
                }
            } else {
                if (position == size - 1) {
                    inviteMember();
                    return;
                }else{
                    PopupHintView et = new PopupHintView(CircleManageActivity.this);
                    et.setTitle("圈子成员昵称");
                    et.setHint(user.getNickName());
                    new XPopup.Builder(CircleManageActivity.this).asCustom(et).show();
                }
            }
        });
        vm.getCircleInfo(curCircle.getCircleId());
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Builds a CircleState from the current circle's name, avatar and number, then shows it
        // with the returned link. Touching outside does not close the popup.
        vm.wechatLink.observe(this, s -> {
            if (curCircle == null) return;
            CircleCodeCenterView circleView = new CircleCodeCenterView(this);
            CircleDetailResponse.CircleState curCircleState = new CircleDetailResponse.CircleState();
            curCircleState.setCircleName(curCircle.getName());
            curCircleState.setCircleAvatar(curCircle.getCircleAvatar());
            curCircleState.setCircleNumber(curCircle.getCircleNumber());
            circleView.setCurCircle(curCircleState);
            circleView.setLink(s);
            new com.lxj.xpopup.XPopup.Builder(this).dismissOnTouchOutside(false)
                    .asCustom(circleView).show();
        });
        vm.circleLD.observe(this, circle -> {
            this.curCircle = circle;
            tvMemberCount.setText(String.format("圈子成员(%s)", circle.getUsers().size()));
            tvName.setText(circle.getName());
            tvNickName.setText(circle.getNickName());
            tbLive.setChecked(circle.isOpenLive());
            // Copies the list so that trimming and adding placeholders never change the circle's
            // own user list.
            List<User> users= new ArrayList<>(circle.getUsers());
            // Managers get two trailing cells and others one, so members are capped at 8 or 9 to
            // keep ten cells. Example: a manager with 12 members sees 8 members plus 2 cells and
            // the "more members" link.
            if (circle.isManager()){
                if (users.size()>8){
                    users=users.subList(0,8);
                    more_members_tv.setVisibility(View.VISIBLE);
                }else{
                    more_members_tv.setVisibility(View.GONE);
                }
            }else{
                if (users.size()>9){
                    users=users.subList(0,9);
                    more_members_tv.setVisibility(View.VISIBLE);
                }else{
                    more_members_tv.setVisibility(View.GONE);
                }
            }
            // Placeholder cells for the invite action, and for managers the toggle action; the
            // click listener finds them by position from the end.
            users.add(new User());
            if (circle.isManager()) {
                users.add(new User());
            }
            // A circle with no parent id is top-level: the parent row is hidden, and the child
            // count replaces the create row when there are children. Example: 3 children shows
            // "3个".
            if (StringUtil.isEmpty(circle.getParentCircleId())){
                btnChangeSupCircle.setVisibility(View.GONE);
                btnChildsCl.setVisibility(View.GONE);
                if (circle.getChildsCount()>0){
                    creat_ll.setVisibility(View.GONE);
                    childPlan.setVisibility(View.VISIBLE);
                    childTV.setVisibility(View.VISIBLE);
                    childTV.setText(circle.getChildsCount()+"个");
                }else{
                    creat_ll.setVisibility(View.VISIBLE);
                    childPlan.setVisibility(View.GONE);
                    childTV.setVisibility(View.GONE);
                }
                // The create button appears only for kindergarten circles. Its texts are replaced
                // only when the circle supplies non-empty ones, so otherwise the layout's texts
                // stay.
                if (circle.isKindergarten()){
                    btnCreate.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(circle.getCreateChildName())){
                        tv_create.setText(circle.getCreateChildName());
                    }
                    if (!StringUtil.isEmpty(circle.getCreateChildDes())){
                        tv_create_des.setText(circle.getCreateChildDes());
                    }
                }
            }else{
                // A child circle shows its parent's name. Only managers can tap the row, and for
                // others the arrow turns INVISIBLE, keeping its space.
                btnChangeSupCircle.setVisibility(View.VISIBLE);
                btnChildsCl.setVisibility(View.GONE);
                if (circle.isManager()){
                    btnChangeSupCircle.setEnabled(true);
                    imgPlan3.setVisibility(View.VISIBLE);
                }else{
                    btnChangeSupCircle.setEnabled(false);
                    imgPlan3.setVisibility(View.INVISIBLE);
                }
                btnChangeSupCircle.setVisibility(View.VISIBLE);
                tvSupCircle.setText(circle.getParentCircleName());
            }
            // The adapter learns the manage flag before the new data arrives, so the cells bind in
            // the right mode.
            adapter.setCanManage(circle.isManager());
            adapter.setNewData(users);
            btnChangeName.setEnabled(circle.isManager());
            setManageCL.setVisibility(circle.isManager()?View.VISIBLE:View.GONE);
            // Both the live row and the face-threshold row are hidden here for every circle, which
            // overrides what initViews set.
            setLiveCL.setVisibility(View.GONE);
            if (circle.isKindergarten()&&StringUtil.isEmpty(circle.getParentCircleId())){
                manageSubjectsCL.setVisibility(View.GONE);
            }
            btnChangeFacePara.setVisibility(View.GONE);
            // A default circle shows its note only to managers, and a manager cannot leave it.
            // Delete shows only for managers and never for a default circle.
            tvDefaultText.setVisibility(circle.isDefault()&&circle.isManager() ? View.VISIBLE : View.GONE);
            tvQuit.setText("退出圈子");
            tvDelete.setText("删除圈子");
            tvQuit.setVisibility(circle.isDefault() && circle.isManager() ? View.GONE : View.VISIBLE);
            tvDelete.setVisibility(circle.isManager() ? View.VISIBLE : View.GONE);
            if (circle.isDefault()) {
                tvDelete.setVisibility(View.GONE);
            }
            setPercent();
        });
        // After a removal the whole circle is reloaded, and CircleInfoActivity.needLoad is set so
        // that screen reloads too.
        vm.removeMemberLD.observe(this, aBoolean -> {
            if (aBoolean) {
                vm.getCircleInfo(curCircle.getCircleId());
                CircleInfoActivity.needLoad=true;
            }
        });
        // On a rename success the name is updated locally from etData instead of reloading; the
        // static flag still marks CircleInfoActivity for reload.
        vm.modifyLD.observe(this, aBoolean -> {
            if (aBoolean) {
                if (!StringUtil.isEmpty(etData)) {
                    tvName.setText(etData);
                    curCircle.setName(etData);
                }
                CircleInfoActivity.needLoad=true;
            }
        });
        // After leaving, a MessageEvent of type 1011 carries the circle id to EventBus
        // subscribers. Then both CircleInfoActivity and this screen close.
        vm.leaveLD.observe(this, aBoolean -> {
            if (aBoolean) {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setType(1011);
                messageEvent.setCircleId(curCircle.getCircleId());
                EventBus.getDefault().post(messageEvent);
                ActivityUtils.finishActivity(CircleInfoActivity.class);
                finish();
            }
        });
        vm.modifyNickNameLD.observe(this, s -> {
            if (s) {
                tvNickName.setText(etData);
                curCircle.setNickName(etData);
                CircleInfoActivity.needLoad=true;
            }
        });
        // An empty list is neither cached nor shown, so the next tap on the parent row asks again.
        vm.circleListLD.observe(this, circles -> {
            if (ObjectUtils.isNotEmpty(circles)) {
                this.circles = circles;
                chooseCircle(circles);
            }
        });
        // Relies on supCircle having been set in chooseCircle before modifySupCircle was called.
        vm.modifySupCircleLD.observe(this, aBoolean -> {
            if (aBoolean) {
                tvSupCircle.setText(supCircle.getName());
                curCircle.setParentCircleId(supCircle.getCircleId());
                curCircle.setParentCircleName(supCircle.getName());
            }
        });
        vm.modifyThreshold.observe(this, aBoolean -> {
            if (aBoolean) {
                curCircle.setFacePersent(per);
                setPercent();
            }
        });
    }

    /**
     * The popup preselects the current parent id, or "" when there is no circle. A pick is stored
     * in supCircle before the request so its observer can apply it.
     */
    public void chooseCircle(List<Circle> circles) {
        PopupChooseCircleView et = new PopupChooseCircleView(this);
        et.setNeedSure(true);
        if (curCircle == null) {
            et.setCircleId("");
        } else {
            et.setCircleId(curCircle.getParentCircleId());
        }
        et.setTitle("更改所属大圈子");
        et.setIncludeAdd(false);
        et.setData(circles);
        et.setOnItemClick((circle, position) -> {
            supCircle = circle;
            vm.modifySupCircle(circle.getCircleId(), curCircle.getCircleId());
        });
        new XPopup.Builder(this).asCustom(et).show();
    }

    /**
     * The whole list is redrawn so that every cell switches mode, not just the one tapped.
     */
    private void updateManaging() {
        managing = !managing;
        adapter.setManaging(managing);
        adapter.notifyDataSetChanged();
    }

    /**
     * One handler serves all listed views and tells them apart by comparing the clicked view with
     * the bound fields.
     */
    @OnClick({R.id.btnChangeFacePara, R.id.btnCreate, R.id.btnChangeName, R.id.tvQuit, R.id.tvDelete,
            R.id.btnChangeNickName, R.id.btnChangeSupCircle,R.id.btnChildsCl,R.id.tbLive,R.id.setManageCL,
            R.id.lookCL,R.id.manageSubjectsCL,R.id.more_members_tv})
    public void btnClick(View view) {
        if (view == btnChangeName) {
            rename();
        } else if (view == tvQuit) {
            PopupConfirmView et = new PopupConfirmView(this);
            et.setTitle("提示");
            et.setHint("确认退出当前圈子吗？");
            et.setOnClick(()->{
                vm.leaveCircle(curCircle.getCircleId());
            });
            new com.lxj.xpopup.XPopup.Builder(this).isDestroyOnDismiss(true)
                    .asCustom(et).show();
        } else if (view == tvDelete) {
            PopupConfirmView et = new PopupConfirmView(this);
            et.setTitle("提示");
            et.setHint("确认删除当前圈子吗？");
            et.setOnClick(()->{
                vm.deleteCircle(curCircle.getCircleId());
            });
            new com.lxj.xpopup.XPopup.Builder(this).isDestroyOnDismiss(true)
                    .asCustom(et).show();
        } else if (view == btnChangeNickName){
            reNickName();
        } else if (view == btnChangeSupCircle) {
            // The first tap fetches the list, and the circleListLD observer then opens the
            // chooser; later taps open it straight from the cache.
            if (circles == null) {
                vm.getParentCircleList();
            } else {
                chooseCircle(circles);
            }
        }else if (view == btnChangeFacePara){
            // Passes the current threshold; the new value comes back in onActivityResult under
            // REQUEST_CHANGE_PERCENT.
            Intent intent = new Intent(this,ChangeFaceActivity.class);
            intent.putExtra("percent",curCircle.getFacePersent());
            ActivityUtils.startActivityForResult(this,intent, REQUEST_CHANGE_PERCENT);
        }else if (view == setManageCL){
            // The started screens read the circle from DataHolder under "data_circle", so it is
            // stored before each launch.
            DataHolder.getInstance().setData("data_circle",curCircle);
            Intent intent =  new Intent(this, SetManagerActivity.class);
            ActivityUtils.startActivityForResult(this,intent,REQUEST_CHANGE_Manager);
        }else if (view == manageSubjectsCL){
            DataHolder.getInstance().setData("data_circle",curCircle);
            Intent intent =  new Intent(this, SetSubjectActivity.class);
            intent.putExtra("circleId",curCircle.getCircleId());
            APPUtil.startAcivity(intent);
        }else if (view == lookCL){
            DataHolder.getInstance().setData("data_circle",curCircle);
            Intent intent =  new Intent(this, LookAuthActivity.class);
            intent.putExtra("circleId",curCircle.getCircleId());
            APPUtil.startAcivity(intent);
        }else if (view == more_members_tv){
            DataHolder.getInstance().setData("data_circle",curCircle);
            Intent intent =  new Intent(this, CircleMembersActivity.class);
            ActivityUtils.startActivityForResult(this,intent,REQUEST_CHANGE_Manager);
        }else if (view == btnChildsCl){
            // With children, this lists them; without, it opens child creation with this circle
            // stored as "data_parent_circle" under request 132.
            if (curCircle.getChildsCount()>0){
                DataHolder.getInstance().setData("data_circle",curCircle);
                Intent intent =  new Intent(this, ChildCirclesActivity.class);
                intent.putExtra("fromManager",true);
                APPUtil.startAcivity(intent);
            }else{
                DataHolder.getInstance().setData("data_parent_circle",curCircle);
                Intent intent =  new Intent(this, CreatChildCircleActivity.class);
                APPUtil.startActivityForResult(this,intent,132);
            }
        }else if (view == tbLive){
            // The ToggleButton has already flipped when the click arrives, so its new state is
            // sent as "1" or "0".
            vm.modifyLive(curCircle.getCircleId(), tbLive.isChecked()?"1":"0");
        }else if (view == btnCreate){
            // Started without a result, so creating a child from here does not trigger a reload.
            DataHolder.getInstance().setData("data_parent_circle",curCircle);
            Intent intent =  new Intent(this, CreatChildCircleActivity.class);
            APPUtil.startAcivity(intent);
        }
    }
    /**
     * Maps 1, 2 and 3 to low, medium (recommended) and high; a null or any other value leaves the
     * label unchanged.
     */
    private void setPercent() {
        if (curCircle.getFacePersent() != null) {
            switch (curCircle.getFacePersent()) {
                case 1:
                    tvFacePara.setText("低");
                    break;
                case 2:
                    tvFacePara.setText("中（推荐）");
                    break;
                case 3:
                    tvFacePara.setText("高");
                    break;
            }
        }
    }

    /**
     * Builds the invite payload with the circle id and roleId "1" only for option 1. Options 0 and
     * 1 go to WxShareUtil with the option as the scene; option 2 requests a WeChat link, which the
     * wechatLink observer shows. Other options send nothing.
     */
    private void inviteMember(){
        NewInvitePopView invitePopView = new NewInvitePopView(this);
        invitePopView.setOnItemClick(position->{
            JSONObject object = new JSONObject();
            object.put("type",9);
            object.put("returnType",0);
            if (position==1){
                object.put("roleId","1");
            }else{
                object.put("roleId","0");
            }
            object.put("circleId",curCircle.getCircleId());
            object.put("joinCardType",0);
            if (position<=1){
                WxShareUtil.getInstance().setLinkType(0).setScene(position).getH5Page(object);
            }else if (position==2){
                vm.getWechatLink(object);
            }
        });
        new com.lxj.xpopup.XPopup.Builder(this)
                .asCustom(invitePopView)
                .show();
    }

    /**
     * Wraps the single id in a list for removeMember; the call runs only after confirmation, and
     * removeMemberLD handles the outcome.
     */
    private void delMember(String memberId) {
        List<String> members = new ArrayList();
        members.add(memberId);
        PopupConfirmView et = new PopupConfirmView(this);
        et.setHint("是否确认删除？");
        et.setOnClick(()->{
            vm.removeMember(curCircle.getCircleId(), members);
        });
        new com.lxj.xpopup.XPopup.Builder(this).isDestroyOnDismiss(true)
                .asCustom(et).show();
    }

    /**
     * A name equal to the current one sends nothing. Otherwise a new Circle with just the name, id
     * and any parent id is sent, and the text is kept in etData for the modifyLD observer.
     */
    private void rename() {
        PopupEditView rename = new PopupEditView(this);
        rename.setTitle("修改名称");
        rename.setHint("请输入名称...");
        rename.setDefaultStr(curCircle.getName());
        rename.setMaxlength(50);
        rename.setOnItemClick(s->{
            if (curCircle.getName().equals(s)) return;
            etData = s;
            Circle circle = new Circle();
            circle.setName(etData);
            circle.setCircleId(curCircle.getCircleId());
            if (!StringUtil.isEmpty(curCircle.getParentCircleId())){
                circle.setParentCircleId(curCircle.getParentCircleId());
            }
            vm.modifyCircle(circle);
        });
        new XPopup.Builder(this).isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asCustom(rename).show();
    }

    /**
     * 切换在圈子里的昵称
     */
    private void reNickName() {
        // Unlike rename, an unchanged nickname is still sent; etData is set first so the
        // modifyNickNameLD observer can show it.
        PopupEditView nickName = new PopupEditView(this);
        nickName.setTitle("修改我在圈子里的昵称");
        nickName.setHint("请输入圈子昵称");
        nickName.setDefaultStr(curCircle.getNickName());
        nickName.setMaxlength(50);
        nickName.setOnItemClick(s->{
            etData = s;
            vm.modifyNickName(etData, curCircle.getCircleId());
        });
        new XPopup.Builder(this).isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asCustom(nickName).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_PERCENT) {
            if (resultCode == RESULT_OK) {
                // Falls back to 1, the lowest level, when the result has no "percent" extra.
                per = data.getIntExtra("percent",1);
                vm.modifyThreshold(per,curCircle.getCircleId());
            }
        }else if (requestCode == REQUEST_CHANGE_Manager) {
            if (resultCode == RESULT_OK) {
                vm.getCircleInfo(curCircle.getCircleId());
            }
        }else if (requestCode == 132) {
            // Request 132 reloads only on result code 101, not on RESULT_OK.
            if (resultCode == 101) {
                vm.getCircleInfo(curCircle.getCircleId());
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity, whose views the BindView fields attach to.
        return R.layout.activity_circle_manage;
    }
}

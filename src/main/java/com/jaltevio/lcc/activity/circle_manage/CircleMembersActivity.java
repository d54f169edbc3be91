/*
 * Shows a circle's members in a five-column grid, lets a manager remove members and lets any
 * member send invitations. It reads the starting Circle from DataHolder, asks the view model for
 * fresh details, and rebuilds the grid each time circleLD emits, appending placeholder User
 * entries for the invite and manage buttons. Item clicks decide their action from their position
 * relative to those trailing placeholders. A removal refetches the details, and the link invite
 * goes through the view model and returns via wechatLink to show a code popup.
 */
package com.jaltevio.lcc.activity.circle_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.jaltevio.lcc.view.popup.CircleCodeCenterView;
import com.jaltevio.lcc.view.popup.NewInvitePopView;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.blankj.utilcode.util.ConvertUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleMembersActivity extends AgentVMActivity<CircleManageVM> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private String etData;
    private CircleManageAdapterNew adapter;
    /**
     * Toggled by the manage button; while true, tapping a member opens the delete confirmation
     * instead of the nickname popup.
     */
    private boolean managing = false;//是否管理模式
    /**
     * Replaced by every circleLD emission, so click handling always uses the latest details rather
     * than the DataHolder copy.
     */
    private Circle circle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cirlce_members;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setTvTitle("圈子成员");
        // The DataHolder entry must hold a Circle before this screen starts, since circle is
        // dereferenced when the details are requested.
        circle = (Circle) DataHolder.getInstance().getData("data_circle");
        adapter = new CircleManageAdapterNew();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(5, ConvertUtils.dp2px(10), 0, false);
        recyclerView.addItemDecoration(itemDecoration);

        adapter.bindToRecyclerView(recyclerView);
        // Positions mirror the list built in the circleLD observer: for a manager with 3 members
        // and the invite button shown, positions 0 to 2 are members, 3 is invite and 4 is manage.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            User user = (User) adapter.getData().get(position);
            if (circle.isManager()) {
                // For a manager the last item is always the manage button, and the invite button,
                // when present, sits just before it.
                if (position == this.adapter.getItemCount() - 1) {
                    //管理
                    updateManaging();
                } else if (circle.getJoinApplyButton() != 1 && position == this.adapter.getItemCount() - 2) {
                    //邀请码
                    inviteMember();
                } else {
                    // Only member entries reach this branch, because both placeholder positions
                    // were handled above.
                    if (managing) {
                        //踢人操作
                        delMember(this.adapter.getItem(position).getUserId());
                    } else {
                        // 查看圈子昵称
                        PopupHintView hintView = new PopupHintView(this);
                        hintView.setTitle("圈子成员昵称");
                        hintView.setHint(user.getNickName());
                        new XPopup.Builder(this).asCustom(hintView).show();
                    }
                }
            } else {
                // Without manager rights there is no manage placeholder, so the invite button,
                // when present, is the last item.
                if (circle.getJoinApplyButton() != 1 && position == this.adapter.getItemCount() - 1) {
                    //邀请码
                    inviteMember();
                } else {
                    // 查看圈子昵称
                    PopupHintView hintView = new PopupHintView(this);
                    hintView.setTitle("圈子成员昵称");
                    hintView.setHint(user.getNickName());
                    new XPopup.Builder(this).asCustom(hintView).show();
                }
            }
        });
        // The grid stays empty until this request returns and circleLD emits.
        vm.getCircleInfo(circle.getCircleId());
    }

    @Override
    public void finish() {
        // Every exit through finish reports RESULT_OK with an empty intent, whether or not
        // anything changed.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @OnClick({})
    public void btnClick(View view) {
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.wechatLink.observe(this, s -> {
            // The popup needs the circle's name, avatar and number, so nothing is shown without a
            // loaded circle.
            if (circle == null) return;
            CircleCodeCenterView circleCodeCenterView = new CircleCodeCenterView(this);
            CircleDetailResponse.CircleState state = new CircleDetailResponse.CircleState();
            state.setCircleName(circle.getName());
            state.setCircleAvatar(circle.getCircleAvatar());
            state.setCircleNumber(circle.getCircleNumber());
            circleCodeCenterView.setCurCircle(state);
            circleCodeCenterView.setLink(s);
            // Touching outside does not close the code popup; it must be dismissed from within the
            // view.
            new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(circleCodeCenterView).show();
        });
        vm.circleLD.observe(this, circle -> {
            this.circle = circle;
            // Copies the member list so the placeholders added below do not end up in the circle's
            // own list.
            List<User> users = new ArrayList<>(circle.getUsers());

            // Added before the manage entry so that, for a manager, manage stays last and the
            // click positions stay valid.
            if (circle.getJoinApplyButton() != 1) {
                User inviteBtn = new User();
                inviteBtn.setActionMode(2);
                users.add(inviteBtn);
            }

            if (circle.isManager()) {
                User item = new User();
                item.setActionMode(1);
                users.add(item);
            }
            // The adapter is told the manager flag before receiving the new list.
            adapter.setCanManage(circle.isManager());
            adapter.setNewData(users);
        });

        vm.removeMemberLD.observe(this, aBoolean -> {
            if (aBoolean) {
                // Reloads the details so the grid reflects the removal, and sets the static flag
                // on CircleInfoActivity.
                vm.getCircleInfo(circle.getCircleId());
                CircleInfoActivity.needLoad = true;
            }
        });
    }

    private void updateManaging() {
        // Flips the mode and redraws every cell through notifyDataSetChanged so the adapter's
        // managing flag is applied to all visible items.
        managing = !managing;
        adapter.setManaging(managing);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除成员
     */
    private void delMember(String userId) {
        // The API takes a list of user ids, so the single id is wrapped in a one-element list.
        List<String> users = new ArrayList<>();
        users.add(userId);
        PopupConfirmView confirmView = new PopupConfirmView(this);
        confirmView.setHint("是否确认删除？");
        confirmView.setOnClick(() -> {
            // The request is only sent after the user confirms in the popup.
            vm.removeMember(circle.getCircleId(), users);
        });
        new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(confirmView).show();
    }

    private void inviteMember() {
        NewInvitePopView inviteView = new NewInvitePopView(this);
        inviteView.setOnItemClick((type) -> {
            JSONObject params = new JSONObject();
            params.put("type", 9);
            params.put("returnType", 0);

            // 邀请成员
            if (type == 1) {
                // Invite type 1 sends roleId "1"; every other type sends "0".
                params.put("roleId", "1");
            } else {
                params.put("roleId", "0");
            }
            params.put("circleId", circle.getCircleId());
            params.put("joinCardType", 0);

            //获取h5页面
            if (type <= 1) {
                // Types 0 and 1 are shared through WxShareUtil with the type as the scene; type 2
                // goes through the view model and its result arrives at the wechatLink observer;
                // any other type sends nothing.
                WxShareUtil.getInstance().setLinkType(0).setScene(type).getH5Page(params);
            } else if (type == 2) {
                vm.getWechatLink(params);
            }
        });

        new XPopup.Builder(this).asCustom(inviteView).show();
    }
}

/*
 * Lists the members linked to one person in a circle and lets the user invite more. The person id
 * and name come from intent extras, and the circle comes from DataHolder, which must hold it under
 * data_circle before this screen starts. The list loads through vm.getUserList on start and on
 * pull-to-refresh. subscribe shows the returned users in a ManagerAdapter, and a true modifyLD
 * value closes the screen.
 */
package com.jaltevio.lcc.activity.who_look;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.set_lookauth.SetLookAuthVM;
import com.jaltevio.lcc.activity.set_manager.ManagerAdapter;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.WxShareUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WhoLookActivity extends AgentVMActivity<SetLookAuthVM> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.done_tv)
    TextView done_tv;
    @BindView(R.id.des_tv)
    TextView des_tv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.not_manager_ll)
    LinearLayout not_manager_ll;
    @BindView(R.id.invite_ll)
    LinearLayout invite_ll;
    private Circle circle;
    private String personId;
    private String personName;
    private ManagerAdapter adapter;
    private List<User> users;
    private Boolean changed = false;
    private Set<String> checkedSet = new HashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_who_look;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        personId = getIntent().getStringExtra("personId");
        personName = getIntent().getStringExtra("personName");
        // circle is dereferenced on the first load, in the refresh listener and in btnClick, so a
        // missing entry fails at once.
        circle = (Circle) DataHolder.getInstance().getData("data_circle");
        setTvTitle("Ta的家人");
        des_tv.setText("Ta的家人");
        // Because done_tv is hidden, the authorisation branch of btnClick runs only after it is
        // made visible.
        done_tv.setVisibility(View.GONE);
        adapter = new ManagerAdapter();
        adapter.setHideBtn(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.bindToRecyclerView(recyclerView);
        refresh.setOnRefreshListener(refreshLayout -> {
            vm.getUserList(circle.getCircleId(), personId);
        });
        vm.getUserList(circle.getCircleId(), personId);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // The full list is kept in users for lookups in btnClick, but only users that are bound or
        // managers are displayed. Finishing the refresh here ends the indicator after the first
        // load and after each pull.
        vm.usersLD.observe(this, userList -> {
            users = userList;
            List<User> datas = new ArrayList<>();
            for (User user : userList) {
                if (user.getBind() || user.getManager()) {
                    datas.add(user);
                }
            }
            adapter.setNewData(datas);
            refresh.finishRefresh();
        });
        vm.modifyLD.observe(this, aBoolean -> {
            if (aBoolean) {
                finish();
            }
        });
    }


    @OnClick({R.id.done_tv, R.id.invite_ll})
    public void btnClick(View view) {
        if (view == done_tv) {
            List<String> pass = new ArrayList<>();
            // Each checked id is matched against users, and only non-managers are passed on. break
            // stops at the first match, and ids not found in users are dropped. For example,
            // checked ids {a, b}, where a is a manager, give pass [b].
            for (String userId : checkedSet) {
                for (User user : users) {
                    if (user.getUserId().equals(userId)) {
                        if (!user.getManager()) {//不是管理员才能授权
                            pass.add(userId);
                        }
                        break;
                    }
                }
            }
            vm.relationByPersonage(circle.getCircleId(), personId, personName, pass);
        } else if (view == invite_ll) {
            // Builds share parameters tied to this circle and person and hands them to WxShareUtil
            // with link type 0.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 9);
            jsonObject.put("returnType", 0);
            jsonObject.put("roleId", "0");
            jsonObject.put("circleId", circle.getCircleId());
            jsonObject.put("personId", personId);
            jsonObject.put("joinCardType", "2");
            WxShareUtil.getInstance().setLinkType(0).getH5Page(jsonObject);
        }
    }

    /**
     * Returns whether userId is in checkedSet.
     */
    public boolean onItemChecked(String userId) {
        return checkedSet.contains(userId);
    }
}

/*
 * Lets the user choose which users may see photos for one person in a circle, then saves that
 * choice. The person comes from intent extras and the circle from DataHolder's "data_circle"
 * entry. The user list is loaded through SetLookAuthVM and arrives via usersLD, where bound users
 * and managers are pre-checked. Taps toggle an id in checkedSet and swap the row's icon, except
 * that a checked manager cannot be unchecked. "完成" sends the checked non-manager ids, and the
 * screen closes once modifyLD reports true.
 */
package com.jaltevio.lcc.activity.set_lookauth;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.set_manager.ManagerAdapter;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 照片智能可见权限页
 */
public class SetLookAuthActivity extends AgentVMActivity<SetLookAuthVM> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.not_manager_ll)
    LinearLayout not_manager_ll;
    @BindView(R.id.who_look_ll)
    LinearLayout who_look_ll;

    private ManagerAdapter adapter;
    private String personId;//人员ID
    private String personName;//人员名称
    private Circle circle;
    /**
     * The last list delivered by usersLD; btnClick reads it to tell managers from other users.
     */
    private List<User> users;
    /**
     * Ids of checked users. Reloads add bound and manager ids but never clear the set, so manual
     * checks survive a refresh.
     */
    private Set<String> checkedSet = new HashSet<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Both sections of the shared activity_set_manager layout stay hidden on this screen.
        who_look_ll.setVisibility(View.GONE);
        not_manager_ll.setVisibility(View.GONE);
        personId = getIntent().getStringExtra("personId");
        personName = getIntent().getStringExtra("personName");
        circle = (Circle) DataHolder.getInstance().getData("data_circle");

        setTvTitle("照片智能可见权限");
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText("  完成  ");
        tvMore.setTextColor(Color.parseColor("#ffffff"));
        tvMore.setBackgroundResource(R.drawable.corner15_ff8207_shape);
        adapter = new ManagerAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            User bean = (User) adapter1.getData().get(position);
            // Swaps the icon on the row's view directly instead of refreshing the adapter.
            ImageView select_iv = (ImageView) adapter.getViewByPosition(position, R.id.select_iv);
            if (checkedSet.contains(bean.getUserId())) {
                // Managers stay checked: tapping a checked manager only shows a toast.
                if (bean.getManager()) {
                    ToastUtil.showToastCenter("管理员查看权限不可取消");
                } else {
                    checkedSet.remove(bean.getUserId());
                    select_iv.setImageResource(R.drawable.icon0079);
                }
            } else {
                checkedSet.add(bean.getUserId());
                select_iv.setImageResource(R.drawable.icon0078);
            }
        });
        // Pull-to-refresh reloads the same list; the end of loading ends the refresh animation.
        refresh.setOnRefreshListener(refreshLayout -> vm.getUserList(circle.getCircleId(), personId));
        vm.getUserList(circle.getCircleId(), personId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Users with bind or manager set are checked before the list is handed to the adapter.
        vm.usersLD.observe(this, userList -> {
            this.users = userList;
            for (User user : users) {
                if (user.getBind() || user.getManager()) {
                    checkedSet.add(user.getUserId());
                }
            }
            adapter.setNewData(users);
            refresh.finishRefresh();
        });
        // A failed load posts no data, so the refresh also ends when loading does.
        vm.getLoading().observe(this, show -> {
            if (!show) {
                refresh.finishRefresh();
            }
        });

        // Only true closes the screen, and the view model posts true only after a successful save.
        vm.modifyLD.observe(this, aBoolean -> {
            if (aBoolean) {
                finish();
            }
        });
    }

    @OnClick({R.id.tvMore})
    public void btnClick(View view) {
        if (view == tvMore) {//完成
            // Keeps each checked id that belongs to a loaded user who is not a manager. Ids not in
            // users are dropped, and managers are left out even though they stay checked. Example:
            // checked {A (manager), B, C} gives list2 = [B, C].
            List<String> list2 = new ArrayList<>();
            for (String item : checkedSet) {
                for (User user : users) {
                    if (user.getUserId().equals(item)) {
                        if (!user.getManager()) {
                            list2.add(item);
                        }
                        break;
                    }
                }
            }
            vm.relationByPersonage(circle.getCircleId(), personId, personName, list2);
        }
    }

    /**
     * Public lookup of whether a given user id is currently checked.
     */
    public boolean onItemChecked(String code) {
        return checkedSet.contains(code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_manager;
    }
}

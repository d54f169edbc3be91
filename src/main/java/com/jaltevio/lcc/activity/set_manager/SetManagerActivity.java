/*
 * Lets the user choose which members of a circle are managers and submits that choice. The circle
 * comes from DataHolder, and its current managers seed checkedSet. ManagerAdapter reads that set
 * through onItemChecked to draw each row's icon, and item clicks toggle entries in it. The done
 * button sends the checked ids through SetManagerVM, and once modifyLD reports success the screen
 * returns RESULT_OK and closes.
 */
package com.jaltevio.lcc.activity.set_manager;

import android.content.Intent;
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
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetManagerActivity extends AgentVMActivity<SetManagerVM> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.not_manager_ll)
    LinearLayout not_manager_ll;
    @BindView(R.id.who_look_ll)
    LinearLayout who_look_ll;

    @BindView(R.id.tip_ll)
    LinearLayout tip_ll;

    private Circle circle;

    /**
     * User ids currently selected as managers. A set keeps each id once, so toggling is a plain
     * add or remove and the submitted list has no duplicates, in no particular order.
     */
    private Set<String> checkedSet = new HashSet<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        not_manager_ll.setVisibility(View.GONE);
        who_look_ll.setVisibility(View.GONE);
        // The caller must store the circle under data_circle before this screen starts, because it
        // is dereferenced right away with no null check.
        circle = (Circle) DataHolder.getInstance().getData("data_circle");
        // The tip row is shown only for a kindergarten circle with no parent circle id;
        // StringUtils.isEmpty treats both null and "" as absent.
        if(circle.isKindergarten()&&StringUtils.isEmpty(circle.getParentCircleId())){
            tip_ll.setVisibility(View.VISIBLE);
        }
        setTvTitle("设置管理员");

        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText("  完成  ");
        tvMore.setTextColor(Color.parseColor("#ffffff"));
        tvMore.setBackgroundResource(R.drawable.corner15_ff8207_shape);

        ManagerAdapter managerAdapter = new ManagerAdapter();
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        managerAdapter.bindToRecyclerView(recyclerView);
        // A click flips the user's membership in checkedSet and repaints only that row's icon
        // directly, instead of rebinding the whole list.
        managerAdapter.setOnItemClickListener((adapter, view, position) -> {
            User mItem = (User) adapter.getData().get(position);
            ImageView iconIV = (ImageView) managerAdapter.getViewByPosition(position, R.id.select_iv);
            if (checkedSet.contains(mItem.getUserId())) {
                checkedSet.remove(mItem.getUserId());
                iconIV.setImageResource(R.drawable.icon0079);
            } else {
                checkedSet.add(mItem.getUserId());
                iconIV.setImageResource(R.drawable.icon0078);
            }
        });
        // Existing managers are added before setNewData so the first bind already draws them as
        // checked. In the opposite order every row would show unchecked until it was bound again.
        for (User user : circle.getUsers()) {
            if (user.getManager()) {
                checkedSet.add(user.getUserId());
            }
        }
        managerAdapter.setNewData(circle.getUsers());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Only a true value ends the screen. A failed request leaves it open with the selection
        // intact, so the user can submit again.
        vm.modifyLD.observe(this,success -> {
            if(success){
                 setResult(RESULT_OK,new Intent());
                 finish();
            }
        });
    }

    @OnClick({R.id.tvMore})
    public  void btnClick(View view){
        if(view==tvMore){
            // An empty selection is refused with a toast, so this screen never submits a circle
            // with zero managers.
            if (checkedSet.size() > 0) {
                List<String> checkedList = new ArrayList<>(checkedSet);
                vm.modifyUserRole(circle.getCircleId(), checkedList);
            } else {
                ToastUtil.showToastCenter("请至少选择一个管理员");
            }
        }
    }

    /**
     * ManagerAdapter calls this on every bind; it returns true when the id is in the current
     * selection.
     */
    public boolean onItemChecked(String userId) {
        return checkedSet.contains(userId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_manager;
    }
}

/*
 * Lets the user pick one circle as a backup target and return its id to the calling screen. On
 * start it asks ChooseCopyCircleVM for every circle, filters the result and shows it in
 * CopyResourceAdapter, which holds the single selection. The user can also create a new circle
 * through CreatCircleActivity; the returned circle is put first in the list and selected. Tapping
 * the finish button returns the selected circleId with result code 101 and closes the screen, and
 * does nothing while no circle is selected.
 */
package com.jaltevio.lcc.activity.choose_copy_circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.creat_circle.CreatCircleActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.util.APPUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseCopyCircleActivity extends AgentVMActivity<ChooseCopyCircleVM> {
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.creat_ll)
    LinearLayout creat_ll;

    private CopyResourceAdapter adapter;
    private List<Circle> circles;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("备份至圈子");
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText("  完成  ");
        tvMore.setTextColor(Color.parseColor("#ffffff"));
        tvMore.setBackgroundResource(R.drawable.corner15_dddddd_shape);

        // The adapter must exist before the refresh listener and click handler are set, because
        // both use it.
        adapter = new CopyResourceAdapter();
        refresh.setOnRefreshListener((refreshLayout -> vm.getCircleList()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Circle circle = (Circle)adapter.getItem(position);
            // Selection is compared by circleId, so tapping the selected row clears it, and
            // tapping any other row replaces it. The button background changes to show whether a
            // circle is chosen.
            if (ObjectUtils.isNotEmpty(this.adapter.selectCircle) && this.adapter.selectCircle.getCircleId().equals(circle.getCircleId())) {
                this.adapter.setSelectCircle(null);
                tvMore.setBackgroundResource(R.drawable.corner15_dddddd_shape);
            } else {
                this.adapter.setSelectCircle(circle);
                tvMore.setBackgroundResource(R.drawable.corner15_ff8207_shape);
            }
        });

        vm.getCircleList();
    }

    @OnClick({R.id.creat_ll,R.id.tvMore})
    public void btnClick(View view) {
        int id = view.getId();
        if (id == R.id.creat_ll) {//创建圈子
            Intent intent = new Intent(this, CreatCircleActivity.class);
            // Request code 101 is matched in onActivityResult, which expects name and circleId
            // extras in the result.
            intent.putExtra("onlycreat",true);
            APPUtil.startActivityForResult(this,intent, 101);
        }else if (id == R.id.tvMore) {//完成
            if(ObjectUtils.isNotEmpty(adapter.selectCircle)){
                Intent intent = new Intent();
                intent.putExtra("circleId", adapter.selectCircle.getCircleId());
                setResult(101, intent);
                finish();
            }
        }
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.circleListLD.observe(this, circleList -> {
            List<Circle> newCircleList = new ArrayList<>();
            for (int index = 0; index < circleList.size(); index++) {
                Circle circle = circleList.get(index);
                // A row is kept when it is not a kindergarten, or when it is a kindergarten with a
                // non-empty parent id, so kindergartens without a parent are skipped. Circles with
                // isHistory equal to 1 are also dropped.
                if (!((!circle.isKindergarten())
                        || (circle.isKindergarten() && !StringUtil.isEmpty(circle.getParentCircleId())))) {//不是最下级
                    continue;
                }
                if (circle.getIsHistory() == 1){
                    continue;
                }
                newCircleList.add(circle);
            }
            circles = newCircleList;
            adapter.setNewData(newCircleList);
        });
        vm.getLoading().observe(this, show -> {
            // Any finished request, successful or not, stops the pull-to-refresh spinner, because
            // the view model clears loading in every callback.
            if (!show) {
                refresh.finishRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 101) {
            String name = data.getStringExtra("name");
            String circleId = data.getStringExtra("circleId");
            Circle circle = new Circle();
            circle.setName(name);
            circle.setCircleId(circleId);
            // The new circle is built from only its name and id, so fields such as the parent name
            // stay empty and the row shows no parent label.
            adapter.addData(0,circle);
            adapter.setSelectCircle(circle);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_copy_circle;
    }
}

/*
 * Lets the user pick one circle from a list that PublishVM loads, and returns the chosen id to the
 * caller as an activity result. initViews reads any preselected id from the launching intent, sets
 * up the list and asks the view model to load. The observer in subscribe then marks the matching
 * row and creates or refreshes the adapter on each emission. Row taps only update selectCircleId,
 * which the confirm button sends back.
 */
package com.jaltevio.lcc.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish.adapter.CirclesChooseAdapter;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;

import java.util.ArrayList;
import java.util.List;

public class CircleChooseActivity extends AgentVMActivity<PublishVM> implements CirclesChooseAdapter.OnCircleClick {
    /**
     * The same key names the incoming preselected circle and the result extra, so callers write
     * and read one key.
     */
    public static final String SELECTED_CIRCLE_ID = "SELECT_CIRCLE_ID";
    @BindView(R.id.rv_circles)
    RecyclerView rvCircles;
    private CirclesChooseAdapter circlesChooseAdapter;
    /**
     * Starts as the caller's preselection, or null without the extra, and each row tap overwrites
     * it; confirm returns it even when it is still null.
     */
    private String selectCircleId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (getIntent() != null) {
            selectCircleId = getIntent().getStringExtra(SELECTED_CIRCLE_ID);
        }
        rvCircles.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemAnimator itemAnimator = rvCircles.getItemAnimator();
        // Change animations are turned off so a row rebound after a selection change redraws in
        // place instead of cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        vm.getCircleList();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        //圈子列表
        vm.circleListLD.observe(this, new Observer<List<Circle>>() {
            @Override
            public void onChanged(List<Circle> list) {
                // Copies into a fresh list, so a null emission becomes an empty list.
                List<Circle> circleList = new ArrayList<>();
                if (list != null) {
                    circleList.addAll(list);
                }
                // With no preselected id, the Circle flags stay as they arrived. Otherwise only
                // the row whose id equals selectCircleId is marked: with id "7", only that circle
                // is selected and the rest are cleared.
                if (!TextUtils.isEmpty(selectCircleId)) {
                    for (Circle circle : circleList) {
                        circle.setSelected(selectCircleId.equals(circle.getCircleId()));
                    }
                }
                // The adapter is built on the first emission only; later emissions refill it with
                // setNewData.
                if (circlesChooseAdapter == null) {
                    circlesChooseAdapter = new CirclesChooseAdapter(CircleChooseActivity.this, circleList);
                    circlesChooseAdapter.setSelectCircleId(selectCircleId);
                    rvCircles.setAdapter(circlesChooseAdapter);
                } else {
                    circlesChooseAdapter.setSelectCircleId(selectCircleId);
                    circlesChooseAdapter.setNewData(circleList);
                }
            }
        });
    }

    @Override
    public void onCircleItemClick(Circle circle) {
        selectCircleId = circle.getCircleId();
    }

    @OnClick({R.id.tv_back, R.id.tv_confirm})
    public void btnClick(View view) {
        switch (view.getId()) {
            default:
                break;
            // Back finishes without setResult, so the caller receives RESULT_CANCELED.
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_confirm:
                Intent intent = new Intent();
                intent.putExtra(SELECTED_CIRCLE_ID, selectCircleId);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_choose;
    }
}

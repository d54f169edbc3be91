/*
 * Lets the user pick one face detected in a photo resource and create a person from it. initViews
 * sets up the list, the refresh control and tap handling, then requests faces for the intent's
 * resource id. subscribe feeds the view model's face list, loading flag and create result back
 * into the views. A tap selects a face only if it passes the adapter's quality gate. The next
 * button then sends that face's id for creation, after which the screen returns RESULT_OK and
 * closes.
 */
package com.jaltevio.lcc.activity.choose_create_person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Face;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseCreatePersonActivity extends AgentVMActivity<ChooseCreatePersonVM> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.next_tv)
    TextView next_tv;
    /**
     * When true, the next face list replaces the adapter contents; when false, it is appended.
     */
    private boolean clear = true;
    private ChoosePersonAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_create_person;
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // One callback serves both refresh and load-more, so both indicators are stopped before
        // the data lands.
        vm.faceListLD.observe(this, faces -> {
            if (refresh != null) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
            }
            if (clear)
                adapter.setNewData(faces);
            else
                adapter.addData(faces);
        });
        // A failed load posts no faces, so the refresh also ends when loading does.
        vm.getLoading().observe(this, show -> {
            if (!show && refresh != null) {
                refresh.finishRefresh();
            }
        });
        // Only a true result closes the screen.
        vm.createLD.observe(this, result -> {
            if (result) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    @Override
    public void initViews(Bundle viewsBundle) {
        super.initViews(viewsBundle);
        String resourceId = getIntent().getStringExtra("resourceId");
        // Without a resource id nothing is set up and the adapter stays null, which is why
        // btnClick checks it before use.
        if (ObjectUtils.isEmpty(resourceId))
            return;
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        adapter = new ChoosePersonAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
        // Resets the view model's last id and the clear flag so the reloaded list replaces the
        // current one.
        refresh.setOnRefreshListener(refreshLayout -> {
            vm.setLastId("");
            clear = true;
            vm.getResourceFaceMata(resourceId);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Face face = (Face) adapter.getItem(position);
            // Same test as the adapter's, so only rows labelled creatable can be selected; other
            // taps are ignored and keep any earlier selection.
            if (ObjectUtils.isNotEmpty(face.getFaceQuality())
                    && face.getFaceQuality().floatValue() > 0.97
                    && ObjectUtils.isNotEmpty(face.getFaceBoundaryHeight())
                    && face.getFaceBoundaryHeight() > 125.0F
                    && ObjectUtils.isNotEmpty(face.getFaceCountInPhoto())
                    && face.getFaceCountInPhoto() == 1
                    && ObjectUtils.isNotEmpty(face.getHeadPosePitch())
                    && Math.abs(face.getHeadPosePitch()) <= 30.0F
                    && ObjectUtils.isNotEmpty(face.getHeadPoseRoll())
                    && Math.abs(face.getHeadPoseRoll()) <= 30.0F
                    && ObjectUtils.isNotEmpty(face.getHeadPoseYaw())
                    && Math.abs(face.getHeadPoseYaw()) <= 30.0F) {
                ChoosePersonAdapter ad = (ChoosePersonAdapter) adapter;
                ad.setSelectFace(face);
                next_tv.setBackgroundResource(R.drawable.corner15_ff8207_shape);
            }
        });
        // Issued after the listeners are attached, so the result finds the adapter ready.
        vm.getResourceFaceMata(resourceId);
    }

    @OnClick(R.id.next_tv)
    public void btnClick(View v) {
        // With no selection, a centered toast asks the user to choose a person instead of calling
        // the view model.
        if (v == next_tv) {
            if (adapter != null && ObjectUtils.isNotEmpty(adapter.getSelectFace()))
                vm.createPerson(adapter.getSelectFace().getFaceId());
            else
                ToastUtil.showToastCenter("请选择照片中的人物");

        }
    }
}

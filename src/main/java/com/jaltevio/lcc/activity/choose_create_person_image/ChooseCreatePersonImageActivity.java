/*
 * Shows a circle's images in a four-column paged grid and lets the user pick one as the photo for
 * a new person. The circle comes from DataHolder under "data_circle", and the view model fetches
 * pages for it. subscribe() replaces or appends each page, depending on the clear flag set by the
 * refresh or load-more gesture that started the request. Tapping a cell makes it the adapter's
 * single selection, and the next button passes its resourceId to ChooseCreatePersonActivity. When
 * that screen returns RESULT_OK, this one returns RESULT_OK to its own caller and closes.
 */
package com.jaltevio.lcc.activity.choose_create_person_image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.choose_create_person.ChooseCreatePersonActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.jaltevio.lcc.view.popup.PopupCreatePersonView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 创建人物的选择照片
 */
public class ChooseCreatePersonImageActivity extends AgentVMActivity<ChooseCreatePersonImageVM> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.next_tv)
    TextView next_tv;
    @BindView(R.id.empty_tv)
    TextView empty_tv;

    private ChooseImageAdapter adapter;
    /**
     * True when the next response should replace the grid and false when it should be appended; it
     * is set just before each request and read by the resourceListLD observer.
     */
    private boolean clear = true;
    private Circle circle;
    /**
     * Request code for the person-creation screen, matched again in onActivityResult.
     */
    public final static int REQUEST_CREATE_PERSON = 121;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        circle = (Circle) DataHolder.getInstance().getData("data_circle");
        // Without a circle there is no id to query, so the screen closes before any view setup.
        if (ObjectUtils.isEmpty(circle)) {
            finish();
            return;
        }

        // Turns off change animations, so cells rebound after a selection change are redrawn
        // without animating.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        adapter = new ChooseImageAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // Adds the spacing only once, so running setup again on the same RecyclerView does not
        // stack the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, 5, 5, false);
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
        refresh.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh resets the paging cursor, so the fetch starts over and its result
            // replaces the list.
            vm.setLastId("");
            clear = true;
            vm.getResourceList(circle.getCircleId());
        });
        refresh.setOnLoadMoreListener(refreshLayout -> {
            // Load-more keeps the cursor the view model saved from the last response, so the next
            // page is appended.
            clear = false;
            vm.getResourceList(circle.getCircleId());
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Resource resource = this.adapter.getItem(position);
            this.adapter.setSelectResource(resource);
            // Highlights the next button once any item is chosen; nothing here resets it
            // afterwards.
            next_tv.setBackgroundResource(R.drawable.corner15_ff8207_shape);
        });
        vm.getResourceList(circle.getCircleId());

        showPopup();
    }

    /**
     * Opens PopupCreatePersonView over the screen, and isDestroyOnDismiss releases it when it is
     * dismissed.
     */
    private void showPopup() {
        PopupCreatePersonView createPersonView = new PopupCreatePersonView(this);
        new XPopup.Builder(this).isDestroyOnDismiss(true)
                .asCustom(createPersonView)
                .show();
    }


    @Override
    protected void subscribe() {
        super.subscribe();
        vm.resourceListLD.observe(this, resources -> {
            // The layout may already be unbound when a response arrives, so it is checked before
            // the spinners are ended.
            if (refresh != null) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
            }
            if (clear) {
                adapter.setNewData(resources);
            } else {
                adapter.addData(resources);
            }
            // This check runs after merging, so an empty page appended to existing items keeps the
            // empty message hidden.
            if (adapter.getData().size() == 0) {
                empty_tv.setVisibility(View.VISIBLE);
            } else {
                empty_tv.setVisibility(View.GONE);
            }
        });
        // A failed load posts no data, so the refresh also ends when loading does.
        vm.getLoading().observe(this, show -> {
            if (!show && refresh != null) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
    }

    @OnClick(R.id.next_tv)
    public void btnClick(View view) {
        if (view == next_tv) {
            // With nothing selected, a toast asks the user to pick a photo instead of navigating.
            if (ObjectUtils.isNotEmpty(adapter.getSelectResource())) {
                Intent intent = new Intent(this, ChooseCreatePersonActivity.class);
                intent.putExtra("resourceId", adapter.getSelectResource().getResourceId());
                ActivityUtils.startActivityForResult(this, intent, REQUEST_CREATE_PERSON);
            } else {
                ToastUtil.showToastCenter("请选择要创建人物的照片");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, such as a cancel, leave this screen open for another choice.
        if (requestCode == REQUEST_CREATE_PERSON && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_create_person_image;
    }
}

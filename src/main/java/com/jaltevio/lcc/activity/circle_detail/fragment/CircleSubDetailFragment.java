/*
 * Base for list tabs on a circle detail screen, each showing rows in a RecyclerView inside a
 * SmartRefreshLayout with load-more. finishCreateView finds the circle id, wires load-more,
 * prepares the list and starts the first load. Subclasses fetch data in loadData through the view
 * model, build the adapter in createAdapter, and pass each result to handleAdapterData. The view
 * model's enableLoadMore value ends the load-more indicator and decides whether another page may
 * be requested.
 */
package com.jaltevio.lcc.activity.circle_detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.adapter.ITabPageAdapter;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.base.AgentVMFragment;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.util.DataHolder;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public abstract class CircleSubDetailFragment<VM extends CircleSubDetailVM, T, K extends BaseQuickAdapter<T, BaseViewHolder>> extends AgentVMFragment<VM> implements ITabPageSelect {

    @BindView(R.id.sl_refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;

    protected K adapter;
    protected String circleId;
    protected String queryType;
    /**
     * Handed to ITabPageAdapter adapters on every handleAdapterData call; stays null until
     * setCircle is called.
     */
    protected CircleDetailResponse.CircleState circle;

    public void setCircle(CircleDetailResponse.CircleState circle) {
        this.circle = circle;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_circle_detail;
    }

    @Override
    public void finishCreateView(Bundle state) {
        super.finishCreateView(state);
        //获取圈子信息
        circleId = getArguments().getString("circle_id");
        if (TextUtils.isEmpty(circleId)) {
            Circle circleData = (Circle) DataHolder.getInstance().getData("data_circle");
            if (ObjectUtils.isEmpty(circleData)) {
                // With no circle from either source, setup stops here: no load-more listener, no
                // layout manager and no first load.
                return;
            }
            circleId = circleData.getCircleId();
        }
        refresh.setOnLoadMoreListener(refreshLayout -> {
            // Marks the request as a next-page load before loadData runs; refresh() sets the same
            // flag to true instead.
            vm.setRefresh(false);
            loadData();
        });
        RecyclerView.ItemAnimator itemAnimator = rv.getItemAnimator();
        // Turning off change animations stops updated rows from cross-fading when their data
        // changes.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        initRv();
        refresh();
    }

    protected abstract void loadData();

    protected void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void startSelectMode(boolean showSelect) {

    }

    @Override
    public void selectAll(boolean select) {

    }

    @Override
    public void delResource() {

    }

    @Override
    public void saveResource() {

    }

    public void refresh() {
        vm.setRefresh(true);
        loadData();
    }

    @Override
    public void startFilter(int filterIndex, View anchorView) {

    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.enableLoadMore.observe(this, enable -> {
            // The observer can fire after the views are unbound, when refresh has been set back to
            // null.
            if (refresh != null) {
                refresh.finishLoadMore();
                refresh.setEnableLoadMore(enable);
            }
        });
    }

    @Override
    public void onHeaderScroll(int progress) {

    }

    protected void handleAdapterData(ArrayList<T> resourceList) {
        refresh.finishLoadMore();
        // The adapter is built once; later results replace its whole data set through setNewData,
        // so the list passed in must hold every row to show, not just the newest page.
        if (adapter == null) {
            adapter = createAdapter(resourceList);
            if(adapter instanceof ITabPageAdapter){
                ((ITabPageAdapter) adapter).setCircle(circle);
            }
            rv.setAdapter(adapter);
        } else {
            if(adapter instanceof ITabPageAdapter){
                ((ITabPageAdapter) adapter).setCircle(circle);
            }
            adapter.setNewData(resourceList);
        }
    }

    /**
     * Package-private, so concrete tabs must be in this same package.
     */
    abstract K createAdapter(ArrayList<T> resourceList);
}

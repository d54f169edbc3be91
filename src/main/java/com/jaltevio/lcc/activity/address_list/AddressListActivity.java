/*
 * Shows the user's address list one page at a time, and lets them add or edit an address or, when
 * opened with type 1, pick one and return it to the caller. Pull-to-refresh clears the view
 * model's lastId and reloads. Load-more asks for the next page using the lastId left by the
 * previous response. Each page arrives through the view model's addressListLD, and the refresh
 * layout's footer state decides whether that page is appended or replaces the list.
 */
package com.jaltevio.lcc.activity.address_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.address_edit.AddressEditActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Address;
import com.jaltevio.lcc.util.APPUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddressListActivity extends AgentVMActivity<AddressListVM> {
    /**
     * Intent extra key: a value of 1 makes an item tap return that address as the result, and any
     * other value, including the default 0, leaves item taps without effect.
     */
    public static final String TYPE = "type";
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.emptyView)
    View emptyView;
    private AddressListAdapter adapter;
    /**
     * Read once from the intent in initViews, and only the value 1 changes behaviour.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        type = getIntent().getIntExtra(TYPE, 0);
        setTvTitle("收货地址");
        tvMore.setText("添加新地址");
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setTextColor(ContextCompat.getColor(this, R.color.color_ff7e00));
        // The edit screen is told whether any address now in the adapter is a default; for
        // example, three loaded addresses with none marked default send HASDEFAULT false.
        // Addresses on pages not yet loaded are not checked.
        tvMore.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddressEditActivity.class);
            if (adapter.getData().size() > 0) {
                boolean hasDefault = false;
                for (Address address : adapter.getData()) {
                    if (address.getDefault()) {
                        hasDefault = true;
                        break;
                    }
                }
                intent.putExtra("HASDEFAULT", hasDefault);
            } else {
                intent.putExtra("HASDEFAULT", false);
            }
            APPUtil.startAcivity(intent);
        });
        // The add-address listener above reads this field only when tapped, so creating the
        // adapter here, before any tap can happen, is enough.
        adapter = new AddressListAdapter();
        // Clearing lastId makes the request start from the first page, so the result replaces the
        // list rather than being appended.
        refresh.setOnRefreshListener(refreshLayout -> {
            vm.setLastId("");
            vm.getAddressList();
        });
        // Load-more keeps the lastId set from the last response, so the request continues after
        // the page already shown.
        refresh.setOnLoadMoreListener(refreshLayout -> vm.getAddressList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Only in pick mode does a tap finish the screen with RESULT_OK and the tapped Address
            // under the "address" key.
            if (type == 1) {
                Address address = (Address) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("address", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The adapter registers only the edit icon for child clicks, and this check picks out
            // that view before opening the edit screen for the tapped item.
            if (view.getId() == R.id.imgEdit) {
                Intent intent = new Intent(this, AddressEditActivity.class);
                // The lambda parameter named adapter hides the field, so the field is reached
                // through this.
                intent.putExtra("address", this.adapter.getItem(position));
                APPUtil.startAcivity(intent);
            }
        });
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Every page, whether from refresh or load-more, ends both animations, since only the one
        // that is running has any effect.
        vm.addressListLD.observe(this, data -> {
            refresh.finishRefresh();
            refresh.finishLoadMore();
            // A footer state marks a load-more page, which is appended; any other state means a
            // first page, which replaces the list and toggles the empty view.
            if (refresh.getState().isFooter) {
                // An empty later page adds nothing and leaves the current list on screen.
                if (ObjectUtils.isNotEmpty(data)) {
                    adapter.addData(data);
                }
            } else {
                adapter.setNewData(data);
                // For example, a refresh that returns null or an empty list hides the RecyclerView
                // and shows emptyView.
                if (ObjectUtils.isEmpty(data)) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            // An empty page is taken as the end of the data, so load-more is switched off until a
            // page with data arrives.
            refresh.setEnableLoadMore(ObjectUtils.isNotEmpty(data));
        });
        // A failed load posts no data, so the refresh also ends when loading does.
        vm.getLoading().observe(this, show -> {
            // A true value is ignored; only the end of loading stops the animations.
            if (!show) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
    }


}

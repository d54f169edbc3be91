/*
 * Shows the publishes waiting to go out. `initViews` builds the list with its divider and adapter
 * and asks the view model for data, and `subscribe` pushes every `listLD` value into the adapter.
 * A tap on retry or delete in a row first finds the stored wrapper with the same uuid in
 * `PublishHelpUtil`. Retry then marks that wrapper, saves it, posts it on the event bus and closes
 * the screen. Delete removes it and posts a refresh event. Either path ends by rebuilding the list
 * from the store.
 */
package com.jaltevio.lcc.activity.wait_publish;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.view.HorizontalDividerItemDecoration;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WaitPublishActivity extends AgentVMActivity<WaitPublishVM> implements BaseQuickAdapter.OnItemChildClickListener {

    private WaitPublishAdapter adapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_message_tv)
    TextView no_message_tv;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("待发布");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#F5F5F5")).sizeResId(R.dimen.d_10dp).build();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; rows appear once the view model sets `listLD`.
        adapter = new WaitPublishAdapter(this);
        adapter.setOnItemChildClickListener(this);
        adapter.bindToRecyclerView(recyclerView);
        // `getPublishList` fills `listLD` synchronously, and the observer registered in
        // `subscribe` hands the result to the adapter.
        vm.getPublishList();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.listLD.observe(this, publishList -> {
            adapter.setNewData(publishList);
        });
    }

    public int getLayoutId() {
        return R.layout.activity_wait_publish;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        // The row holds a copy built by the view model, so the stored wrapper has to be looked up
        // by uuid before it can be changed or removed.
        Publish publish = (Publish) adapter.getData().get(position);
        List<Publish> wrapperList2 = PublishHelpUtil.getInstance().getPublishWrapperList();
        Publish wrapper = null;
        // The loop never breaks, so if several stored wrappers share the uuid, the last one wins.
        for (int i = 0; i < wrapperList2.size(); i++) {
            Publish wrapper1 = wrapperList2.get(i);
            if (publish.getUuid().equals(wrapper1.getUuid())) {
                wrapper = wrapper1;
            }
        }
        // When no stored wrapper matches, the method returns before the list is reloaded.
        if (ObjectUtils.isEmpty(wrapper)) {
            return;
        }
        switch (viewId) {
            case R.id.tvRetry:
                // The new state is saved before the event is posted, so a receiver reading the
                // store sees the updated wrapper.
                wrapper.setState(-1);
                PublishHelpUtil.getInstance().updatePublishWrapper(wrapper);
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setPublish(wrapper);
                messageEvent.setUploadType(1);
                messageEvent.setType(4);
                EventBus.getDefault().post(messageEvent);
                // `finish` only schedules the close, so the code after the switch still runs and
                // reloads the list.
                finish();
                break;
            case R.id.imgDel:
                PublishHelpUtil.getInstance().removePublishWrapper(wrapper);
                //刷新待发布列表
                MessageEvent messageEvent2 = new MessageEvent();
                messageEvent2.setType(102);
                EventBus.getDefault().post(messageEvent2);
                break;
        }
        //刷新列表
        vm.getPublishList();
    }
}

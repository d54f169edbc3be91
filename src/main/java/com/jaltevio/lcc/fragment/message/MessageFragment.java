/*
 * Shows the message groups in a pull-to-refresh list fed by MessageVM. finishCreateView wires the
 * adapter and the listeners, and subscribe observes groupsLD. The VM reloads every time the tab
 * becomes visible and on each pull; every emission ends the spinner and replaces the whole list. A
 * click routes groups "3" and "4" to MessageListActivity and every other group to
 * CircleMessageActivity.
 */
package com.jaltevio.lcc.fragment.message;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_message.CircleMessageActivity;
import com.jaltevio.lcc.activity.msg_list.MessageListActivity;
import com.jaltevio.lcc.base.AgentVMFragment;
import com.jaltevio.lcc.util.APPUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Home tab 1: the message groups with their unread counts. A group opens its own message list.
 */
public class MessageFragment extends AgentVMFragment<MessageVM> {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MessageAdapter adapter;

    /**
     * Passes the from value through the arguments Bundle, so it survives recreation of the
     * fragment.
     */
    public static MessageFragment newInstance(String from) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message;
    }

    @Override
    public void finishCreateView(Bundle state) {
        super.finishCreateView(state);
        adapter = new MessageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(recyclerView);
        // The lambda's adapter parameter shadows the field. getItem returns null for a position
        // outside the data, and the isEmpty check turns that case into a no-op.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MessageResponse.MessageGroup group = (MessageResponse.MessageGroup) adapter.getItem(position);
            if (ObjectUtils.isEmpty(group)) return;
            Intent intent;
            // Comments ("3") and likes ("4") have their own list with reply and like actions. The
            // other groups use the grouped list, whose row layout follows the group's position.
            if ("3".equals(group.getGroupId()) || "4".equals(group.getGroupId())) {
                intent = new Intent(getContext(), MessageListActivity.class);
                intent.putExtra(MessageListActivity.INTENT_GROUP_ID, group.getGroupId());
                intent.putExtra(MessageListActivity.INTENT_GROUP_TITLE, group.getName());
            } else {
                intent = new Intent(getContext(), CircleMessageActivity.class);
                intent.putExtra(CircleMessageActivity.INTENT_GROUP_ID, group.getGroupId());
                intent.putExtra(CircleMessageActivity.INTENT_GROUP_TITLE, group.getName());
                // Passes the clicked row's adapter position, for example 2 for the third group.
                intent.putExtra(CircleMessageActivity.INTENT_GROUP_POSITION, position);
            }
            APPUtil.startAcivity(intent);
        });
        // The groups are one short list, so there is no next page.
        refresh.setEnableLoadMore(false);
        // A pull triggers the same reload as onVisible; the spinner stops when groupsLD emits.
        refresh.setOnRefreshListener(refreshLayout -> vm.getMessageGroups());
    }

    /**
     * Unread counts change while the user reads a group, so the list is reloaded each time the tab
     * shows.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        vm.getMessageGroups();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. finishRefresh
        // also runs when onVisible started the reload, even though no spinner is showing then.
        vm.groupsLD.observe(this, groups -> {
            refresh.finishRefresh();
            adapter.setNewData(groups);
        });
    }
}

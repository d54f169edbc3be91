/*
 * Shows a paged list of messages for the group whose id arrives in the intent, and lets the user
 * reply to a message, praise it, or open the post it refers to. initViews reads the extras, sets
 * up the empty-state view and the adapter, connects pull-to-refresh and load-more to
 * vm.getMsgList, and then sends the first request. subscribe observes vm.listLD and either appends
 * a page or replaces the whole list, depending on whether the refresh layout is loading more. The
 * adapter's row callbacks land in onComment, onPraise and onDynamicIntent, which call the view
 * model or the API and update the row or start the detail screen on success. The paging cursor
 * lives in the view model, and a refresh resets it to "".
 */
package com.jaltevio.lcc.activity.msg_list;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_message.CircleMessageResponse;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopDynamicEditBottomView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Acts as the adapter's OnItemClick handler, so row taps on reply, praise and the post preview
 * come back to this activity.
 */
public class MessageListActivity extends AgentVMActivity<MessageListVM> implements MessageListAdapter.OnItemClick {
  /**
   * Callers must put the group id under this key; without it the screen stays unconfigured.
   */
  public static final String INTENT_GROUP_ID     = "groupId";
  public static final String INTENT_GROUP_TITLE  = "groupTitle";
  /**
   * Read once in initViews; onDynamicIntent compares it with "4" to force comment mode.
   */
  private             String groupId;
  private             MessageListAdapter                adapter;
  @BindView(R.id.refresh)
  SmartRefreshLayout                                    refresh;
  @BindView(R.id.recyclerView)
  RecyclerView                                          recyclerView;
  @BindView(R.id.no_message_ll)
  RelativeLayout                                        no_message_ll;
  @BindView(R.id.img_msg_empty)
  ImageView                                             imgNoMsg;
  @BindView(R.id.tv_msg_empty)
  TextView                                              tvNoMsg;
  @Override
  public int getLayoutId() {
    return R.layout.activity_message_list;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    groupId = getIntent().getStringExtra(INTENT_GROUP_ID);
    // An empty or missing id returns before the adapter, the listeners and the first request are
    // set up.
    if (ObjectUtils.isEmpty(groupId)) {
      return;
    }
    String groupTitle = getIntent().getStringExtra(INTENT_GROUP_TITLE);
    setTvTitle(groupTitle);
    // tvTitle is inherited from the base activity and is set by setTvTitle just above.
    tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    // Without a title the empty-state text keeps whatever the layout defines.
    if (!TextUtils.isEmpty(groupTitle)) {
      tvNoMsg.setText("没有" + groupTitle + "哦~");
    }
    // Only the empty-state image varies here: "3" uses ic_comment_empty, "4" uses ic_like_empty,
    // and any other id uses ic_msg_empty.
    if ("3".equals(groupId)) {
      Glide.with(this).load(R.drawable.ic_comment_empty).circleCrop().into(imgNoMsg);
    } else if ("4".equals(groupId)) {
      Glide.with(this).load(R.drawable.ic_like_empty).circleCrop().into(imgNoMsg);
    } else {
      Glide.with(this).load(R.drawable.ic_msg_empty).circleCrop().into(imgNoMsg);
    }
    adapter = new MessageListAdapter();
    adapter.setOnItemClick(this);
    // The adapter reads groupId on every bind to choose labels and which action areas are visible,
    // so it must be set before data arrives.
    adapter.setGroupId(groupId);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Turning off change animations lets notifyItemChanged in onPraise redraw the like icon in
    // place instead of cross-fading the row.
    RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }
    recyclerView.setAdapter(adapter);
    // A tap on the whole row opens the referenced post, the same as a tap on its preview or
    // thumbnails.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      onDynamicIntent(this.adapter.getData().get(position));
    });
    // Load-more may have been turned off after an empty page, so it is turned back on, and the
    // cursor is cleared so the next request starts from the first page.
    refresh.setOnRefreshListener(refreshLayout -> {
      refresh.setEnableLoadMore(true);
      vm.setLastId("");
      vm.getMsgList(groupId);
    });
    // Keeps the view model's cursor, so the request continues after the last loaded item.
    refresh.setOnLoadMoreListener(refreshLayout -> {
      vm.getMsgList(groupId);
    });
    // Sends the first request; its result arrives through listLD in subscribe.
    vm.getMsgList(groupId);
  }

  @Override
  protected void subscribe() {
    super.subscribe();
    vm.listLD.observe(this, (list) -> {
      // Both indicators are finished because the same observer serves refresh, load-more and the
      // initial load.
      refresh.finishRefresh();
      refresh.finishLoadMore();
      // The layout's state shows whether this page answers a load-more; if so, the page is
      // appended, and otherwise the list is replaced.
      if (refresh.getState().isFooter) {
        if (ObjectUtils.isNotEmpty(list)) {
          adapter.addData(list);
        }
      } else {
        // Replacing with an empty list also switches to the empty-state view instead of showing an
        // empty RecyclerView.
        adapter.setNewData(list);
        if (ObjectUtils.isEmpty(list)) {
          no_message_ll.setVisibility(View.VISIBLE);
          recyclerView.setVisibility(View.GONE);
        } else {
          no_message_ll.setVisibility(View.GONE);
          recyclerView.setVisibility(View.VISIBLE);
        }
      }
      // Any empty page turns load-more off until the next pull-to-refresh turns it on again. For
      // example, if page 3 comes back empty, the footer stops loading.
      if (ObjectUtils.isEmpty(list)) {
        refresh.setEnableLoadMore(false);
      }
    });
  }

  @Override
  public void onComment(int position, CircleMessageResponse.Message message) {
    // A new popup is built on each tap, and its hint names the message's title. Empty input is
    // ignored. A reply only shows a toast; the list itself is not changed.
    PopDynamicEditBottomView popDynamicEditBottomView = new PopDynamicEditBottomView(this);
    popDynamicEditBottomView.setData("回复 " + message.getTitle() + ":");
    popDynamicEditBottomView.setOnItemClick(content -> {
      if (ObjectUtils.isEmpty(content)) {
        return;
      }
      loadingShow();
      vm.replyComment(message, content, new MessageListVM.ReplyInterceptListener() {
        @Override
        public void onReplySuccess(DynamicCommentsResponse response) {
          loadingHide();
          ToastUtils.showLong("回复成功");
        }

        @Override
        public void onReplyFail(int code) {
          loadingHide();
          ToastUtils.showLong("回复失败");
        }
      });
    });
    if (popDynamicEditBottomView.isDismiss()) {
      new XPopup.Builder(this)
          .hasShadowBg(false)
          .autoOpenSoftInput(true)
          .asCustom(popDynamicEditBottomView)
          .show();
    }
  }

  @Override
  public void onPraise(boolean isLike, int position, CircleMessageResponse.Message message) {
    loadingShow();
    // Vibrates for 100 ms as immediate feedback, before the request completes.
    VibrateUtils.vibrate(100);
    vm.praiseComment(isLike, message, new MessageListVM.PraiseInterceptListener() {
      @Override
      public void onPriseSuccess(boolean isLike, DynamicStateResponse dynamicResponse) {
        loadingHide();
        // On success the local flag is toggled rather than set from isLike, and only that row is
        // redrawn. On failure the flag stays as it was.
        adapter.getData().get(position).setLike(!adapter.getData().get(position).isLike());
        adapter.notifyItemChanged(position);
      }

      @Override
      public void onPriseFail(int code) {
        loadingHide();
      }
    });
  }

  @Override
  public void onDynamicIntent(CircleMessageResponse.Message message) {
    // The loading state goes through the view model's LiveData here, not through loadingShow.
    vm.getLoading().setValue(true);
    JSONObject obj = new JSONObject();
    obj.put("batchId", message.getBatchId());
    RetrofitManager.getApiService().getDynamicState(obj).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
      @Override
      public void success(String result) {
        vm.getLoading().setValue(false);
        DynamicHeaderResponse dynamic = GsonUtils.parserJsonToObject(result, DynamicHeaderResponse.class);
        // Opens the detail screen only when the fetched post exists and has at least one resource;
        // a post with no resources also falls through to the toast below.
        if (ObjectUtils.isNotEmpty(dynamic.getDynamic()) && !ObjectUtils.isEmpty(dynamic.getDynamic().getResources()) && dynamic.getDynamic().getResources().size() > 0) {
          // The post object is parked in DataHolder, and the intent carries only the lookup key,
          // so the detail screen must read it under that same key.
          DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamic.getDynamic());
          Intent intent = new Intent(MessageListActivity.this, DynamicDetailActivity.class);
          intent.putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC");
          intent.putExtra("dynamic_id", dynamic.getDynamic().getBatchId());
          // Comment mode is set for sub-type 2 messages and for group "4"; either condition is
          // enough.
          if (message.getSubType() == 2) {
            intent.putExtra("dynamic_comment_mode", true);
          }
          if ("4".equals(groupId)) {
            intent.putExtra("dynamic_comment_mode", true);
          }
          intent.putExtra("dynamic_type", dynamic.getDynamic().getResourceType());
          APPUtil.startAcivity(intent);
        } else {
          ToastUtil.showToastCenter("动态已删除");
        }
      }

      @Override
      public void error(ApiException e) {
        // A failed fetch only clears the loading state, with no message to the user.
        vm.getLoading().setValue(false);
      }
    }));
  }
}

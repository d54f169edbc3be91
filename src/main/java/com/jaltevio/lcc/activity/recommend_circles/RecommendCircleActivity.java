/*
 * Shows a scrollable list of recommended circles under a fixed header, loaded through
 * RecommendCircleVM when the screen opens and again on pull-to-refresh. initViews sets up the
 * refresh gesture, a scroll listener that fades the title in, and the adapter with its header,
 * then starts the first load. subscribe observes circleListLD, so each list the view model posts
 * stops the refresh animation and replaces the adapter data. Taps come back from the adapter
 * through ChildItemClick: a row opens the circle detail screen, and the action button either sends
 * a join request or opens that same screen.
 */
package com.jaltevio.lcc.activity.recommend_circles;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：推荐俱乐部列表
 */
public class RecommendCircleActivity extends AgentVMActivity<RecommendCircleVM> implements RecommendCircleAdapter.ChildItemClick {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecommendCircleAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        refresh.setOnRefreshListener(refreshLayout -> {
            refreshServer();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of every dy seen, used as the list's current vertical offset in pixels;
            // it lives inside this listener, so it starts at 0 each time initViews runs.
            int mmRvScrollY = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mmRvScrollY += dy;
                // The title turns black once the list has moved at least 70dp, e.g. 210px on a
                // 3x-density screen, and turns transparent again when scrolled back above that;
                // the early returns skip setTextColor when the colour already matches, since
                // onScrolled fires on every frame of a scroll.
                int m = ConvertUtils.dp2px(70);
                LogUtils.d(mmRvScrollY);
                if (mmRvScrollY >= m) {
                    if (tvTitle.getCurrentTextColor() == Color.BLACK) {
                        return;
                    }
                    tvTitle.setTextColor(Color.BLACK);
                } else {
                    if (tvTitle.getCurrentTextColor() == Color.TRANSPARENT) {
                        return;
                    }
                    tvTitle.setTextColor(Color.TRANSPARENT);
                }
            }
        });
        // Guard keeps the adapter and header from being created twice if initViews runs again on
        // the same instance; the adapter starts on an empty list that subscribe fills later.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            // Turning off change animations stops a row from flashing when notifyItemChanged
            // redraws it after a successful join.
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            List<Circle> data = new ArrayList<>();
            adapter = new RecommendCircleAdapter(data);
            recyclerView.setAdapter(adapter);
            // The header takes adapter position 0, so data rows start at position 1; the adapter's
            // divider check and the position later passed to notifyItemChanged both count this
            // offset.
            LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_recommend_circle_list_header, null);
            adapter.addHeaderView(headerView);
            adapter.setChildItemClick(this);
        }
        // Initial load; the refresh gesture calls the same method.
        refreshServer();
    }

    public void refreshServer() {
        vm.circleList();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Runs only when the view model posts a list; it both closes the refresh spinner and
        // replaces the whole list, so a refresh never appends.
        vm.circleListLD.observe(this, data -> {
            refresh.finishRefresh();
            adapter.setNewData(data);
        });
    }

    @OnClick({R.id.img_back})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onChildItemClick(Circle circle) {
        // The circle is passed through DataHolder under the key "data_circle", not as an Intent
        // extra, so the Intent itself carries no data.
        DataHolder.getInstance().setData("data_circle", circle);
        startActivity(new Intent(this, CircleDetailActivity.class));
    }

    /**
     * The adapter calls this only when the circle's joinStatus is not 1; with joinApplyButton 0
     * the join request is sent from this screen, with any other value the detail screen opens as
     * for a row tap.
     */
    @Override
    public void onActionItemClick(int position, Circle circle) {
        if(circle.getJoinApplyButton() == 0){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("circleId", circle.getCircleId());
            // userId is left out of the request body when no user is stored; roleId is always sent
            // as 0.
            User user = SpDataManager.getUser();
            if(user != null){
                jsonObject.put("userId", user.getUserId());
            }
            jsonObject.put("roleId", 0);
            // The loading indicator is hidden in both the success and error callbacks, so it
            // cannot stay on after the request ends.
            loadingShow();
            RetrofitManager.getApiService().joinCircle(jsonObject)
                    .compose(new CommonTransformer<>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String response) {
                            loadingHide();
                            ToastUtil.showToastCenter("加入成功");
                            // Changing the row's object in place and redrawing only that position
                            // switches the button to the joined look without reloading the list;
                            // position already counts the header because the adapter passes its
                            // adapter position.
                            circle.setJoinStatus(1);
                            adapter.notifyItemChanged(position);
                        }
                        @Override
                        public void error(ApiException e) {
                            loadingHide();
                        }
                    }));
        }else{
            DataHolder.getInstance().setData("data_circle", circle);
            startActivity(new Intent(this, CircleDetailActivity.class));
        }
    }
}

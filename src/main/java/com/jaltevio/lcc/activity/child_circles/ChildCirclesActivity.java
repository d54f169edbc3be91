/*
 * Shows one parent circle's header card and a paged list of its child circles, and lets the user
 * open, join or create child circles. The parent circle is read from the shared DataHolder under
 * "data_circle", and a getCircleInfo request then replaces it and redraws the header through
 * setView. Pull-to-refresh, load-more, joining, creating and EventBus events all ask the view
 * model for a page. Each sets the clear flag first, and the circleListLD observer reads that flag
 * to decide whether the page replaces or extends the adapter's rows.
 */
package com.jaltevio.lcc.activity.child_circles;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.circle_info.CircleInfoResponse;
import com.jaltevio.lcc.activity.circle_manage.CircleManageActivity;
import com.jaltevio.lcc.activity.creat_child_circle.CreatChildCircleActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for one parent circle's child circles; the parent must be stored in DataHolder under
 * "data_circle" before launch.
 */
public class ChildCirclesActivity extends AgentVMActivity<ChildCirclesVM> {
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.card)
    ConstraintLayout card;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgHomeAva)
    ImageView imgHomeAva;
    @BindView(R.id.tvHomeName)
    TextView tvHomeName;
    @BindView(R.id.tvHomeMember)
    TextView tvHomeMember;
    @BindView(R.id.imageCount_tv)
    TextView imageCount_tv;
    @BindView(R.id.vidoCount_tv)
    TextView vidoCount_tv;
    @BindView(R.id.childCount_tv)
    TextView childCount_tv;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.live_ll)
    LinearLayout live_ll;

    private ChildCirclesAdapter adapter;
    private Circle circle;
    /**
     * Read by the circleListLD observer: true replaces the adapter's rows with the next page,
     * false appends it, so every request path sets it before calling the view model.
     */
    private boolean clear = true;
    /**
     * Footer row that opens child-circle creation; setView shows it only when the screen was not
     * opened with fromManager.
     */
    private View bottomView;
    /**
     * Set from the "fromManager" extra; it hides the header card, swaps the title for a fixed list
     * title and hides the creation footer.
     */
    private boolean fromManager = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_child_circles;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The circle comes from the shared holder, not the intent, so a missing entry leads to the
        // early return below, leaving listeners, adapter and requests unset.
        circle = (Circle) DataHolder.getInstance().getData("data_circle");
        fromManager = getIntent().getBooleanExtra("fromManager", false);
        if (fromManager) {
            card.setVisibility(View.GONE);
        }
        if (ObjectUtils.isEmpty(circle)) return;

        // With no publish time the subtitle shows a fixed no-activity text; otherwise it reads
        // "publisher | time".
        if (StringUtil.isEmpty(circle.getPublishTime())) {
            tvHomeMember.setText("暂无动态");
        } else {
            tvHomeMember.setText(String.format("%s    |    %s", circle.getPublisher(),
                    circle.getPublishTime()));
        }

        adapter = new ChildCirclesAdapter();
        // Pull-to-refresh restarts the list through refreshList, while load-more asks for the next
        // page with getChildCircleList, so the first replaces rows and the second appends them.
        refresh.setOnRefreshListener(refreshLayout -> {
            clear = true;
            vm.refreshList(circle.getCircleId());
        });
        refresh.setOnLoadMoreListener(refreshLayout -> {
            clear = false;
            vm.getChildCircleList(circle.getCircleId());
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter.bindToRecyclerView(recyclerView);
        // The lambda's local circle is the tapped row and shadows the parent field. Joined circles
        // open the detail screen, and unjoined ones ask for confirmation before joining.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Circle circle = (Circle) adapter.getItem(position);
            if (ObjectUtils.isEmpty(circle)) return;
            if (circle.isJoined()) {
                // Overwrites the shared "data_circle" entry with the child, which the detail
                // screen reads; this activity's field keeps the parent.
                DataHolder.getInstance().setData("data_circle", circle);
                Intent intent = new Intent(this, CircleDetailActivity.class);
                APPUtil.startAcivity(intent);
            } else {
                PopupConfirmView popupConfirmView = new PopupConfirmView(this);
                popupConfirmView.setHint("您还未加入该圈子，点击“确定”加入该圈子");
                popupConfirmView.setOnClick(() -> {
                    // Joins with the signed-in user's id; a success comes back through
                    // joinCircleLD, which reloads the list.
                    vm.joinCircle(circle.getCircleId(), SpDataManager.getUser().getUserId(), "1"); //加入
                });

                new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(popupConfirmView).show();

            }
        });

        // Inflated without a parent and hidden, then setView sets its visibility so it matches
        // fromManager before it is added as the adapter footer.
        bottomView = LayoutInflater.from(this).inflate(R.layout.header_album, null);
        bottomView.setVisibility(View.GONE);
        setView();
        TextView create_title = bottomView.findViewById(R.id.create_title);
        TextView create_des = bottomView.findViewById(R.id.create_des);

        bottomView.setOnClickListener(v -> {
            if(ObjectUtils.isEmpty(circle)) return;
            creatChildCircle();
        });
        adapter.addFooterView(bottomView);

        // First page request; results arrive in circleListLD with clear still true from its
        // initial value.
        vm.getChildCircleList(circle.getCircleId());
        ivMore.setVisibility(View.VISIBLE);
        // Footer title and description fall back to a default title, or to a hidden description,
        // when the circle has none.
        if(StringUtil.isEmpty(circle.getCreateChildName())) {
            create_title.setText("新建子圈子");
        }else {
            create_title.setText(circle.getCreateChildName());
        }

        if(StringUtil.isEmpty(circle.getCreateChildDes())) {
            create_des.setVisibility(View.GONE);
        }else {
            create_des.setText(circle.getCreateChildDes());
        }

        // Fetches fuller circle data. On success the field is replaced and setView redraws title,
        // counts, live marker and avatar; errors are ignored, so the header keeps the DataHolder
        // values.
        JSONObject json = new JSONObject();
        json.put("circleId", circle.getCircleId());
        RetrofitManager.getApiService().getCircleInfo(json).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String o) {
                CircleInfoResponse response = GsonUtils.parserJsonToObject(o, CircleInfoResponse.class);
                ChildCirclesActivity.this.circle = response.getCircle();
                setView();
            }

            @Override
            public void error(ApiException e) {

            }
        }));
    }

    /**
     * Redraws the header from the current circle field; it is called once during setup and again
     * after the info request succeeds.
     */
    private void setView() {
        if(fromManager) {
            setTvTitle("子圈子列表");
            if(!ObjectUtils.isEmpty(bottomView)) bottomView.setVisibility(View.GONE);
        }else {
            setTvTitle(circle.getName());
            if(!ObjectUtils.isEmpty(bottomView)) bottomView.setVisibility(View.VISIBLE);
        }

        if (tvHomeName != null) {
            tvHomeName.setText(circle.getName());
        }
        imageCount_tv.setText(""+circle.getImageCount());
        vidoCount_tv.setText(""+circle.getVideoCount());
        // The child count is the size of the circle's own childCircleList, shown as "0" when that
        // list is null or empty, not the number of rows loaded.
        if(ObjectUtils.isNotEmpty(circle.getChildCircleList())) {
            childCount_tv.setText(""+circle.getChildCircleList().size());
        }else {
            childCount_tv.setText("0");
        }

        if(circle.isOpenLive()) {
            live_ll.setVisibility(View.VISIBLE);
        }else {
            live_ll.setVisibility(View.GONE);
        }

        // Avatar is center-cropped, then rounded to 8dp corners, and cached on disk; the bundled
        // icon loads with the same shape as a thumbnail until the avatar arrives.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(8))))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(circle.getAvatar())
                .centerCrop()
                .apply(options)
                .thumbnail(Glide.with(this)
                        .load(R.mipmap.icon2020)
                        .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(8))))))
                .into(imgHomeAva);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Each delivered page ends both the refresh and load-more indicators. An empty page adds
        // nothing when appending and turns load-more off, so scrolling stops asking once the
        // server has no more rows.
        vm.circleListLD.observe(this, circles -> {
            Log.d("**-**", "subscribe: "+refresh.getState().isFooter);
            refresh.finishRefresh();
            refresh.finishLoadMore();
            if (clear) {
                adapter.setNewData(circles);
            } else {
                if (ObjectUtils.isNotEmpty(circles)) {
                    adapter.addData(circles);
                }
            }
            if (ObjectUtils.isEmpty(circles)) {
                refresh.setEnableLoadMore(false);
            }
        });
        // A failed load posts no data, so the refresh also ends when loading does.
        vm.getLoading().observe(this, show -> {
            if (!show) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
        // After a circle is created the list restarts from the first page.
        vm.createdCircleLD.observe(this, circle -> {
            clear = true;
            vm.refreshList(this.circle.getCircleId());
        });
        // A false result does nothing; a true one shows a toast and reloads the list from the
        // start so the joined state appears.
        vm.joinCircleLD.observe(this, result -> {
            if (result) {
                ToastUtil.showToastCenter("加入成功");
                clear = true;
                vm.refreshList(circle.getCircleId());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate is paired with unregistration in onDestroy, so events are only
        // received while the activity exists.
        EventBus.getDefault().register(this);//注册
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Event type 1011 reloads through getChildCircleList without touching clear, so the page
        // is merged according to the last trigger's setting.
        if(event.getType().intValue() == 1011) {
            if (ObjectUtils.isEmpty(circle)) return;
            vm.getChildCircleList(circle.getCircleId());
        }
    }

    /**
     * Both targets put the current circle under "data_circle" before starting the next screen,
     * which reads it from there.
     */
    @OnClick({R.id.card, R.id.ivMore})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.card:
                if(ObjectUtils.isEmpty(circle)) return;
                DataHolder.getInstance().setData("data_circle", circle);
                Intent intent = new Intent(this, CircleInfoActivity.class);
                APPUtil.startAcivity(intent);
                break;
            case R.id.ivMore:
                DataHolder.getInstance().setData("data_circle", circle);
                intent = new Intent(this, CircleManageActivity.class);
                APPUtil.startAcivity(intent);
        }
    }

    /**
     * The parent goes under a separate "data_parent_circle" key, and request code 101 is checked
     * in onActivityResult.
     */
    private void creatChildCircle() {
        DataHolder.getInstance().setData("data_parent_circle", circle);
        Intent intent = new Intent(this, CreatChildCircleActivity.class);
        APPUtil.startActivityForResult(this, intent, 101);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result code must be 101. The reload waits one second (1000 ms) through
        // RxTimer and then replaces the list, since clear is set true here.
        if (requestCode == 101 && resultCode == 101) {
            clear = true;
            RxTimer rxTimer = new RxTimer();
            rxTimer.timer(1000L, number -> {
                vm.getChildCircleList(circle.getCircleId());
            });
        }
    }

}

/*
 * Shows the list of circles in a pull-to-refresh RecyclerView and routes taps to the detail,
 * child-list, search and create screens. A refresh, a result from the create screen, or an
 * EventBus event of type 1011 sets clear to true and asks CircleListVM for the first page.
 * Load-more sets clear to false and asks for the next page. The circleListLD observer then
 * replaces or appends rows depending on clear at that moment. Screens opened from a row get the
 * Circle through DataHolder under "data_circle", which is set before each launch.
 */
package com.jaltevio.lcc.fragment.circle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.child_circles.ChildCirclesActivity;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.creat_circle.CreatCircleActivity;
import com.jaltevio.lcc.activity.search_circle.SearchCircleActivity;
import com.jaltevio.lcc.base.AgentVMFragment;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.RxTimer;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleListFragment extends AgentVMFragment<CircleListVM> implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_iv)
    ImageView search_iv;
    private  CircleListAdapter adapter;
    //下拉刷新--true  上啦刷新 --- false
    private boolean clear = true;
    @Override
    public void finishCreateView(Bundle state) {
        super.finishCreateView(state);
        // Paired with the unregister in onDestroyView. EventBus throws if the same object
        // registers twice, so the two calls must stay balanced across view re-creation.
        EventBus.getDefault().register(this);
        adapter = new CircleListAdapter();
        // Pull-down restarts paging from the first page and replaces the rows; load-more fetches
        // the next page and appends it.
        refresh.setOnRefreshListener(refreshLayout -> {
            clear = true;
            vm.refreshList();
        });
        refresh.setOnLoadMoreListener(refreshLayout -> {
            clear = false;
            vm.getCircleList();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
        // parentPosition already has the header removed, so getItem returns that row's circle, and
        // the child is then taken by index from its child list.
        adapter.setChildItemClick((parentPosition, childPosition) -> {
            Circle circle = adapter.getItem(parentPosition).getChildCircleList().get(childPosition);
            //跳转圈子详情
            DataHolder.getInstance().setData("data_circle", circle);
            APPUtil.startAcivity(new Intent(getContext(), CircleDetailActivity.class));
        });
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Circle circle = (Circle) adapter.getItem(position);
            if(ObjectUtils.isEmpty(circle)){
                return;
            }
            // isNeedCreateChild is checked for null before the > 0 test, since unboxing a null
            // Integer would throw. Either a non-empty child list or a positive value adds
            // has_child_circle to the intent.
            if(
                    (ObjectUtils.isNotEmpty(circle.getChildCircleList()) && circle.getChildCircleList().size()>0)
                            || ((circle.isNeedCreateChild()!= null) && (circle.isNeedCreateChild() > 0))
            ){
                DataHolder.getInstance().setData("data_circle",circle);
                Intent intent = new Intent(getContext(), CircleDetailActivity.class);
                intent.putExtra("has_child_circle", true);
                APPUtil.startAcivity(intent);
            }else{
                DataHolder.getInstance().setData("data_circle",circle);
                APPUtil.startAcivity(new Intent(getContext(), CircleDetailActivity.class));
            }
        });
        // The header row opens the create screen with request code 101, which onActivityResult
        // matches.
        View headAlbum = LayoutInflater.from(getContext()).inflate(R.layout.header_album,null);
        headAlbum.setOnClickListener((v)->{
            Intent intent = new Intent(getContext(),CreatCircleActivity.class);
            startActivityForResult(intent,101);

        });
        // Adding the header makes every adapter position one higher than its data index, which the
        // child-click mapping in CircleListAdapter accounts for.
        adapter.addHeaderView(headAlbum);
        // First load; it is skipped if the fragment is created hidden.
        refreshList();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both the request code and the result code are 101, the result the
        // create screen must return.
        if( (requestCode==101) && (resultCode == 101) ){
            // reload the list after a one-second delay
            new RxTimer().timer(1000, number -> {
                // clear is set when the timer fires, so the response replaces the list even if a
                // load-more changed clear during the wait.
                clear = true;
                vm.refreshList();
            });
        }
    }
    @OnClick({R.id.btnBack, R.id.search_iv})
    public void btnClick(View view){
        switch (view.getId()){
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
            case R.id.search_iv:
                APPUtil.startAcivity(new Intent(getContext(), SearchCircleActivity.class));
                ((AppCompatActivity)mContext).overridePendingTransition(R.anim.push_alpha_in, R.anim.push_alpha_out);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        if(event.getType() == 1011){
            clear = true;
            vm.refreshList();
        }
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.circleListLD.observe(this, circles -> {
            Log.d("**-**", "subscribe: " + refresh.getState().isFooter);
            refresh.finishRefresh();
            refresh.finishLoadMore();
            if(clear){
                adapter.setNewData(circles);
            }else{
                // An empty or null next page leaves the rows unchanged.
                if(ObjectUtils.isNotEmpty(circles)){
                    adapter.addData(circles);
                }
            }
            // Load-more stays on only while the latest batch had items, so an empty batch marks
            // the end of the list.
            refresh.setEnableLoadMore(ObjectUtils.isNotEmpty(circles));
        });
    }

    public static CircleListFragment newInstance(String from) {
        CircleListFragment fragment = new CircleListFragment();
        Bundle args = new Bundle();
        args.putString("from",from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_ablum;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on both hide and show. refreshList returns early while hidden, so the reload only
        // happens when the fragment becomes visible.
        refreshList();
    }

    private void refreshList(){
        if(isHidden()){
            return;
        }
        clear = true;vm.refreshList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.more_ll://查看更多子圈
                Circle circle = (Circle)adapter.getItem(position);
                DataHolder.getInstance().setData("data_circle",circle);
                APPUtil.startAcivity(new Intent(getContext(), ChildCirclesActivity.class));
                break;
        }
    }


}

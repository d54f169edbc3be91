/*
 * Shows the people of one circle and lets a circle manager switch the circle's ivStatus. initViews
 * reads circleId from the intent and the Circle object stored in DataHolder under "data_circle",
 * then shapes the screen from circle.isManager(). The list is fetched through LookAuthVM on every
 * onResume and on pull-to-refresh, and the personListLD observer in subscribe fills the adapter
 * and ends the refresh animation. A toggle click posts the new status to the server and, only on
 * success, writes it into the shared Circle in DataHolder.
 */
package com.jaltevio.lcc.activity.look_auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.set_lookauth.SetLookAuthActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class LookAuthActivity extends AgentVMActivity<LookAuthVM> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tbDefault)
    ToggleButton tbDefault;
    @BindView(R.id.setiv_ll)
    LinearLayout setiv_ll;
    /**
     * Shared instance read from DataHolder; its manager flag drives layout and click handling, and
     * its ivStatus is updated after a successful toggle.
     */
    private Circle circle;

    private LookAuthAdapter adapter;
    private String circleId;


    @BindView(R.id.not_manager_ll)
    LinearLayout not_manager_ll;
    @BindView(R.id.des_tv)
    TextView des_tv;
    @BindView(R.id.who_look_ll)
    LinearLayout who_look_ll;
    @BindView(R.id.switch_tv)
    TextView switch_tv;


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // If the extra is absent this is null, and null is sent as the circleId in every request.
        circleId = getIntent().getStringExtra("circleId");
        // An empty DataHolder slot leaves circle null, and the isManager() call just below then
        // throws.
        circle = (Circle) DataHolder.getInstance().getData("data_circle");

        // Non-managers get a read-only status text in place of the toggle, and the who_look_ll
        // section is hidden; managers get the reverse.
        if (!circle.isManager()) {
            des_tv.setText("我能看到的人物");
            who_look_ll.setVisibility(View.GONE);
            tbDefault.setVisibility(View.GONE);
            switch_tv.setVisibility(View.VISIBLE);
        } else {
            des_tv.setText("可见范围设置");
            who_look_ll.setVisibility(View.VISIBLE);
            tbDefault.setVisibility(View.VISIBLE);
            switch_tv.setVisibility(View.GONE);
        }
        // Both the toggle and the status text are set from ivStatus, so whichever one is visible
        // shows the current state.
        tbDefault.setChecked(circle.isIvStatus());
        if (circle.isIvStatus()) {
            switch_tv.setText("已开启");
        } else {
            switch_tv.setText("已关闭");
        }
        setiv_ll.setVisibility(View.VISIBLE);

        setTvTitle("智能可见");
        adapter = new LookAuthAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.bindToRecyclerView(recyclerView);
        // The adapter uses this flag to hide each row's status label and arrow for non-managers.
        adapter.setIsManager(circle.isManager());

        adapter.setOnItemClickListener((adapter, view, position) -> {
        });

        // Only managers navigate; position indexes the adapter's current list, so the row's
        // personId and name are taken from the data last set by the observer.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (circle.isManager()) {
                PersonBean personBean = (PersonBean) adapter.getData().get(position);
                Intent intent = new Intent(this, SetLookAuthActivity.class);
                intent.putExtra("personId", personBean.getPersonId());
                intent.putExtra("personName", personBean.getName());
                APPUtil.startAcivity(intent);
            }
        });


        // Pull-to-refresh runs the same request as onResume; the indicator is closed in the
        // personListLD observer.
        refresh.setOnRefreshListener(refreshLayout -> vm.getPersonList(circleId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means the list is fetched again whenever this screen comes back to the
        // front, for example after returning from SetLookAuthActivity.
        vm.getPersonList(circleId);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.personListLD.observe(this, new Observer<List<PersonBean>>() {
            @Override
            public void onChanged(List<PersonBean> personBeans) {
                // setNewData replaces the whole list rather than appending, so a refresh never
                // duplicates rows.
                adapter.setNewData(personBeans);
                refresh.finishRefresh();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_manager;
    }

    @OnClick({R.id.tbDefault})
    public void btnClick(View v) {
        // tbDefault is the only view bound to this handler.
        if (v == tbDefault) {
            //更改默认启动设置接口
            vm.getLoading().setValue(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("circleId", circleId);
            // ToggleButton flips its checked state before the click listener runs, so isChecked()
            // is already the new value: checked sends "1", unchecked sends "0".
            jsonObject.put("ivStatus", tbDefault.isChecked() ? "1" : "0");
            RetrofitManager.getApiService().modifyIvStatus(jsonObject)
                    .compose(new CommonTransformer<>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String result) {
                            vm.getLoading().setValue(false);
                            // The local Circle is changed only after the server accepts the
                            // change; writing it back to DataHolder gives later reads of
                            // "data_circle" the new status.
                            circle.setIvStatus(tbDefault.isChecked());
                            DataHolder.getInstance().setData("data_circle", circle);
                        }


                        @Override
                        public void error(ApiException e) {
                            // The error path only clears the loading state.
                            vm.getLoading().setValue(false);
                        }
                    }));
        }
    }
}

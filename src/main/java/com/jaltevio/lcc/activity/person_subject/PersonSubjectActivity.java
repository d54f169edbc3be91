/*
 * Shows the persons tagged with one subject in a circle, and lets the user open a person or invite
 * others to contribute photos. circleId, subjectId and subjectName come from the launching intent.
 * The list is requested through PersonSubjectVM on start and on pull-to-refresh, and it arrives
 * through personListLD into the adapter. Tapping a row opens PersonDetailActivity with that
 * person's fields and this subject. The top-right button opens an in-app web page whose URL
 * carries the user's token, nickname, circle and subject.
 */
package com.jaltevio.lcc.activity.person_subject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.person_detail.PersonDetailActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonSubjectActivity extends AgentVMActivity<PersonSubjectVM> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tvMore)
    TextView tvMore;
    private String circleId;
    private String subjectId;
    private String subjectName;
    private PersonSubjectAdapter adapter;
    private Circle circle;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Unlike the other values, the circle comes from the shared DataHolder under
        // "publish_circle"; btnClick dereferences it, so it must be stored before this screen
        // opens.
        circle = (Circle) DataHolder.getInstance().getData("publish_circle");
        circleId = getIntent().getStringExtra("circleId");
        subjectId = getIntent().getStringExtra("subjectId");
        subjectName = getIntent().getStringExtra("subjectName");
        // The subject name serves both as the title and as the themeName parameter of the web
        // page.
        setTvTitle(subjectName);
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText("  收集照片  ");
        tvMore.setTextColor(Color.parseColor("#ffffff"));
        tvMore.setBackgroundResource(R.drawable.corner15_ff8207_shape);
        adapter = new PersonSubjectAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter,views,position)-> {
            // The row's PersonBean is read from the adapter data at the clicked position, and its
            // fields travel as "mhi_" extras together with this screen's subjectId.
            PersonBean personBean = (PersonBean) adapter.getData().get(position);
            Intent intent = new Intent(this, PersonDetailActivity.class);
            intent.putExtra("mhi_canshare",personBean.isShowAlbum());
            intent.putExtra("mhi_shareurl",personBean.getAlbumUrl());
            intent.putExtra("mhi_PERSONID",personBean.getPersonId());
            intent.putExtra("mhi_PERSON_NAME",personBean.getName());
            intent.putExtra("mhi_avatar",personBean.getAvatar());
            intent.putExtra("mhi_ISCOVER",personBean.getIsCover());
            intent.putExtra("mhi_AGE",personBean.getAge());
            intent.putExtra("mhi_SEX",personBean.getGender());
            intent.putExtra("mhi_group",personBean.getGroup());
            intent.putExtra("mhi_subjectId", subjectId);
            APPUtil.startAcivity(intent);
        });
        // Pull-to-refresh reloads the whole list. The spinner is stopped when loading ends.
        refresh.setOnRefreshListener(refreshLayout -> {
            vm.getPersonList(circleId, subjectId);
        });
        // First load; each pull-to-refresh repeats the same request for the same circle and
        // subject.
        vm.getPersonList(circleId, subjectId);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // This only fires when the request succeeds.
        vm.personListLD.observe(this, personList -> {
            adapter.setNewData(personList);
            refresh.finishRefresh();
        });
        // A failed load posts no data, so the refresh also ends when loading does.
        vm.getLoading().observe(this, show -> {
            if (!show) {
                refresh.finishRefresh();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_subject;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.tvMore)
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tvMore: {
                Intent intent = new Intent(this, NewWebViewActivity.class);
                // The two URLs differ only in the parentCircleName parameter, which is added only
                // when the circle has a non-empty parent name.
                if (StringUtil.isEmpty(circle.getParentCircleName())) {
                    intent.putExtra("intent_WEB_URL", "https://h5.sample-host.example/h5/#/pages/group/invate/index/index?" + "userToken=" + SpDataManager.getToken() + "&userName=" + SpDataManager.getUser().getNickName() + "&circleId=" + circle.getCircleId() + "&circleName=" + circle.getName() + "&themeName=" + subjectName);
                }else {
                    intent.putExtra("intent_WEB_URL", "https://h5.sample-host.example/h5/#/pages/group/invate/index/index?" + "userToken=" + SpDataManager.getToken() + "&userName=" + SpDataManager.getUser().getNickName() + "&circleId=" + circle.getCircleId() + "&circleName=" + circle.getName() + "&parentCircleName=" + circle.getParentCircleName() + "&themeName=" + subjectName);
                }
                APPUtil.startAcivity(intent);
                break;
            }
        }
    }

}

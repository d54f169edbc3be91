/*
 * Filters the locally stored circle list by the text typed into the search box, and shows the
 * matches in a list whose taps open the circle detail screen. On each text change the full list is
 * read again from SpDataManager, and the circles whose name contains the typed text are kept. The
 * screen then switches between the list and an empty hint, and shows the clear button while there
 * is text. All three tap paths (row, child item, the more_ll view) store the chosen Circle in
 * DataHolder under "data_circle" and then start CircleDetailActivity.
 */
package com.jaltevio.lcc.activity.search_circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.fragment.circle.CircleListAdapter;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleActivity extends AgentVMActivity<BaseViewModel> implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_clear)
    ImageView tv_clear;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Assigned later in initViews, and the text watcher uses it, so it must exist before the first
     * text change.
     */
    private CircleListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_circle;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box's current text rather than the callback's s. The list is fetched
                // again on every keystroke, so it reflects whatever SpDataManager holds at that
                // moment.
                String etStr = et_search.getText().toString();
                List<Circle> circleList = SpDataManager.getCircleList();
                if (etStr.length() > 0) {
                    List<Circle> filterPoints = new ArrayList<>();
                    for (Circle sameBean : circleList) {
                        // The match is a case-sensitive substring test: typing "ab" keeps "Cabin"
                        // but not "ABC".
                        if (sameBean.getName().contains(etStr)) {
                            filterPoints.add(sameBean);
                        }
                    }
                    if (filterPoints.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.setNewData(filterPoints);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    tv_clear.setVisibility(View.VISIBLE);
                } else {
                    // An empty box clears the rows and hides the empty hint, so clearing the text
                    // shows a blank list rather than a no-results message.
                    adapter.setNewData(new ArrayList<Circle>());
                    tv_empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Makes the search box take focus as soon as the screen opens.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        adapter = new CircleListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.bindToRecyclerView(recyclerView);
        // The callback receives the parent row position, and that row's circle is passed on;
        // childPosition is not used. This path starts the screen through APPUtil.startAcivity
        // rather than startActivity.
        adapter.setChildItemClick((position, childPosition) -> {
            Circle circle = adapter.getItem(position);
            DataHolder.getInstance().setData("data_circle", circle);
            APPUtil.startAcivity(new Intent(SearchCircleActivity.this, CircleDetailActivity.class));
        });
        adapter.setOnItemChildClickListener(this);
        // Looks the circle up by row position and returns early on an empty entry. Otherwise the
        // circle is stored under "data_circle" before CircleDetailActivity starts.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Circle circle = (Circle) adapter.getItem(position);
            if (ObjectUtils.isEmpty(circle)) return;

            if (ObjectUtils.isNotEmpty(circle.getChildCircleList()) && circle.getChildCircleList().size() > 0) {
                DataHolder.getInstance().setData("data_circle", circle);
                startActivity(new Intent(this, CircleDetailActivity.class));
            } else {
                DataHolder.getInstance().setData("data_circle", circle);
                startActivity(new Intent(this, CircleDetailActivity.class));
            }
        });
    }


    /**
     * The generated binding class calls this through a debouncing click listener on both views.
     */
    @OnClick({R.id.tv_clear, R.id.tv_cancel})
    public void btnClick(View view) {
        if (view == tv_clear) {//清除输入框
            // Setting empty text fires the watcher, which resets the list and hides the clear
            // button.
            et_search.setText("");
        } else if (view == tv_cancel) {//关闭页面
            finish();
            // Closes with the push_alpha animations instead of the default transition.
            overridePendingTransition(R.anim.push_alpha_in, R.anim.push_alpha_out);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the more_ll child view reacts; any other child click that reaches here is ignored.
        if (view.getId() == R.id.more_ll) {
            Circle circle = (Circle) adapter.getItem(position);
            DataHolder.getInstance().setData("data_circle", circle);
            startActivity(new Intent(this, CircleDetailActivity.class));
        }
    }

}

/*
 * Shows the subjects of one circle in a pull-to-refresh list and lets the user create, edit,
 * delete or open each one. User actions call methods on the view model, and its LiveData results
 * come back through subscribe to update the adapter in place: a new subject goes to the top, an
 * edited one replaces its row, and a deleted one is removed. The fields editingPos and
 * editingSubject are shared between the click handlers and those observers, so they are set before
 * the matching view model call is made. When a plain delete is refused, a confirm popup appears
 * that can retry it as a forced delete.
 */
package com.jaltevio.lcc.activity.set_subject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.person_subject.PersonSubjectActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupCreatSubjectView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SetSubjectActivity extends AgentVMActivity<SetSubjectVM> implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private SetSubjectAdapter adapter;
    private boolean clear = true;
    /**
     * Row that the last edit or delete acted on. The modify and delete observers use it to know
     * which adapter row to change, and the forced-delete popup reads its subject from this row.
     */
    private int editingPos = 0;
    /**
     * Built fresh on each confirmed edit and put into the row at editingPos once the modify call
     * reports success.
     */
    private Subject editingSubject;
    private String circleId;
    private Circle circle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_subject;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The circle object comes from the shared holder and circleId comes from the intent; the
        // detail click uses the former and every list request uses the latter.
        circle = (Circle) DataHolder.getInstance().getData("data_circle");
        circleId = getIntent().getStringExtra("circleId");

        setTvTitle("主题管理");
        adapter = new SetSubjectAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Binding the adapter to the list lets the child-view clicks that the adapter registers
        // reach onItemChildClick.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
        });
        adapter.setOnItemChildClickListener(this);
        // Pull-to-refresh reloads the whole list, and the list observer below stops the refresh
        // indicator when the data arrives.
        refresh.setOnRefreshListener(refreshLayout -> {
            clear = true;
            vm.getSubjects(circleId);
        });
        vm.getSubjects(circleId);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.subjectListLD.observe(this, subjects -> {
            // Replaces every row with the fetched list instead of merging it.
            adapter.setNewData(subjects);
            refresh.finishRefresh();
        });
        vm.creatLD.observe(this, subject -> {
            // Inserts the created subject at index 0 so it shows at the top without a reload.
            adapter.addData(0, subject);
        });
        vm.modifyLD.observe(this, isModify -> {
            if (isModify) {
                adapter.setData(editingPos, editingSubject);
            }
        });
        vm.deleteLD.observe(this, isSuccess -> {
            if (isSuccess) {
                adapter.remove(editingPos);
            } else {
                // Plain delete was refused: offer a forced delete instead
                PopupConfirmView popupView = new PopupConfirmView(SetSubjectActivity.this);
                popupView.setHint("删除该主题后，该主题下的照片不会删除，人物关系不会删除，该主题下的照片会变成无主题状态");
                // On confirm, the subject is read again from editingPos and its circle and subject
                // IDs are sent as a forced delete. A success comes back through this same observer
                // as true and removes the row.
                popupView.setOnClick(() -> {
                    try {
                        Subject subject = adapter.getData().get(editingPos);
                        vm.deleteSubjectForce(subject.getCircleId(), subject.getSubjectId());
                    } catch (Exception e) {

                    }
                });
                new XPopup.Builder(SetSubjectActivity.this)
                        .isDestroyOnDismiss(true)
                        .asCustom(popupView).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.creat_tv)
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.creat_tv:
                PopupCreatSubjectView creatSubjectView = new PopupCreatSubjectView(SetSubjectActivity.this);
                // The view model is called only when the popup hands back a name and description,
                // and the new row arrives through the creatLD observer.
                creatSubjectView.setOnItemClick((name, descriptionInfo) -> {
                    vm.creatSubject(circleId, name, descriptionInfo);
                });
                new XPopup.Builder(SetSubjectActivity.this)
                        .asCustom(creatSubjectView).show();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        // Every child click reads its row's subject first; the three view IDs handled here are the
        // ones the adapter registers.
        Subject item = (Subject) adapter.getData().get(position);
        switch (viewId) {
            case R.id.detail_iv:
                DataHolder.getInstance().setData("publish_circle", circle);
                Intent intent = new Intent(this, PersonSubjectActivity.class);
                intent.putExtra("circleId", circle.getCircleId());
                intent.putExtra("subjectId", item.getSubjectId());
                intent.putExtra("subjectName", item.getName());
                APPUtil.startAcivity(intent);
                break;
            case R.id.edit_iv:
                PopupCreatSubjectView creatSubjectView = new PopupCreatSubjectView(SetSubjectActivity.this);
                creatSubjectView.setSubject(item);
                creatSubjectView.setOnItemClick((name, descriptionInfo) -> {
                    // Position and payload are stored inside the confirm callback, just before the
                    // request, so the modify observer finds them set when the result arrives.
                    editingPos = position;
                    editingSubject = new Subject();
                    editingSubject.setCircleId(item.getCircleId());
                    editingSubject.setSubjectId(item.getSubjectId());
                    editingSubject.setName(name);
                    editingSubject.setDescriptionInfo(descriptionInfo);
                    vm.modifySubject(editingSubject);
                });
                new XPopup.Builder(SetSubjectActivity.this)
                        .asCustom(creatSubjectView).show();
                break;
            case R.id.delete_iv:
                // Stored before the request so the delete observer and the forced-delete popup can
                // find this row.
                editingPos = position;
                vm.deleteSubject(item.getCircleId(), item.getSubjectId());
                break;
        }
    }

    @Override
    public void finish() {
        // Each close through finish reports RESULT_OK with an empty intent, whether or not
        // anything was changed.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }
}

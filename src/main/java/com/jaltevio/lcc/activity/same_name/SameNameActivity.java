/*
 * Shows a grid of persons in one circle who share a name, and lets the user open, delete or rename
 * each of them. initViews reads the circle and the same-name list from the DataHolder singleton
 * and titles the screen with the first person's name. It then wires three adapter callbacks: a tap
 * opens the detail screen, a long press offers deletion, and the item button runs modifyPerson. A
 * successful delete or rename removes the row locally and posts a type-90 MessageEvent on
 * EventBus. The circle field, set once in initViews, supplies the circleId for every request body.
 */
package com.jaltevio.lcc.activity.same_name;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_info.CircleInfoVM;
import com.jaltevio.lcc.activity.circle_info.PersonAdapter;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.activity.person_detail.IsDuplicateResponse;
import com.jaltevio.lcc.activity.person_detail.PersonDetailActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupDelPerpsonView;
import com.jaltevio.lcc.view.popup.PopupDuplicatView;
import com.jaltevio.lcc.view.popup.PopupMatchPersonView;
import com.blankj.utilcode.util.ObjectUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * CircleInfoVM is used here only for its loading LiveData, which each request sets true before
 * subscribing and false in both its success and error callbacks.
 */
public class SameNameActivity extends AgentVMActivity<CircleInfoVM> {

    /**
     * Filled by SameNameActivity_ViewBinding through ButterKnife, so it is only usable after
     * binding has run and is null again after unbind.
     */
    @BindView(R.id.person_recyclerView)
    RecyclerView person_recyclerView;
    /**
     * Holds the displayed list; the positions it reports to the listeners are used directly as
     * removal indices after a request succeeds.
     */
    PersonAdapter personAdapter;
    /**
     * Read once in initViews and then used by every delete and rename request, so those callbacks
     * depend on initViews having found a non-empty circle.
     */
    Circle circle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_same_name;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Both values come from the DataHolder singleton under fixed keys, so the caller must
        // store them before starting this screen.
        circle= (Circle) DataHolder.getInstance().getData("data_circle");
        List<PersonBean> list= ((List<PersonBean>) (DataHolder.getInstance().getData("mhi_samename")));
        // Without a circle the method returns before the adapter is created and attached, leaving
        // the grid empty; the list read above is not used in that case.
        if(ObjectUtils.isEmpty(circle)){
            return;
        }
        // The first entry's name becomes the screen title, so the stored list must contain at
        // least one person.
        setTvTitle(list.get(0).getName());
        personAdapter = new PersonAdapter();

        // Lays the tiles out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        person_recyclerView.setLayoutManager(gridLayoutManager);
        person_recyclerView.setAdapter(personAdapter);
        // A tap on any tile, including the first, opens PersonDetailActivity; the circle goes
        // through DataHolder under "publish_circle" while the person's own fields travel as intent
        // extras.
        personAdapter.setOnItemClickListener((adapter, view, i) -> {
            PersonBean personBean=personAdapter.getData().get(i);
            Intent intentPerson = new Intent(this, PersonDetailActivity.class);
            DataHolder.getInstance().setData("publish_circle",circle);
            intentPerson.putExtra("mhi_canshare",personBean.isShowAlbum());
            intentPerson.putExtra("mhi_shareurl",personBean.getAlbumUrl());
            intentPerson.putExtra("mhi_PERSONID",personBean.getPersonId());
            intentPerson.putExtra("mhi_PERSON_NAME",personBean.getName());
            intentPerson.putExtra("mhi_avatar",personBean.getAvatar());
            intentPerson.putExtra("mhi_ISCOVER",personBean.getIsCover());
            intentPerson.putExtra("mhi_AGE",personBean.getAge());
            intentPerson.putExtra("mhi_SEX",personBean.getGender());
            intentPerson.putExtra("mhi_group",personBean.getGroup());
            APPUtil.startAcivity(intentPerson);
        });
        // A long press at position 0 does nothing; any other tile gets a delete menu, then a
        // confirmation dialog, and only the confirmation callback sends deletePerson with the
        // circleId and personId. The listener returns true in both cases, so the press is always
        // consumed.
        personAdapter.setOnItemLongClickListener((adapter, view, i) -> {
            if (i == 0) {

            } else {
                PersonBean personBean=personAdapter.getData().get(i);
                 PopupDelPerpsonView popupDelPerpsonView = new PopupDelPerpsonView(this);
                popupDelPerpsonView.setOnItemClick(() -> {
                    PopupConfirmView popupConfirmView = new PopupConfirmView(this);
                    popupConfirmView.setTitle("提示");
                    popupConfirmView.setHint("您确定要删除该人物吗?");
                    popupConfirmView.setConfirmStr("取消");
                    popupConfirmView.setCancelStr("确认");
                    popupConfirmView.setCancelColor("#343434");
                    popupConfirmView.setOnClick(() -> {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("circleId", circle.getCircleId());
                                jsonObject.put("personId", personBean.getPersonId());
                                vm.getLoading().setValue(true);
                                // The request body holds only circleId and personId, built from
                                // the tile captured when the long press happened.
                                RetrofitManager.getApiService().deletePerson(jsonObject).compose(new CommonTransformer<>())
                                        .subscribe(new BaseObserver(new OnBaseCallback() {
                                    @Override
                                    public void success(String data) {
                                        vm.getLoading().setValue(false);
                                        // The parsed response is not checked further, so reaching
                                        // success is taken as a completed deletion.
                                        ApiResponse apiResponse = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                        ToastUtil.showToastCenter("删除成功");
                                        // Removes the row by the index captured at long-press
                                        // time, then notifies the adapter so the grid animates the
                                        // removal.
                                        personAdapter.remove(i);
                                        personAdapter.notifyItemRemoved(i);
                                        MessageEvent mMessageEvent=new MessageEvent();
                                        // Type 90 is posted after each successful delete or rename
                                        // so EventBus subscribers elsewhere can react; nothing in
                                        // this class subscribes to it.
                                        mMessageEvent.setType(90);
                                        EventBus.getDefault().post(mMessageEvent);
                                    }

                                    @Override
                                    public void error(ApiException e) {
                                        vm.getLoading().setValue(false);
                                    }
                                }));
                            });
                    BasePopupView popupView = new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(popupConfirmView);
                    popupView.show();
                });
                new XPopup.Builder(this).isDestroyOnDismiss(true).setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                }).asCustom(popupDelPerpsonView).show();
            }
            return true;
        });
        // The per-item button passes the tapped bean and its position into modifyPerson, which
        // performs the rename flow.
        personAdapter.setOnBtnClick((view, i) -> {
            PersonBean item=personAdapter.getItem(i);
            PersonBean person=item;
            modifyPerson(person,i);
        });
        // The list is handed to the adapter only after all three listeners are attached.
        personAdapter.setNewData(list);
    }

    /**
     * Renames one same-name tile. It loads the circle's person list, offers the distinct named
     * persons in PopupMatchPersonView, and then either renames straight to a chosen existing name
     * or first checks the entered name for duplicates. Position 0 returns at once, matching the
     * long-press rule.
     */
    private void modifyPerson(PersonBean person,int position) {
        if (position == 0) {//0人物名字不可点击
            return;
        }

        JSONObject createCircleObject = new JSONObject();
        createCircleObject.put("circleId", circle.getCircleId());
        // The size is set to Integer.MAX_VALUE instead of paging, so the whole list is requested
        // in one response.
        createCircleObject.put("size", Integer.MAX_VALUE);
        vm.getLoading().setValue(true);
        RetrofitManager.getApiService().getPersonList(createCircleObject).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String data) {
                vm.getLoading().setValue(false);
                PersonListResponse mPersonListResponse = GsonUtils.parserJsonToObject(data, PersonListResponse.class);
                HashMap<String, List<PersonBean>> personHashMap = new HashMap<>();
                List<PersonBean> persons = mPersonListResponse.getPersons();
                List<PersonBean> persons2 = new ArrayList<>();
                // Persons flagged as unclassified are dropped, so they can never be offered as
                // rename targets.
                for(PersonBean personBean:persons){
                    if(!personBean.getUnclassified()){
                       persons2.add(personBean);
                    }
                }
                // Keeps the first person seen for each non-empty name. For example, A "Li", B
                // "Li", C with an empty name and D "Wang" give the map {Li:[A,B], Wang:[D]} and
                // the list [A, D].
                List<PersonBean> currentSelectPersonList = new ArrayList<>();
                for (int i = 0; i < persons2.size(); i++) {
                    PersonBean personBean = persons2.get(i);
                    if (StringUtil.isEmpty(personBean.getName())) {
                        continue;
                    }
                    // The map is only used to detect whether a name was already seen; its grouped
                    // lists are not read after this loop.
                    if (personHashMap.containsKey(personBean.getName())) {
                        List<PersonBean> personBeans = personHashMap.get(personBean.getName());
                        personBeans.add(personBean);
                        personHashMap.put(personBean.getName(), personBeans);
                    } else {
                        List<PersonBean> personBeans = new ArrayList<>();
                        personBeans.add(personBean);
                        personHashMap.put(personBean.getName(), personBeans);
                        currentSelectPersonList.add(personBean);
                    }
                }
                PopupMatchPersonView popupMatchPersonView = new PopupMatchPersonView(SameNameActivity.this);
                // The current person's name is passed alongside the candidates so the popup can
                // show the name being changed.
                popupMatchPersonView.setData(currentSelectPersonList, person.getName());
                popupMatchPersonView.setOnItemClick(match -> {
                    // A selected match means an existing name was chosen: the person is renamed to
                    // it at once, with no duplicate check.
                    if (match.getSelect()) {//匹配到现有菜单人物 合并
                        JSONObject personObject = new JSONObject();
                        personObject.put("circleId",circle.getCircleId());
                        personObject.put("personId", person.getPersonId());
                        personObject.put("name", match.getName());

                        JSONObject createCircleObject1 = new JSONObject();
                        // modifyPersonName expects the fields wrapped under a "person" key, unlike
                        // checkNameIsDuplicate, which takes them at the top level.
                        createCircleObject1.put("person", personObject);
                        vm.getLoading().setValue(true);
                        RetrofitManager.getApiService().modifyPersonName(createCircleObject1).compose(new CommonTransformer<>())
                                .subscribe(new BaseObserver(new OnBaseCallback() {
                            @Override
                            public void success(String data) {
                                vm.getLoading().setValue(false);
                                ApiResponse modifyPersonResponse = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                ToastUtil.showToastCenter("命名成功");
                                // Removes the tile at the position captured when the button was
                                // pressed.
                                personAdapter.remove(position);
                                personAdapter.notifyItemRemoved(position);
                                MessageEvent mMessageEvent=new MessageEvent();
                                mMessageEvent.setType(90);
                                EventBus.getDefault().post(mMessageEvent);
                            }

                            @Override
                            public void error(ApiException e) {
                                vm.getLoading().setValue(false);
                            }
                        }));

                    } else {
                        //检查并命名
                        JSONObject createCircleObject1 = new JSONObject();
                        createCircleObject1.put("circleId", circle.getCircleId());
                        createCircleObject1.put("name", match.getName());
                        createCircleObject1.put("personId", person.getPersonId());
                        vm.getLoading().setValue(true);
                        // An unselected match carries a newly entered name, which the server
                        // checks for duplicates before anything is renamed.
                        RetrofitManager.getApiService().checkNameIsDuplicate(createCircleObject1).compose(new CommonTransformer<>())
                                .subscribe(new BaseObserver(new OnBaseCallback() {
                            @Override
                            public void success(String data) {
                                vm.getLoading().setValue(false);
                                IsDuplicateResponse response = GsonUtils.parserJsonToObject(data, IsDuplicateResponse.class);
                                // On a duplicate, PopupDuplicatView lists the clashing persons
                                // returned by the server and reports the user's choice as either
                                // "merge" or "creat".
                                if (response.isDuplicate()) {
                                    PopupDuplicatView popupDuplicatView = new PopupDuplicatView(SameNameActivity.this);
                                    popupDuplicatView.setData(response.getPersons());
                                    popupDuplicatView.setOnItemClick((bean, type) -> {
                                        if (type.equals("merge")) {
                                            // Merging needs a chosen person; without one only a
                                            // prompt is shown and no request is sent.
                                            if (bean != null) {
                                                JSONObject createCircleObject2 = new JSONObject();
                                                createCircleObject2.put("circleId", circle.getCircleId());
                                                createCircleObject2.put("personId", person.getPersonId());
                                                // Merging sends both the current personId and the
                                                // chosen duplicatePersonId, and the name is taken
                                                // from the chosen person rather than the entered
                                                // name.
                                                createCircleObject2.put("duplicatePersonId", bean.getPersonId());
                                                createCircleObject2.put("name", bean.getName());
                                                JSONObject createCircleObject13 = new JSONObject();
                                                createCircleObject13.put("person", createCircleObject2);
                                                vm.getLoading().setValue(true);
                                                RetrofitManager.getApiService().modifyPersonName(createCircleObject13).compose(new CommonTransformer<>())
                                                        .subscribe(new BaseObserver(new OnBaseCallback() {
                                                    @Override
                                                    public void success(String data) {
                                                        vm.getLoading().setValue(false);
                                                        ApiResponse modifyPersonResponse = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                                        ToastUtil.showToastCenter("命名成功");
                                                        personAdapter.remove(position);
                                                        personAdapter.notifyItemRemoved(position);
                                                        MessageEvent mMessageEvent=new MessageEvent();
                                                        mMessageEvent.setType(90);
                                                        EventBus.getDefault().post(mMessageEvent);
                                                    }

                                                    @Override
                                                    public void error(ApiException e) {
                                                        vm.getLoading().setValue(false);
                                                    }
                                                }));
                                            } else {
                                                ToastUtil.showToastCenter("请选择人物头像");
                                            }
                                        } else if (type.equals("creat")) {
                                            // The "creat" choice keeps the person separate: a
                                            // confirmation dialog shows the server's suggested
                                            // name from getReName, and only confirming sends
                                            // modifyPersonName with that name.
                                            PopupConfirmView popupConfirmView = new PopupConfirmView(SameNameActivity.this);
                                            popupConfirmView.setTitle("命名重复");
                                            popupConfirmView.setHint("您的名称将被默认改为 " + response.getReName());
                                            popupConfirmView.setOnClick(() -> {
                                                        JSONObject createCircleObject2 = new JSONObject();
                                                        createCircleObject2.put("circleId", circle.getCircleId());
                                                        createCircleObject2.put("personId", person.getPersonId());
                                                        createCircleObject2.put("name", response.getReName());
                                                        JSONObject createCircleObject13 = new JSONObject();
                                                        createCircleObject13.put("person", createCircleObject2);
                                                        vm.getLoading().setValue(true);
                                                        RetrofitManager.getApiService().modifyPersonName(createCircleObject13).compose(new CommonTransformer<>())
                                                                .subscribe(new BaseObserver(new OnBaseCallback() {
                                                            @Override
                                                            public void success(String data) {
                                                                vm.getLoading().setValue(false);
                                                                ApiResponse modifyPersonResponse = GsonUtils.parserJsonToObject(data, ApiResponse.class);
                                                                ToastUtil.showToastCenter("命名成功");
                                                                personAdapter.remove(position);
                                                                personAdapter.notifyItemRemoved(position);
                                                                MessageEvent mMessageEvent=new MessageEvent();
                                                                mMessageEvent.setType(90);
                                                                EventBus.getDefault().post(mMessageEvent);
                                                            }

                                                            @Override
                                                            public void error(ApiException e) {
                                                                vm.getLoading().setValue(false);
                                                            }
                                                        }));
                                                    });

                                            new XPopup.Builder(SameNameActivity.this).isDestroyOnDismiss(true)
                                                    .asCustom(popupConfirmView).show();
                                        }
                                    });
                                    new XPopup.Builder(SameNameActivity.this).asCustom(popupDuplicatView).show();
                                } else {
                                    // With no duplicate, no further request is made: the
                                    // successful check alone counts as a finished rename, so the
                                    // row is removed and the event posted.
                                    ToastUtil.showToastCenter("命名成功");
                                    personAdapter.remove(position);
                                    personAdapter.notifyItemRemoved(position);
                                    MessageEvent mMessageEvent=new MessageEvent();
                                    mMessageEvent.setType(90);
                                    EventBus.getDefault().post(mMessageEvent);
                                }
                            }

                            @Override
                            public void error(ApiException e) {
                                vm.getLoading().setValue(false);
                            }
                        }));
                    }
                });
                // The match picker opens as a bottom sheet with no shadow, no drag and no shift
                // for the keyboard.
                new XPopup.Builder(SameNameActivity.this).popupAnimation(PopupAnimation.TranslateFromBottom).hasShadowBg(false).enableDrag(false).moveUpToKeyboard(false)
                        .asCustom(popupMatchPersonView).show();
            }

            @Override
            public void error(ApiException e) {
                vm.getLoading().setValue(false);
            }
        }));
    }

    @Override
    public void finish() {
        // Every close, the back key included, reports RESULT_OK with an empty Intent, so the
        // caller cannot tell whether anything changed.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

}

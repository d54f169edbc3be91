/*
 * Shows the persons of one circle as a three-column grid and turns taps on each cell into actions.
 * loadData asks the view model for the list by circle id, and subscribe routes vm.persons into
 * handleAdapterData and vm.createPersonStatus into a toast plus refresh(). Taps open the same-name
 * screen, the person detail screen or popups for renaming, merging, creating and deleting. Each
 * popup action calls the API through RetrofitManager, sets vm loading to true first and back to
 * false in both success and error, and calls refresh() on success to reload the grid. Lists and
 * circles handed to the next activity go through DataHolder under "mhi_samename" and
 * "publish_circle".
 */
package com.jaltevio.lcc.activity.circle_detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.adapter.PersonListAdapter;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.person_detail.IsDuplicateResponse;
import com.jaltevio.lcc.activity.person_detail.PersonDetailActivity;
import com.jaltevio.lcc.activity.same_name.SameNameActivity;
import com.jaltevio.lcc.entity.Circle;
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
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupDelConfirm;
import com.jaltevio.lcc.view.popup.PopupDelPerpsonView;
import com.jaltevio.lcc.view.popup.PopupDuplicatView;
import com.jaltevio.lcc.view.popup.PopupEditView;
import com.jaltevio.lcc.view.popup.PopupMatchPersonView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class PersonFragment extends CircleSubDetailFragment<CircleSubDetailVM, PersonBean, PersonListAdapter> implements PersonListAdapter.PersonItemClick {

    /**
     * Pixel width of one grid cell, set in initRv and passed to the adapter in createAdapter, so
     * it stays 0 if an adapter is built before initRv runs.
     */
    private int itemWidth;

    /**
     * The circle id is stored in the arguments under "circle_id", so it survives the fragment
     * being recreated from its Bundle.
     */
    public static PersonFragment newInstance(String circleId) {
        Bundle args = new Bundle();
        PersonFragment fragment = new PersonFragment();
        args.putString("circle_id", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRv() {
        // Leaves four 20dp gaps across three columns. For example, at a 1080px screen with
        // dp2px(20) = 60: (1080 - 4 * 60) / 3 = 840 / 3 = 280px per cell.
        itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20) * 4) / 3;
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, ConvertUtils.dp2px(20), 0, true);
        rv.addItemDecoration(itemDecoration);

        // Load-more is off because the whole list comes from the single getPersonList request in
        // loadData.
        refresh.setEnableLoadMore(false);
    }

    @Override
    protected void loadData() {
        vm.getPersonList(circleId);
    }

    @Override
    protected void subscribe() {
        // Every new person list from the view model goes through the overridden handleAdapterData,
        // which also sets the footer's visibility.
        vm.persons.observe(this, this::handleAdapterData);
        // Fires after vm.createPerson, called from createPerson. The grid reloads whether creation
        // failed ("创建失败") or succeeded ("创建成功").
        vm.createPersonStatus.observe(this, statu -> {
            if (!statu) {
                ToastUtil.showToastCenter("创建失败");
            } else {
                ToastUtil.showToastCenter("创建成功");
            }
            refresh();
        });
    }

    @Override
    protected void handleAdapterData(ArrayList<PersonBean> t) {
        super.handleAdapterData(t);
        // The footer added in createAdapter is shown while vm.seeAll is false and hidden once it
        // is true. This runs after super.handleAdapterData so the adapter and its footer already
        // exist.
        if (!vm.seeAll) {
            adapter.getFooterLayout().setVisibility(View.VISIBLE);
        } else {
            adapter.getFooterLayout().setVisibility(View.GONE);
        }
    }

    @Override
    PersonListAdapter createAdapter(ArrayList<PersonBean> t) {
        PersonListAdapter adapter = new PersonListAdapter(itemWidth, t);
        // Inflating with a null parent usually leaves the view without layout params, so the null
        // branch below is the one normally taken.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.person_list_footer, null);
        ViewGroup.LayoutParams params = footer.getLayoutParams();
        int height = ConvertUtils.dp2px(100);
        // Either way the footer ends up full width and 100dp tall.
        if (params == null) {
            params = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
        }
        footer.setLayoutParams(params);
        adapter.addFooterView(footer);
        adapter.setPersonItemClick(this);
        return adapter;
    }

    @Override
    public void onNameClick(PersonBean data, int position) {
        // A name counts as shared only when vm.groups holds more than one person under it. A
        // single-entry group falls through to the rename flow.
        if (vm.groups.containsKey(data.getName()) && vm.groups.get(data.getName()).size() > 1) {
            Intent intent = new Intent(getActivity(), SameNameActivity.class);
            // A copy, so the header inserted at index 0 does not change the list held in
            // vm.groups.
            List<PersonBean> currentInfos = new ArrayList<>(vm.groups.get(data.getName()));
            PersonBean currentInfo = new PersonBean();
            currentInfo.setName(data.getName());
            currentInfo.setAvatar(data.getAvatar());
            currentInfo.setShowAlbum(data.isShowAlbum());
            currentInfo.setAlbumUrl(data.getAlbumUrl());
            currentInfo.setPersonId(data.getPersonId());
            currentInfo.setGroup(true);
            // The same-name screen gets a header built from the tapped person and marked as a
            // group, followed by every group member. For example, a group of two becomes a list of
            // three.
            currentInfos.add(0, currentInfo);
            DataHolder.getInstance().setData("mhi_samename", currentInfos);
            APPUtil.startAcivity(intent);
        } else {
            modifyPerson(data);
        }
    }

    @Override
    public void onAvatarClick(PersonBean data, int position) {
        // The cell whose personId is "create" opens the name-entry popup instead of a person.
        if (!StringUtil.isEmpty(data.getPersonId()) && data.getPersonId().equals("create")) {
            createPerson();
        } else if (vm.groups.containsKey(data.getName()) && vm.groups.get(data.getName()).size() > 1) {
            Intent intent = new Intent(getActivity(), SameNameActivity.class);
            DataHolder.getInstance().setData("publish_circle", circle);
            List<PersonBean> currentInfos = new ArrayList<>(vm.groups.get(data.getName()));
            PersonBean current = currentInfos.get(0);
            PersonBean currentInfo = new PersonBean();
            currentInfo.setName(current.getName());
            currentInfo.setAvatar(current.getAvatar());
            currentInfo.setShowAlbum(current.isShowAlbum());
            currentInfo.setAlbumUrl(current.getAlbumUrl());
            currentInfo.setPersonId(current.getPersonId());
            currentInfo.setGroup(true);
            currentInfos.add(0, currentInfo);
            DataHolder.getInstance().setData("mhi_samename", currentInfos);
            APPUtil.startAcivity(intent);
        } else {
            // 打开人物详情界面
            Intent intent = new Intent(getActivity(), PersonDetailActivity.class);
            // The detail screen gets a Circle that carries the circle id and the manager right.
            Circle c = new Circle();
            c.setCircleId(circleId);
            c.setManager(circle.isManager());
            DataHolder.getInstance().setData("publish_circle", c);
            // The detail screen gets the person's fields as intent extras, while the circle goes
            // through DataHolder.
            intent.putExtra("mhi_canshare", data.isShowAlbum());
            intent.putExtra("mhi_shareurl", data.getAlbumUrl());
            intent.putExtra("mhi_PERSONID", data.getPersonId());
            intent.putExtra("mhi_PERSONID", data.getPersonId());
            intent.putExtra("mhi_PERSON_NAME", data.getName());
            intent.putExtra("mhi_avatar", data.getAvatar());
            intent.putExtra("mhi_ISCOVER", data.getIsCover());
            intent.putExtra("mhi_AGE", data.getAge());
            intent.putExtra("mhi_SEX", data.getGender());
            intent.putExtra("mhi_unclassified", data.getUnclassified());
            APPUtil.startAcivity(intent);
        }
    }

    @Override
    public void onAvatarLongClick(PersonBean data, int position) {
        // Only circle managers get the delete popup. Persons whose name is shared by more than one
        // entry are also skipped.
        if (!circle.isManager()) {
            return;
        }
        if (vm.groups.containsKey(data.getName()) && vm.groups.get(data.getName()).size() > 1) {
            return;
        }
        PopupDelPerpsonView popupDelPerpsonView = new PopupDelPerpsonView(getActivity());
        // Deleting takes two steps: choosing the item in PopupDelPerpsonView opens
        // PopupDelConfirm, and only confirming that sends deletePerson.
        popupDelPerpsonView.setOnItemClick(() -> {
            PopupDelConfirm popupDelConfirm = new PopupDelConfirm(getActivity());
            popupDelConfirm.setOnClick(() -> {
                // The request carries the circle id and the id of the long-pressed person.
                JSONObject param = new JSONObject();
                param.put("circleId", circle.getCircleId());
                param.put("personId", data.getPersonId());
                // The loading flag is cleared in both callbacks. Only success shows "删除成功" and
                // reloads; an error leaves the grid as it is.
                vm.getLoading().setValue(true);
                RetrofitManager.getApiService().deletePerson(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        vm.getLoading().setValue(false);
                        ApiResponse res = GsonUtils.parserJsonToObject(result, ApiResponse.class);
                        ToastUtil.showToastCenter("删除成功");
                        refresh();
                    }

                    @Override
                    public void error(ApiException e) {
                        vm.getLoading().setValue(false);
                    }
                }));
            });

            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(popupDelConfirm)
                    .show();

        });
        new XPopup.Builder(getActivity())
                .isDestroyOnDismiss(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(popupDelPerpsonView)
                .show();
    }

    private void modifyPerson(PersonBean bean) {
        // An entry named "手动创建" gets no popup.
        if (!StringUtil.isEmpty(bean.getName()) && bean.getName().equals("手动创建")) {
            return;
        }
        List<PersonBean> allData = new ArrayList<>();
        // Candidates exclude entries with an empty name or the name "手动创建", and, below, any marked
        // unclassified.
        for (PersonBean data : vm.persons.getValue()) {
            if (!StringUtil.isEmpty(data.getName()) && !data.getName().equals("手动创建")) {
                allData.add(data);
            }
        }
        List<PersonBean> hasNames = new ArrayList<>();
        for (PersonBean dates : allData) {
            if (!dates.getUnclassified()) {
                hasNames.add(dates);
            }
        }
        PopupMatchPersonView popupMatchPersonView = new PopupMatchPersonView(getActivity());
        popupMatchPersonView.setData(hasNames, bean.getName());
        // The popup's choice decides the request. A selected existing name renames directly; any
        // other name is first checked for duplicates on the server.
        popupMatchPersonView.setOnItemClick(appendBean -> {
            if (appendBean.getSelect()) {
                // 重命名
                JSONObject params = new JSONObject();
                // modifyPersonName takes its fields nested under "person", unlike the flat body of
                // checkNameIsDuplicate below.
                params.put("circleId", circle.getCircleId());
                params.put("personId", bean.getPersonId());
                params.put("name", appendBean.getName());
                JSONObject param = new JSONObject();
                param.put("person", params);
                vm.getLoading().setValue(true);
                RetrofitManager.getApiService().modifyPersonName(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        vm.getLoading().setValue(false);
                        ApiResponse res = GsonUtils.parserJsonToObject(result, ApiResponse.class);
                        ToastUtil.showToastCenter("命名成功");
                        refresh();
                    }

                    @Override
                    public void error(ApiException e) {
                        vm.getLoading().setValue(false);
                    }
                }));
            } else {
                // 用户新增
                // 检测重复
                JSONObject params = new JSONObject();
                params.put("circleId", circle.getCircleId());
                params.put("name", appendBean.getName());
                params.put("personId", bean.getPersonId());
                vm.getLoading().setValue(true);
                // personId is sent with the name, so the server check is tied to the person being
                // renamed.
                RetrofitManager.getApiService().checkNameIsDuplicate(params).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        vm.getLoading().setValue(false);
                        IsDuplicateResponse res = GsonUtils.parserJsonToObject(result, IsDuplicateResponse.class);
                        // A duplicate opens a popup listing the clashing persons. Its callback
                        // gets the chosen person (possibly null) and an action string, either
                        // "merge" or "creat".
                        if (res.isDuplicate()) {
                            // 重复啦~
                            PopupDuplicatView popupDuplicatView = new PopupDuplicatView(getActivity());
                            popupDuplicatView.setData(res.getPersons());
                            popupDuplicatView.setOnItemClick((person, s) -> {
                                if (s.equals("merge")) {
                                    // Merging needs a person picked in the popup; without one only
                                    // the "请选择人物头像" toast appears and no request is sent.
                                    if (person != null) {
                                        // 合并
                                        JSONObject params1 = new JSONObject();
                                        params1.put("circleId", circle.getCircleId());
                                        // The merge reuses modifyPersonName with duplicatePersonId
                                        // added and takes the name from the chosen duplicate, not
                                        // from the typed text.
                                        params1.put("personId", bean.getPersonId());
                                        params1.put("duplicatePersonId", person.getPersonId());
                                        params1.put("name", person.getName());
                                        JSONObject param = new JSONObject();
                                        param.put("person", params1);
                                        vm.getLoading().setValue(true);
                                        RetrofitManager.getApiService().modifyPersonName(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                                            @Override
                                            public void success(String result) {
                                                vm.getLoading().setValue(false);
                                                ApiResponse res = GsonUtils.parserJsonToObject(result, ApiResponse.class);
                                                ToastUtil.showToastCenter("命名成功");
                                                refresh();
                                            }

                                            @Override
                                            public void error(ApiException e) {
                                                vm.getLoading().setValue(false);
                                            }
                                        }));
                                    } else {
                                        ToastUtil.showToastCenter("请选择人物头像");
                                    }
                                } else if (s.equals("creat")) {
                                    // Creating anyway asks for confirmation and shows
                                    // res.getReName(), the name the server offers. That name, not
                                    // the typed one, is then sent.
                                    PopupConfirmView popupConfirmView = new PopupConfirmView(getActivity());
                                    popupConfirmView.setTitle("命名重复");
                                    popupConfirmView.setHint("您的名称将被默认改为 " + res.getReName());
                                    popupConfirmView.setOnClick(() -> {
                                        JSONObject params1 = new JSONObject();
                                        params1.put("circleId", circle.getCircleId());
                                        params1.put("personId", bean.getPersonId());
                                        params1.put("name", res.getReName());
                                        JSONObject param = new JSONObject();
                                        param.put("person", params1);
                                        vm.getLoading().setValue(true);
                                        RetrofitManager.getApiService().modifyPersonName(param).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                                            @Override
                                            public void success(String result) {
                                                vm.getLoading().setValue(false);
                                                ApiResponse res = GsonUtils.parserJsonToObject(result, ApiResponse.class);
                                                ToastUtil.showToastCenter("命名成功");
                                                refresh();
                                            }

                                            @Override
                                            public void error(ApiException e) {
                                                vm.getLoading().setValue(false);
                                            }
                                        }));
                                    });
                                    new XPopup.Builder(getActivity())
                                            .isDestroyOnDismiss(true)
                                            .asCustom(popupConfirmView)
                                            .show();
                                }
                            });
                            // Unlike the other popups here, this one is built without
                            // isDestroyOnDismiss(true).
                            new XPopup.Builder(getActivity())
                                    .asCustom(popupDuplicatView)
                                    .show();
                        } else {
                            // When the name is not a duplicate, no further request is sent here;
                            // the client shows success and reloads.
                            ToastUtil.showToastCenter("命名成功");
                            refresh();
                        }
                    }

                    @Override
                    public void error(ApiException e) {
                        vm.getLoading().setValue(false);
                    }
                }));
            }
        });

        // Slides in from the bottom with no shadow or dragging, and stays in place when the
        // keyboard opens.
        new XPopup.Builder(getActivity())
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .hasShadowBg(false)
                .enableDrag(false)
                .moveUpToKeyboard(false)
                .asCustom(popupMatchPersonView)
                .show();
    }

    private void createPerson() {
        PopupEditView popupEditView = new PopupEditView(getActivity());
        popupEditView.setTitle("修改创建人物分组");
        popupEditView.setHint("请输入名字");
        // Names are capped at 50 characters in the input.
        popupEditView.setMaxlength(50);
        // The result comes back through vm.createPersonStatus, which subscribe turns into a toast
        // and a refresh.
        popupEditView.setOnItemClick(nickName -> {
            vm.createPerson(circle.getCircleId(), nickName);
        });
        new XPopup.Builder(getActivity())
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asCustom(popupEditView)
                .show();
    }
}

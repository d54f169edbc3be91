/*
 * Builds request parameters for a circle's resources, persons and subjects, for creating a person,
 * for fetching a dynamic's details and for deleting resources, hands each to CircleSubDetailModel,
 * and turns the model's callbacks into LiveData values. Each request sets loading to true and its
 * matching listener sets it back to false. Resource pages collect in the shared resources list,
 * which the refresh flag decides to replace or append to. convertResourceSectionData then regroups
 * that list into header and body pairs, using the sort item saved by the last getResourceList
 * call. A confirmed deletion removes the ids held in checkedSet from the same list and regroups
 * it.
 */
package com.jaltevio.lcc.activity.circle_detail.fragment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.activity.circle_detail.adapter.SectionResourceAdapter;
import com.jaltevio.lcc.activity.circle_info.FamilyBean;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.activity.person_detail.SubjectsResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.CircleDetailFilterPopup;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The model is built with this instance as its listener, so every result it produces arrives back
 * through the listener methods below.
 */
public class CircleSubDetailVM extends BaseViewModel implements CircleSubDetailModel.OnListener {

    private CircleSubDetailModel model;
    public MutableLiveData<Boolean> enableLoadMore = new MutableLiveData<>();
    public MutableLiveData<ArrayList<SectionResourceAdapter.SectionItemEntity<FamilyBean>>> resourceSections = new MutableLiveData<>();
    public MutableLiveData<ArrayList<PersonBean>> persons = new MutableLiveData<>();
    public MutableLiveData<ArrayList<SectionResourceAdapter.SectionItemEntity<FamilyBean>>> subjectSections = new MutableLiveData<>();
    public MutableLiveData<Boolean> createPersonStatus = new MutableLiveData<>();
    public MutableLiveData<Dynamic> dynamicLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> delResLD = new MutableLiveData<>();
    /**
     * Only the year-month-day part of a time string is read, so any two times on the same calendar
     * day parse to the same millisecond value; sort mode 1 relies on this to group resources by
     * day.
     */
    private DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Ids passed to the last delResource call, read again when the delete result arrives.
     */
    private Set<String> checkedSet = new HashSet<>();
    /**
     * True makes the next resource page replace resources, false makes it append.
     */
    private boolean refresh = true;
    /**
     * All resources loaded so far, in page order; the source for section building, local deletion
     * and getResPos.
     */
    public List<Resource> resources = new ArrayList<>();
    /**
     * Persons keyed by non-empty name, rebuilt on every person list result.
     */
    public HashMap<String, List<PersonBean>> groups = new HashMap<>();
    /**
     * Saved by getResourceList; its enumNum picks the grouping in convertResourceSectionData, and
     * any value other than 0 or 1 produces no groups.
     */
    private CircleDetailFilterPopup.TagItem sortItem;
    public boolean seeAll = true;

    public CircleSubDetailVM(Application application) {
        super(application);
        model = new CircleSubDetailModel(this);
    }

    /**
     * Call before getResourceList: clearing lastId makes the next request start from the first
     * page again.
     */
    public void setRefresh(boolean refresh) {
        if (refresh)
            lastId = "";
        this.refresh = refresh;
    }

    public void getResourceList(String circleId, CircleDetailFilterPopup.TagItem resourceTagItem,
                                CircleDetailFilterPopup.TagItem filterItem, CircleDetailFilterPopup.TagItem sortItem) {
        loading.setValue(true);
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        // Pages hold 30 items, and lastId below is the cursor the previous page returned.
        param.put("size", 30);
        param.put("order", 1);

        //查询类型
        if (filterItem != null) {
            // enumNum 0 sends queryType "2" and 1 sends "4"; a null filter or any other value
            // sends no queryType.
            if (filterItem.getEnumNum() == 0) {
                param.put("queryType", "2");
            } else if (filterItem.getEnumNum() == 1) {
                param.put("queryType", "4");
            }
        }

        // Saved before the response arrives so that the grouping matches the sort used for this
        // request.
        this.sortItem = sortItem;
        //排序类型
        if (sortItem != null) {
            // enumNum 0 sends orderBy "0" and 1 sends "2"; otherwise no orderBy is sent.
            if (sortItem.getEnumNum() == 0) {
                param.put("orderBy", "0");
            } else if (sortItem.getEnumNum() == 1) {
                param.put("orderBy", "2");
            }
        }

        //资源类型
        if (resourceTagItem.getEnumNum() != -1) {
            param.put("resourceType", resourceTagItem.getEnumNum() == 0 ? "0" : "1");
        }

        param.put("lastId", getLastId());
        model.getResourceList(param);
    }

    public void getPersonList(String circleId) {
        loading.setValue(true);
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        // A size of Integer.MAX_VALUE asks for every person in one response, so this list has no
        // paging.
        param.put("size", Integer.MAX_VALUE);
        model.getPersonList(param);
    }

    public void getSubjects(String circleId) {
        loading.setValue(true);
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        model.getSubjectList(param);
    }

    public void createPerson(String circleId, String name) {
        loading.setValue(true);
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        param.put("name", name);
        model.createPerson(param);
    }

    public void getDynamicInfo(String dynamicId) {
        loading.setValue(true);
        JSONObject param = new JSONObject();
        param.put("dynamicId", dynamicId);
        model.getDynamicInfo(param);
    }

    public void delResource(String circleId, Set<String> checkedSet) {
        loading.setValue(true);
        // Kept so that, once the server confirms, delResourceListener can remove the same ids from
        // the local list.
        this.checkedSet = checkedSet;
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        param.put("resourceIds", checkedSet);
        model.delResource(param);
    }

    /**
     * 资源列表
     */
    @Override
    public void getResourceListListener(int result, ResourceResponse response, ApiException e) {
        loading.setValue(false);
        if (result == 1) {
            // An empty page turns off load more and, on refresh, clears the sections; resources
            // and lastId keep their old values.
            if (ObjectUtils.isEmpty(response.getResources())) {
                enableLoadMore.setValue(false);
                if (refresh) {
                    resourceSections.setValue(new ArrayList<>());
                }
            } else {
                // Cursor for the next page, sent by getResourceList through getLastId.
                lastId = response.getLastId();
                enableLoadMore.setValue(true);
                if (refresh) {
                    // Refresh adopts the response's list itself, and later pages are appended to
                    // that list.
                    resources = response.getResources();
                } else {
                    resources.addAll(response.getResources());
                }
                convertResourceSectionData();
            }
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    /**
     * 人员列表
     */
    @Override
    public void getPersonListListener(int result, PersonListResponse response, ApiException e) {
        loading.setValue(false);
        if (result == 1) {
            // Taken from the response's person view status.
            seeAll = response.getPersonViewStatus();
            groups = new HashMap<>();
            List<PersonBean> resPersons = response.getPersons();
            ArrayList<PersonBean> personList = new ArrayList<>();
            // First pass: each unnamed person keeps its own entry, while a named person enters
            // personList only at the first occurrence of its name, and every occurrence goes into
            // groups. Example: A (2 stars), B, A (3 stars), unnamed gives personList [A, B,
            // unnamed] and groups A→[A, A], B→[B].
            for (int i = 0; i < resPersons.size(); i++) {
                PersonBean personBean = resPersons.get(i);
                if (StringUtil.isEmpty(personBean.getName())) {
                    personList.add(personBean);
                } else {
                    if (groups.containsKey(personBean.getName())) {
                        List<PersonBean> personList1 = groups.get(personBean.getName());
                        personList1.add(personBean);
                        groups.put(personBean.getName(), personList1);
                    } else {
                        List<PersonBean> personList1 = new ArrayList<>();
                        personList1.add(personBean);
                        groups.put(personBean.getName(), personList1);
                        personList.add(personBean);
                    }
                }
            }

            // 同名人员合并为一项，星标数累加
            for (int i = 0; i < personList.size(); i++) {
                PersonBean personBean = personList.get(i);
                if (groups.containsKey(personBean.getName())) {
                    List<PersonBean> peopleList = groups.get(personBean.getName());
                    if (peopleList.size() > 1) {
                        PersonBean personBean1 = new PersonBean();
                        personBean1.setAvatar(personBean.getAvatar());
                        personBean1.setName(personBean.getName());
                        personBean1.setPersonId(personBean.getPersonId());
                        int starCount = 0;
                        for (PersonBean personBean2 : peopleList) {
                            starCount += personBean2.getStarCount();
                        }
                        personBean1.setStarCount(starCount);
                        personList.set(i, personBean1);
                    }
                }
            }

            // A trailing entry with personId "create" is always added, even when the response has
            // no persons.
            PersonBean createPerson = new PersonBean();
            createPerson.setPersonId("create");
            createPerson.setName("手动创建");
            personList.add(createPerson);
            persons.setValue(personList);
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    /**
     * 主题列表
     */
    @Override
    public void getSubjectListListener(int result, SubjectsResponse response, ApiException e) {
        loading.setValue(false);
        if (result == 1) {
            convertSubjectSectionData(response.getSubjects());
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    /**
     * 创建人员是否成功
     */
    @Override
    public void createPersonListener(int result, PersonListResponse response, ApiException e) {
        loading.setValue(false);
        // Only result 0 counts as failure; any other result posts true.
        if (result == 0) {
            createPersonStatus.setValue(false);
        } else {
            createPersonStatus.setValue(true);
        }
    }

    /**
     * 获取动态详情
     */
    @Override
    public void getDynamicInfoListener(int result, DynamicInfoResponse response, ApiException e) {
        loading.setValue(false);
        // On failure only loading is reset and nothing is posted.
        if (result == 1) {
            dynamicLD.setValue(response.getDynamic());
        }
    }

    /**
     * 删除资源列表
     */
    @Override
    public void delResourceListener(int result, ApiResponse response, ApiException e) {
        loading.setValue(false);
        if (result == 1) {
            ToastUtil.showToastCenter("删除成功");
            // Matches are collected first and removed afterwards, so resources is not changed
            // while it is being iterated.
            List<Resource> removeList = new ArrayList<>();
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = resources.get(i);
                for (String checkStr : checkedSet) {
                    if (checkStr.equals(resource.getResourceId())) {
                        removeList.add(resource);
                    }
                }
            }
            resources.removeAll(removeList);
            // The sections are rebuilt from the shortened list before delResLD tells observers the
            // deletion finished.
            convertResourceSectionData();
            delResLD.setValue(true);
        } else {
            ToastUtil.showToastCenter("删除失败");
        }
    }

    /**
     * 资源数据
     */
    public void convertResourceSectionData() {
        List<FamilyBean> familyBeans = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            LogUtils.d("batchId", resource.getBatchId());
            if (resource != null) {
                // Mode 0 groups by batchId. The first resource of a batch supplies the group's
                // user, createTime day and description, and later resources of that batch only
                // join its list. Resources without a user are skipped.
                if (sortItem.getEnumNum() == 0) {
                    long time = TimeUtils.string2Millis(resources.get(i).getCreateTime(), format);

                    if (!ObjectUtils.isEmpty(resource.getUser())) {
                        String createUserId = StringUtil.isEmpty(resource.getUser().getUserId()) ? "" : resource.getUser().getUserId();
                        String createUserName = StringUtil.isEmpty(resource.getUser().getNickName()) ? "" : resource.getUser().getNickName();
                        String createUserAvatar = StringUtil.isEmpty(resource.getUser().getAvatar()) ? "" : resource.getUser().getAvatar();
                        String description = resource.getDescription();

                        // With an empty list the search would find nothing, so both branches
                        // create the same new group.
                        if (familyBeans.size() > 0) {
                            boolean isContainer = false;
                            for (int j = 0; j < familyBeans.size(); j++) {
                                if (familyBeans.get(j).getBatchId().equals(resource.getBatchId())) {
                                    isContainer = true;
                                    LogUtils.i("familyBean", "has");
                                    LogUtils.i("addResource", resource.getBatchId());
                                    familyBeans.get(j).getResources().add(resource);
                                    break;
                                }
                            }
                            if (!isContainer) {
                                LogUtils.i("familyBean", "has not");
                                LogUtils.i("addResource", resource.getBatchId());
                                // A fresh random id without dashes is made on every regroup, so a
                                // batch's uuid changes each time the sections are rebuilt.
                                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                                FamilyBean familyBean = new FamilyBean();
                                familyBean.setUuid(uuid);
                                familyBean.setType("1");
                                familyBean.setName(createUserName);
                                familyBean.setUserId(createUserId);
                                familyBean.setAvatarUrl(createUserAvatar);
                                familyBean.setTime(time);
                                familyBean.setContent(description);
                                familyBean.setBatchId(resource.getBatchId());
                                List<Resource> familyBeanResource = new ArrayList<>();
                                familyBeanResource.add(resource);
                                familyBean.setResources(familyBeanResource);
                                familyBeans.add(familyBean);
                            }
                        } else {
                            LogUtils.i("familyBean", "has not");
                            LogUtils.i("addResource", resource.getBatchId());
                            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                            FamilyBean familyBean = new FamilyBean();
                            familyBean.setUuid(uuid);
                            familyBean.setType("1");
                            familyBean.setName(createUserName);
                            familyBean.setUserId(createUserId);
                            familyBean.setAvatarUrl(createUserAvatar);
                            familyBean.setTime(time);
                            familyBean.setContent(description);
                            familyBean.setBatchId(resource.getBatchId());
                            List<Resource> familyBeanResource = new ArrayList<>();
                            familyBeanResource.add(resource);
                            familyBean.setResources(familyBeanResource);
                            familyBeans.add(familyBean);
                        }
                    }
                } else if (sortItem.getEnumNum() == 1) {
                    // Mode 1 takes the day from shootingTime, falls back to createTime, and skips
                    // the resource when both are empty.
                    long time = 0;
                    if (!StringUtil.isEmpty(resources.get(i).getShootingTime())) {
                        time = TimeUtils.string2Millis(resources.get(i).getShootingTime(), format);
                    } else if (!StringUtil.isEmpty(resources.get(i).getCreateTime())) {
                        time = TimeUtils.string2Millis(resources.get(i).getCreateTime(), format);
                    } else {
                        continue;
                    }
                    if (!ObjectUtils.isEmpty(resource.getUser())) {
                        String createUserId = StringUtil.isEmpty(resource.getUser().getUserId()) ? "" : resource.getUser().getUserId();
                        String createUserName = StringUtil.isEmpty(resource.getUser().getNickName()) ? "" : resource.getUser().getNickName();
                        if (familyBeans.size() > 0) {
                            boolean isContainer = false;
                            for (int j = 0; j < familyBeans.size(); j++) {
                                // Groups are keyed by day and userId together. Example: two
                                // resources by one user on the same day share a group, while the
                                // same day with two different users gives two groups.
                                if (familyBeans.get(j).getTime() == time) {
                                    if (createUserId.equals(familyBeans.get(j).getUserId())) {
                                        familyBeans.get(j).getResources().add(resource);
                                        isContainer = true;
                                        break;
                                    }
                                }
                            }
                            if (!isContainer) {
                                FamilyBean familyBean = new FamilyBean();
                                familyBean.setType("2");
                                familyBean.setFrom(createUserName);
                                familyBean.setUserId(createUserId);
                                familyBean.setTime(time);
                                List<Resource> familyBeanResource = new ArrayList<>();
                                familyBeanResource.add(resource);
                                familyBean.setResources(familyBeanResource);
                                familyBeans.add(familyBean);
                            }
                        } else {
                            FamilyBean familyBean = new FamilyBean();
                            familyBean.setType("2");
                            familyBean.setFrom(createUserName);
                            familyBean.setUserId(createUserId);
                            familyBean.setTime(time);
                            List<Resource> familyBeanResource = new ArrayList<>();
                            familyBeanResource.add(resource);
                            familyBean.setResources(familyBeanResource);
                            familyBeans.add(familyBean);
                        }
                    }
                }
            }
        }

        // Each group adds a header entry (the constructor with "") and then a body entry, keeping
        // groups in the order of their first resource.
        ArrayList<SectionResourceAdapter.SectionItemEntity<FamilyBean>> entityList = new ArrayList<>();
        for (FamilyBean familyBean : familyBeans) {
            entityList.add(new SectionResourceAdapter.SectionItemEntity<>(familyBean, ""));
            entityList.add(new SectionResourceAdapter.SectionItemEntity<>(familyBean));
        }
        resourceSections.setValue(entityList);
    }

    /**
     * 主题数据
     */
    private void convertSubjectSectionData(List<Subject> subjects) {
        // Every subject is wrapped as a type "4" bean with its own random id.
        List<FamilyBean> pictureBeans = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            FamilyBean pictureBean = new FamilyBean();
            pictureBean.setUuid(uuid);
            pictureBean.setType("4");
            pictureBean.setSubject(subjects.get(i));
            pictureBeans.add(pictureBean);
        }

        // A final bean whose subject has id "edit" is always appended, so the list is never empty
        // even when there are no subjects.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        FamilyBean pictureBean = new FamilyBean();
        pictureBean.setUuid(uuid);
        pictureBean.setType("4");
        Subject subject = new Subject();
        subject.setSubjectId("edit");
        pictureBean.setSubject(subject);
        pictureBeans.add(pictureBean);

        // Same header-and-body pairing as the resource sections, two entries per bean.
        ArrayList<SectionResourceAdapter.SectionItemEntity<FamilyBean>> entityList = new ArrayList<>();
        for (FamilyBean familyBean : pictureBeans) {
            entityList.add(new SectionResourceAdapter.SectionItemEntity<>(familyBean, ""));
            entityList.add(new SectionResourceAdapter.SectionItemEntity<>(familyBean));
        }
        subjectSections.setValue(entityList);
    }

    /**
     * Matches by resourceId. The scan does not stop early, so it returns the last matching index,
     * or -1 when nothing matches.
     */
    public int getResPos(Resource resourceView) {
        int pos = -1;
        for (int i = 0; i < resources.size(); i++) {
            if (resourceView.getResourceId().equals(resources.get(i).getResourceId())) {
                pos = i;
            }
        }
        return pos;
    }
}

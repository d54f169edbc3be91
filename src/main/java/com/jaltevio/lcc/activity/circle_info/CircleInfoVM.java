/*
 * Backs the circle detail screen by building JSON request bodies, handing them to CircleInfoModel
 * and receiving each result through the OnListener callbacks below, which publish to the public
 * LiveData fields. Each request sets loading to true and its callback sets it back to false. The
 * photo feed keeps shared state across calls: getResourceList stores orderBy and sends the lastId
 * cursor, and the callback replaces or appends to resources depending on refresh. convertData then
 * regroups the whole list into FamilyBean cards. delResource stores checkedSet for use in
 * delResourceListener. getFloat calls the API service directly instead of going through the model.
 */
package com.jaltevio.lcc.activity.circle_info;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.activity.dynamic_info.FloatResponse;
import com.jaltevio.lcc.activity.person_detail.SubjectsResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.fragment.circle.CreateCircleResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.ToastUtil;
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

public class CircleInfoVM extends BaseViewModel implements CircleInfoModel.OnListener {

    /**
     * Built in the constructor with this view model as its listener, so each model request reports
     * back through the matching *Listener method.
     */
    private CircleInfoModel model;

    public MutableLiveData<Circle> circleLD = new MutableLiveData<>();
    /**
     * Feed cards produced by convertData; an empty list is published when a refreshed first page
     * has no resources.
     */
    public MutableLiveData<List<FamilyBean>> familyBeanListLD = new MutableLiveData<>();

    /**
     * Set to false once a page comes back with no resources; it is never set back to true here.
     */
    public MutableLiveData<Boolean> enableLoadMore = new MutableLiveData<>();

    public MutableLiveData<Boolean> delResLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> copyResLD = new MutableLiveData<>();
    /**
     * Set only when the circle info request fails with error code 4001; other failures of that
     * request publish nothing.
     */
    public MutableLiveData<Boolean> circleNotExist = new MutableLiveData<>();

    public MutableLiveData<List<PersonBean>> personListLD = new MutableLiveData<>();

    /**
     * Because the pattern holds only a date, times on the same day parse to the same midnight
     * millis, which lets daily grouping compare times with ==.
     */
    private DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public MutableLiveData<Dynamic> dynamicLD = new MutableLiveData<>();
    public MutableLiveData<List<Subject>> subjectListLD = new MutableLiveData<>();

    public MutableLiveData<Boolean> openServiceLD = new MutableLiveData<>();

    public MutableLiveData<String> createdCircleLD = new MutableLiveData<>();

    public MutableLiveData<FloatResponse.FloatItem> floatItem = new MutableLiveData<>();

    /**
     * 创建人员
     */
    public MutableLiveData<Boolean> createPersonStatus = new MutableLiveData<>();

    /**
     * 同名人员分组（名字 -> 人员列表）
     */
    public HashMap<String, List<PersonBean>> groups = new HashMap<>();

    //可查看全部
    public boolean seeall = true;

    /**
     * True replaces resources with the returned page; false appends the page to what is already
     * loaded.
     */
    private boolean refresh = true;//刷新 还是 加载更多

    /**
     * Read by convertData, which only groups for "0" (per share) and "2" (daily); any other value
     * yields an empty feed.
     */
    private String orderBy;
    private List<Resource> resources = new ArrayList<>();//照片Gson
    /**
     * Replaced on each delResource call and read by delResourceListener to drop the deleted items
     * locally.
     */
    private Set<String> checkedSet = new HashSet<>();//选中的照片id


    public CircleInfoVM(@NonNull Application application) {
        super(application);
        model = new CircleInfoModel(this);
    }

    public List<Resource> getResources() {
        return resources;
    }

    public boolean isRefresh() {
        return refresh;
    }

    /**
     * Passing true clears the paging cursor, so the next getResourceList starts from the first
     * page; call this before requesting a fresh list.
     */
    public void setRefresh(boolean refresh) {
        if (refresh) lastId = "";
        this.refresh = refresh;
    }

    //获取家庭信息
    public void getCircleInfo(String circleId) {
        // Every request method raises loading here, and the matching listener lowers it whatever
        // the result.
        loading.setValue(true);
        JSONObject v = new JSONObject();
        v.put("circleId", circleId);
        model.getCircleInfo(v);
    }
    //获取特定排序的照片Gson
    public void getResourceList(String circleId, String order, String type_, String resourceTypeCode) {
        // Kept for convertData, which also runs after deletions, so the last requested sort
        // decides how the cached list is regrouped.
        orderBy = order;
        loading.setValue(true);
        JSONObject v = new JSONObject();
        v.put("circleId", circleId);
        // The page size is fixed at 30 and order is always 1; only orderBy, queryType and the
        // optional resource type vary.
        v.put("size", 30);
        v.put("order", 1);
        v.put("orderBy", order);
        v.put("queryType", type_);
        if (!StringUtil.isEmpty(resourceTypeCode)) {
            v.put("resourceType", resourceTypeCode);
        }
        // Cursor taken from the previous non-empty page; it is empty after setRefresh(true).
        v.put("lastId", getLastId());
        model.getResourceList(v);
    }
    //删除照片
    public void delResource(String circleId, Set<String> checkedList) {
        loading.setValue(true);
        // Remembered so that on success the same ids can be removed from the local list without
        // reloading.
        checkedSet = checkedList;
        JSONObject v = new JSONObject();
        v.put("circleId", circleId);
        v.put("resourceIds", checkedList);
        model.delResource(v);
    }
    //复制照片 / 备份照片
    public void copyResource(String newCircleId, String oldCircleId, List checkedList) {
        loading.setValue(true);
        JSONObject v = new JSONObject();
        v.put("newCircleId", newCircleId);
        v.put("oldCircleId", oldCircleId);
        // The selected ids are sent under the key dynamicIds.
        v.put("dynamicIds", checkedList);
        model.copyResource(v);
    }
    //获取照片中所有人员
    public void getPersonList(String circleId) {
        loading.setValue(true);
        JSONObject v = new JSONObject();
        v.put("circleId", circleId);
        // Integer.MAX_VALUE asks for every person in a single page, so this list has no paging.
        v.put("size", Integer.MAX_VALUE);
        model.getPersonList(v);
    }
    //创建人脸
    public void createPerson(String circleId, String name) {
        loading.setValue(true);
        JSONObject v = new JSONObject();
        v.put("circleId", circleId);
        v.put("name", name);
        model.createPerson(v);
    }

    /**
     * 动态详情
     *
     * @param dynamicId
     */
    public void getDynamicInfo(String dynamicId) {
        loading.setValue(true);
        JSONObject v = new JSONObject();
        v.put("dynamicId", dynamicId);
        model.getDynamicInfo(v);
    }

    /**
     * 课程列表
     *
     * @param circleId 家庭圈Id
     *
     */
    public void getSubjects(String circleId) {
        loading.setValue(true);
        JSONObject v = new JSONObject();
        v.put("circleId", circleId);
        model.getSubjectList(v);
    }

    public void openService(String circleId, String authorizationCode) {
        loading.setValue(true);
        JSONObject v = new JSONObject();
        v.put("circleId", circleId);
        v.put("authorizationCode", authorizationCode);
        model.openService(v);
    }

    //创建家庭
    public void createCircle(String name, String parentCircleId) {
        loading.setValue(true);
        JSONObject v = new JSONObject();
        JSONObject circle = new JSONObject();
        circle.put("name", name);
        // The circle type is always "0". parentCircleId is sent only when it is non-empty, which
        // creates a top-level circle otherwise.
        circle.put("type", "0");
        if (!StringUtil.isEmpty(parentCircleId)) circle.put("parentCircleId", parentCircleId);
        v.put("circle", circle);
        model.createCircle(v);
    }

    @Override
    public void getCircleInfoListener(int code, CircleInfoResponse data, ApiException apiException) {
        loading.setValue(false);
        // In these callbacks code 1 means success.
        if (code == 1) {
            circleLD.setValue(data.getCircle());
        } else if (apiException.getCode() == 4001) {//圈不存在
            circleNotExist.setValue(true);
        }
    }

    @Override
    public void getResourceListListener(int code, ResourceResponse data, ApiException apiException) {
        loading.setValue(false);
        if (code == 1) {
            // An empty page means there are no more pages. On a refresh the list is replaced with
            // that empty or null result and an empty feed is published. On load-more the loaded
            // resources and feed stay as they were.
            if (ObjectUtils.isEmpty(data.getResources())) {//是否还有下一页
                enableLoadMore.setValue(false);
                if (refresh) {//一页也没有
                    resources = data.getResources();
                    if (resources == null || resources.isEmpty()) {
                        familyBeanListLD.setValue(new ArrayList<>());
                    }
                }
            } else {
                // The cursor advances only when the page has data, so an empty page leaves it at
                // the last real page.
                lastId = data.getLastId();
                if (refresh) {
                    resources = data.getResources();
                } else {//加载更多
                    resources.addAll(data.getResources());
                }
                // Regroups the whole accumulated list rather than just the new page, so cards can
                // grow when a batch or day spans two pages.
                convertData();
            }
        } else {
            ToastUtil.showToastCenter(apiException.getMessage());
        }
    }

    @Override
    public void delResourceListener(int code, ApiResponse data, ApiException apiException) {
        loading.setValue(false);
        if (code == 1) {
            ToastUtil.showToastCenter("删除成功");
            // Matches are collected first and removed in one call, so resources is not changed
            // while it is being iterated. Each resource is checked against every selected id.
            List<Resource> tempList = new ArrayList<>();
            for (int i = 0; i < resources.size(); i++) {
                Resource tempResource = resources.get(i);
                for (String checkedId : checkedSet) {
                    if (checkedId.equals(tempResource.getResourceId())) {
                        tempList.add(tempResource);
                    }
                }
            }
            resources.removeAll(tempList);
            // Rebuilds and republishes the feed from the trimmed list before signalling delResLD.
            convertData();
            delResLD.setValue(true);
        } else {
            ToastUtil.showToastCenter("删除失败");
        }
    }

    //备份
    @Override
    public void copyResourceListener(int code, ApiResponse data, ApiException apiException) {
        loading.setValue(false);
        if (code == 1) {
            ToastUtil.showToastCenter("备份成功");
            copyResLD.setValue(true);
        }
    }

    @Override
    public void createPersonListener(int code, PersonListResponse data, ApiException apiException) {
        loading.setValue(false);
        // Only code 0 counts as failure here; any other code, including error codes, publishes
        // true.
        if (code == 0) {
            createPersonStatus.setValue(false);
            return;
        }
        createPersonStatus.setValue(true);
    }

    //人员列表，同名人员合并为一组
    @Override
    public void getPersonListListener(int code, PersonListResponse data, ApiException apiException) {
        loading.setValue(false);
        if (code == 1) {
            // The server flag overwrites seeall on every successful load.
            seeall = data.getPersonViewStatus();
            // Groups are rebuilt from scratch so names from an earlier load do not linger.
            groups = new HashMap();
            List<PersonBean> persons = data.getPersons();
            List<PersonBean> list = new ArrayList<>();
            // First pass: each unnamed person goes into list on its own, and the first person with
            // each name goes into list while every person with that name is collected into groups.
            // Example: [A1, B, A2, unnamed] gives list [A1, B, unnamed] and groups {A:[A1,A2],
            // B:[B]}.
            for (int i = 0; i < persons.size(); i++) {
                PersonBean personBean = persons.get(i);
                if (StringUtil.isEmpty(personBean.getName())) {//未命名
                    list.add(personBean);
                } else if (groups.containsKey(personBean.getName())) {//之前已经有相同名字
                    List<PersonBean> temoList = (ArrayList<PersonBean>) groups.get(personBean.getName());
                    temoList.add(personBean);
                    groups.put(personBean.getName(), temoList);
                } else {
                    List<PersonBean> _templist = new ArrayList<>();//该名字的第一个
                    _templist.add(personBean);
                    groups.put(personBean.getName(), _templist);
                    list.add(personBean);
                }
            }
            // Second pass: a name held by more than one person has its first entry replaced by a
            // merged PersonBean whose starCount is the group's sum. Example: A1 with 2 stars and
            // A2 with 3 becomes one A entry with 5. Unnamed persons are never in groups, so they
            // are left as they are.
            for (int i = 0; i < list.size(); i++) {
                PersonBean personBean = list.get(i);
                if (groups.containsKey(personBean.getName())) {
                    List<PersonBean> temoList = (ArrayList<PersonBean>) groups.get(personBean.getName());
                    if (temoList.size() > 1) {
                        // A new object is used so that the original A1 inside groups keeps its own
                        // star count.
                        PersonBean p = new PersonBean();
                        p.setAvatar(personBean.getAvatar());
                        p.setName(personBean.getName());
                        p.setPersonId(personBean.getPersonId());
                        int count = 0;
                        for (int j = 0; j < temoList.size(); j++) {
                            PersonBean _tempPerson = temoList.get(j);
                            count = count + _tempPerson.getStarCount();
                        }
                        p.setStarCount(count);
                        list.set(i, p);
                    }
                }
            }
            //手动创建人员
            PersonBean create = new PersonBean();
            // The id "create" marks the manual-create entry, which is always appended last after
            // all real persons.
            create.setPersonId("create");//创建人员id的标记
            create.setName("手动创建");
            list.add(create);
            personListLD.setValue(list);
        }
    }

    @Override
    public void getDynamicInfoListener(int code, DynamicInfoResponse data, ApiException apiException) {
        loading.setValue(false);
        if (code == 1) {
            dynamicLD.setValue(data.getDynamic());
        }
    }

    @Override
    public void getSubjectListListener(int code, SubjectsResponse data, ApiException apiException) {
        loading.setValue(false);
        if (code == 1) {
            subjectListLD.setValue(data.getSubjects());
        }
    }

    @Override
    public void openServiceListener(int code, ApiResponse data, ApiException apiException) {
        loading.setValue(false);
        if (code == 1) {
            openServiceLD.setValue(true);
        }
    }

    /**
     * Groups resources into FamilyBean cards in order of first appearance. For orderBy "0" it
     * makes type "1" cards keyed by batchId, using create time. For orderBy "2" it makes type "2"
     * cards keyed by day and userId, using shooting time, else create time. orderBy must already
     * have been set by getResourceList. Null resources and resources without a user are left out
     * of the feed but stay in resources.
     */
    public void convertData() {
        List<FamilyBean> beanList = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            if (resource == null) continue;
            boolean daily = false;
            if (orderBy.equals("0")) {//创建时间
                daily = false;
            } else if (orderBy.equals("2")) {//每日汇总（拍摄时间）
                daily = true;
            } else {
                continue;
            }
            long createTime;
            if (!daily) {//每条分享（创建时间）
                // Parsed to day precision with the shared date-only format.
                createTime = TimeUtils.string2Millis(resources.get(i).getCreateTime(), format);
                if (!ObjectUtils.isEmpty(resource.getUser())) {
                    String uid = StringUtil.isEmpty(resource.getUser().getUserId()) ? "" : resource.getUser().getUserId();
                    String name = StringUtil.isEmpty(resource.getUser().getNickName()) ? "" : resource.getUser().getNickName();
                    String avatarUrl = StringUtil.isEmpty(resource.getUser().getAvatar()) ? "" : resource.getUser().getAvatar();
                    String content = resource.getDescription();
                    //这一组内是否已经有batchid相同了
                    if (beanList.size() > 0) {
                        boolean isGroup = false;
                        for (int j = 0; j < beanList.size(); j++) {
                            if (beanList.get(j).getBatchId().equals(resource.getBatchId())) {
                                beanList.get(j).getResources().add(resource);
                                isGroup = true;
                                break;
                            }
                        }
                        if (!isGroup) {
                            // A new random id is made on every regroup, so card uuids change each
                            // time convertData runs.
                            String randomUUID = UUID.randomUUID().toString().replaceAll("-", "");
                            FamilyBean familyBean = new FamilyBean();
                            familyBean.setUuid(randomUUID);
                            familyBean.setType("1");
                            // Name, avatar, time and description come from the first resource seen
                            // in the batch; later resources in that batch only add to its list.
                            familyBean.setName(name);
                            familyBean.setUserId(uid);
                            familyBean.setAvatarUrl(avatarUrl);
                            familyBean.setTime(createTime);
                            familyBean.setContent(content);
                            familyBean.setBatchId(resource.getBatchId());
                            List<Resource> list0 = new ArrayList<>();
                            list0.add(resource);
                            familyBean.setResources(list0);
                            beanList.add(familyBean);
                        }
                    } else {
                        String randomUUID = UUID.randomUUID().toString().replaceAll("-", "");
                        FamilyBean familyBean = new FamilyBean();
                        familyBean.setUuid(randomUUID);
                        familyBean.setType("1");
                        familyBean.setName(name);
                        familyBean.setUserId(uid);
                        familyBean.setAvatarUrl(avatarUrl);
                        familyBean.setTime(createTime);
                        familyBean.setContent(content);
                        familyBean.setBatchId(resource.getBatchId());
                        List<Resource> list0 = new ArrayList<>();
                        list0.add(resource);
                        familyBean.setResources(list0);
                        beanList.add(familyBean);
                    }
                }
            } else {//每日汇总（拍摄时间）
                // Resources with neither a shooting time nor a create time are skipped in daily
                // mode.
                if (!StringUtil.isEmpty(resources.get(i).getShootingTime())) {
                    createTime = TimeUtils.string2Millis(resources.get(i).getShootingTime(), format);//拍摄的时间
                } else if (!StringUtil.isEmpty(resources.get(i).getCreateTime())) {
                    createTime = TimeUtils.string2Millis(resources.get(i).getCreateTime(), format);//创建的时间
                } else {
                    continue;
                }
                if (!ObjectUtils.isEmpty(resource.getUser())) {
                    String uid = StringUtil.isEmpty(resource.getUser().getUserId()) ? "" : resource.getUser().getUserId();
                    String from = StringUtil.isEmpty(resource.getUser().getNickName()) ? "" : resource.getUser().getNickName();
                    if (beanList.size() > 0) {
                        boolean isFromTime = false;
                        for (int j = 0; j < beanList.size(); j++) {
                            // A card matches only when both the day millis and the uploader id are
                            // equal. Example: two photos by u1 on the same day share one card,
                            // while u2's photo that day gets its own card.
                            if (beanList.get(j).getTime() == createTime && uid.equals(beanList.get(j).getUserId())) {
                                beanList.get(j).getResources().add(resource);
                                isFromTime = true;
                                break;
                            }
                        }
                        if (!isFromTime) {
                            FamilyBean familyBean = new FamilyBean();
                            familyBean.setType("2");
                            familyBean.setFrom(from);
                            familyBean.setUserId(uid);
                            familyBean.setTime(createTime);
                            List<Resource> list0 = new ArrayList<>();
                            list0.add(resource);
                            familyBean.setResources(list0);
                            beanList.add(familyBean);
                        }
                    } else {
                        FamilyBean familyBean = new FamilyBean();
                        familyBean.setType("2");
                        familyBean.setFrom(from);
                        familyBean.setUserId(uid);
                        familyBean.setTime(createTime);
                        List<Resource> list0 = new ArrayList<>();
                        list0.add(resource);
                        familyBean.setResources(list0);
                        beanList.add(familyBean);
                    }
                }
            }
        }
        // Always published, even when every resource was skipped, which gives an empty list.
        familyBeanListLD.setValue(beanList);
    }


    @Override
    public void createCircleListener(int code, CreateCircleResponse data, ApiException apiException) {
        loading.setValue(false);
        if (code == 1) {
            // Publishes the new circle's id; failures show the server message instead.
            createdCircleLD.setValue(data.getCircleId());
        } else {
            ToastUtil.showToastCenter(apiException.getMessage());
        }
    }

    /**
     * Finds a resource by resourceId with a full scan and no early exit, so with duplicate ids the
     * last index wins. It returns -1 when there is no match.
     */
    public int getResPos(Resource resource) {
        int pos = -1;
        for (int j = 0; j < resources.size(); j++) {
            if (resource.getResourceId().equals(resources.get(j).getResourceId())) {//找到了
                pos = j;
            }
        }
        return pos;
    }

    /**
     * Fetches the floating icon configured for the circleDetail location.
     */
    void getFloat() {
        JSONObject v = new JSONObject();
        v.put("location","circleDetail");
        RetrofitManager.getApiService().getFloatNew(v).compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String t) {
                        FloatResponse floatResponse = GsonUtils.parserJsonToObject(t, FloatResponse.class);
                        List<FloatResponse.FloatItem> smallIcon = floatResponse.getSmallIcon();
                        // Publishes the first small icon whose start to end window contains the
                        // current time. If the list is non-empty but no icon is in its window,
                        // floatItem is left unchanged. Only an empty or missing list clears it to
                        // null.
                        if (ObjectUtils.isNotEmpty(smallIcon)){
                            //显示第一个处于有效期内的浮标
                            for (FloatResponse.FloatItem item : smallIcon) {
                                FloatResponse.FloatItem.ConfigData configurationData = item.getConfigurationData();
                                // Divided by 1000, so startTime and endTime are compared as epoch
                                // seconds, inclusive at both ends.
                                long now = System.currentTimeMillis()/1000;
                                if (now < configurationData.getStartTime() || now > configurationData.getEndTime()){
                                    continue;
                                }
                                floatItem.setValue(item);
                                return;
                            }
                            return;
                        }
                        floatItem.setValue(null);
                    }

                    // Errors leave floatItem as it was.
                    @Override
                    public void error(ApiException apiException) {
                    }
                }));
    }
}

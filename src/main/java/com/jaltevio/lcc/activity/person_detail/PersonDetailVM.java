/*
 * Backs the person detail screen. It builds JSON request bodies for these actions and hands them
 * to PersonDetailModel: loading a person's resources page by page, deleting resources, removing
 * faces, listing subjects, and moving or copying resources between circles. The model calls back
 * into the listener methods here with type 1 on success, and those methods update the LiveData the
 * screen observes. Loaded pages accumulate in resources, which convertData regroups into one
 * FamilyBean per creation day. A delete or face removal stores the selected ids in checkedSet when
 * it is sent, and the callback uses them to drop the matching resources locally. A second such
 * request should therefore not be sent before the first one returns.
 */
package com.jaltevio.lcc.activity.person_detail;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.FamilyBean;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PersonDetailVM extends BaseViewModel implements PersonDetailModel.OnListener {

    /**
     * Day groups built by convertData; an empty list is posted here when a load leaves nothing
     * loaded.
     */
    public MutableLiveData<List<FamilyBean>> familyBeanListLD = new MutableLiveData();//展示用
    public MutableLiveData<List<Subject>> subjectListLD = new MutableLiveData<>();

    /**
     * Set false when a page comes back empty and true whenever a page contains resources.
     */
    public MutableLiveData<Boolean> enableLoadMore = new MutableLiveData<>();
    public MutableLiveData<Boolean> delResLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> delFacesLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> refreshingLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> modifyResourcesSubjectLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> modifyResourcesCircleLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> copyResLD = new MutableLiveData<>();
    /**
     * When true, the next successful page replaces resources instead of appending to it; only
     * setRefresh changes it, and a load does not reset it.
     */
    private boolean refresh = true;//加载更多标识符

    /**
     * Every resource loaded since the last refresh, in server order; convertData and getResPos
     * read it, and the delete and face-removal callbacks remove from it.
     */
    private List<Resource> resources = new ArrayList<>();//最新的原始数据全集
    /**
     * Holds the caller's own Set object passed to delResource or delFaces, so clearing it in a
     * success callback also empties the caller's set.
     */
    private Set<String> checkedSet = new HashSet<>();

    /**
     * Day-only pattern, so every createTime on the same day parses to the same millis, which is
     * the grouping key in convertData.
     */
    private DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private PersonDetailModel model;

    public PersonDetailVM(Application application) {
        super(application);
        model = new PersonDetailModel(this);
    }


    public List<Resource> getResources() {
        return resources;
    }

    public void setRefresh(boolean refresh) {
        // Resetting the inherited lastId makes the next getPersonResources request start again
        // from the first page.
        if (refresh) lastId = "";
        this.refresh = refresh;
    }

    //获取人物相关的动态
    public void getPersonResources(String circleId, String personId,String subjectId) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        // Pages hold 30 items and lastId is the cursor from the previous successful page;
        // subjectId is left out of the body entirely when it is empty.
        jsonObject.put("size", 30);
        jsonObject.put("personId",personId);
        jsonObject.put("lastId",getLastId());
        if(ObjectUtils.isNotEmpty(subjectId))jsonObject.put("subjectId",subjectId);
        model.getPersonResources(jsonObject);
    }


    //删除动态
    public void delResource(String circleId, Set<String> checkedSet) {
        loading.setValue(true);
        this.checkedSet = checkedSet;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        jsonObject.put("resourceIds", checkedSet);
        model.delResource(jsonObject);
    }

    //移除人脸
    public void delFaces(String circleId, Set<String> checkedSet,String personId) {
        loading.setValue(true);
        this.checkedSet = checkedSet;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        jsonObject.put("personId", personId);
        // Translates the selected resource ids into the face ids the request carries; an id
        // matching no loaded resource adds nothing, and a resource present twice in resources adds
        // its face id twice.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            for (String id : checkedSet) {
                if (id.equals(resource.getResourceId())) {
                    list.add(resource.getFaceId());
                }
            }
        }
        jsonObject.put("faceIds",list);
        model.delFaces(jsonObject);
    }

    //格式化数据
    public void convertData() {
        // Groups resources by creation day in order of first appearance: if A and C were created
        // on one day and B on another, the result is two beans, [A, C] then [B]. Each bean gets
        // type "2" plus the nickname and user id of the first resource of its day, and later
        // resources of that day are appended without changing them.
        List<FamilyBean> familyList = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            // Null entries are skipped, so they never start or join a group.
            if (resource == null)
                continue;
            long millis = TimeUtils.string2Millis(resources.get(i).getCreateTime(), format);
            String userId = resource.getUser().getUserId();
            String nickName = resource.getUser().getNickName();
            // The first non-null resource always starts a new group; after that, the matching day
            // is searched linearly and a new group is created only when none matches.
            if (familyList.size() > 0) {
                boolean flag = false;
                for (int j = 0; j < familyList.size(); j++) {
                    if (familyList.get(j).getTime() == millis) {
                        familyList.get(j).getResources().add(resource);
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    FamilyBean familyBean = new FamilyBean();
                    familyBean.setType("2");
                    familyBean.setFrom(nickName);
                    familyBean.setUserId(userId);
                    familyBean.setTime(millis);
                    List<Resource> familyResources = new ArrayList<>();
                    familyResources.add(resource);
                    familyBean.setResources(familyResources);
                    familyList.add(familyBean);
                }

            } else {
                FamilyBean familyBean = new FamilyBean();
                familyBean.setType("2");
                familyBean.setFrom(nickName);
                familyBean.setUserId(userId);
                familyBean.setTime(millis);
                List<Resource> familyResources = new ArrayList<>();
                familyResources.add(resource);
                familyBean.setResources(familyResources);
                familyList.add(familyBean);
            }
        }
        familyBeanListLD.setValue(familyList);
    }

    //获取pos
    public int getResPos(Resource resource){
        // Compares by resource id and keeps scanning after a match, so it returns the last
        // matching index, or -1 when nothing matches.
        int pos =-1;
        for(int i=0;i<resources.size();i++){
            if(resource.getResourceId().equals(resources.get(i).getResourceId()))pos=i;
        }
        return pos;
    }

    //获取相册的分类列表
    public void getSubjects(String circleId,String personId){
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId",circleId);
        jsonObject.put("personId",personId);
        model.getSubjectList(jsonObject);
    }

    //修改资源分类
    public void modifyResourcesSubject(String circleId,String subjectId,List<String > resourceIds){
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId",circleId);
        jsonObject.put("subjectId",subjectId);
        jsonObject.put("dynamicIds",resourceIds);
        model.modifyResourcesSubject(jsonObject);
    }

    //修改动态的圈子
    public void modifyDynamicCircle(String newCircleId, String oldCircleId,List<String> dynamicIds){
       loading.setValue(true);
       JSONObject jsonObject = new JSONObject();
       jsonObject.put("newCircleId",newCircleId);
       jsonObject.put("oldCircleId",oldCircleId);
       jsonObject.put("dynamicIds",dynamicIds);
       model.modifyDynamicCircle(jsonObject);
    }


    //复制照片到新的圈子
    public void copyResource(String newCircleId, String oldCircleId,List<String > dynamicIds){
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("newCircleId",newCircleId);
        jsonObject.put("oldCircleId",oldCircleId);
        jsonObject.put("dynamicIds",dynamicIds);
        model.copyResource(jsonObject);
    }


    @Override
    public void getResourceListListener(int type, ResourceResponse response, ApiException exception) {
        loading.setValue(false);
        // On success, a refresh first discards earlier pages. An empty page turns off load-more
        // and, only when nothing remains loaded, posts an empty group list. Otherwise, the page's
        // lastId becomes the next cursor, the page is appended and the whole list is regrouped.
        if (type == 1) {
            if (refresh) resources.clear();
            if (ObjectUtils.isEmpty(response.getResources())) {
                enableLoadMore.setValue(false);
                if (resources.isEmpty()) {
                    List<FamilyBean> familyBeanList = new ArrayList<>();
                    familyBeanListLD.setValue(familyBeanList);
                }
            } else {
                lastId=response.getLastId();
                enableLoadMore.setValue(true);
                resources.addAll(response.getResources());
                convertData();
            }
        } else {
            // A failed load keeps the already loaded resources and only shows the exception's
            // message.
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }


    @Override
    public void delResourceListener(int type, ApiResponse response, ApiException exception) {
        loading.setValue(false);
        if (type == 1) { // 删除成功
            ToastUtil.showToastCenter("删除成功");
            // Matches are collected first and removed in one removeAll call, so resources is not
            // modified while it is being iterated.
            List<Resource> delList = new ArrayList<>();
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = resources.get(i);
                for (String id : checkedSet) {
                    if (id.equals(resource.getResourceId())) {
                        delList.add(resource);
                    }
                }
            }
            // Cleared only after the matches are found; because this is the caller's set, the
            // caller's selection is reset too.
            checkedSet.clear();
            resources.removeAll(delList);
            // Regroups before signalling, so observers of delResLD run after familyBeanListLD
            // already holds the reduced groups.
            convertData();
            delResLD.setValue(true);
        } else {
            ToastUtil.showToastCenter("删除失败");
        }
    }


    @Override
    public void delFacesListener(int type, ApiResponse response, ApiException exception) {
        loading.setValue(false);
        if (type == 1) {
            ToastUtil.showToastCenter("移除成功");
            // Same local removal as for deleted resources: entries whose faces were removed leave
            // the loaded list and the groups are rebuilt.
            List<Resource> delList = new ArrayList<>();
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = resources.get(i);
                for (String id : checkedSet) {
                    if (id.equals(resource.getResourceId())) {
                        delList.add(resource);
                    }
                }
            }
            checkedSet.clear();
            resources.removeAll(delList);
            convertData();
            delFacesLD.setValue(true);
        } else {
            ToastUtil.showToastCenter("移除失败");
        }
    }

    @Override
    public void getSubjectListListener(int type, SubjectsResponse response, ApiException exception) {
        loading.setValue(false);
        if(type == 1) {
            subjectListLD.setValue(response.getSubjects());
        }else {
            ToastUtil.showToastCenter("移除失败");
        }

    }

    @Override
    public void modifyResourcesSubjectListener(int type,ApiResponse response,ApiException exception){
        loading.setValue(false);
        if(type ==1 ){
            // Only a flag is posted; resources is left unchanged here, so the local list still
            // shows the old subject until it is reloaded.
            modifyResourcesSubjectLD.setValue(true);
            ToastUtil.showToastCenter("更改成功");
        }else {
            ToastUtil.showToastCenter("更改失败");
        }
    }

    @Override
    public void modifyDynamicCircleListener(int type,ApiResponse response,ApiException exception){
        loading.setValue(false);
        if(type ==1 ){
            // As with subjects, the moved resources stay in the local list; only the flag is
            // posted.
            modifyResourcesCircleLD.setValue(true);
            ToastUtil.showToastCenter("更改成功");
        }else {
            ToastUtil.showToastCenter("更改失败");
        }
    }

    @Override
    public void copyResourceListener(int type, ApiResponse response, ApiException exception) {
        loading.setValue(false);
        // Only success posts anything here; a failed copy just ends the loading state.
        if(type == 1 ){
            ToastUtil.showToastCenter("备份成功");
            copyResLD.setValue(true);
        }
    }
}

/*
 * Keeps a list of pending publish tasks and a map of uploaded resources, both held in memory and
 * saved as JSON under two keys in the "mhi" preferences file. getInstance() returns the one shared
 * instance, so every caller works on the same cached list and map. The list accessors reload the
 * list from storage, and every change writes the whole list back. The resource map is loaded from
 * storage once, on its first use, and is then served from memory; each change writes the whole map
 * back.
 */
package com.jaltevio.lcc.util;

import com.jaltevio.lcc.entity.Publish;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.czm.library.save.imp.LogWriter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishHelpUtil {
    /**
     * Created lazily by getInstance() under a class lock, with a second null check inside the lock
     * so only one instance is ever made.
     */
    private static PublishHelpUtil instance = null;

    private PublishHelpUtil() {
    }

    public static PublishHelpUtil getInstance() {
        if (instance == null) {
            synchronized (PublishHelpUtil.class) {
                if (instance == null) {
                    instance = new PublishHelpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * In-memory copy of the task list; getPublishWrapperList() replaces it with a freshly parsed
     * list whenever storage holds a non-empty string.
     */
    private List<Publish> publishWrapperList = new ArrayList<>();

    /**
     * Raw map that starts null and is filled on the first getUploadedResources() call.
     */
    private Map uploadedResourceLocalIdentifierMap;

    public List<Publish> getPublishWrapperList() {
        // Re-reads storage on each call, so a list a caller got earlier is no longer the cached
        // one after the next call.
        String json = SPUtils.getInstance("mhi").getString("mhi_publish_wrapper");
        if (ObjectUtils.isNotEmpty(json)) {
            publishWrapperList= GsonUtils.fromJson(json, GsonUtils.getListType(new TypeToken<Publish>(){}.getType()));
        }
        // When the stored string is empty (for example after clearPublishWrapper), the current
        // in-memory list is returned as is.
        return publishWrapperList;
    }

    /**
     * Appends to the list as last loaded or set, then writes the whole list with a synchronous
     * commit (the true argument).
     */
    public void addPublishWrapper(Publish publish) {
        publishWrapperList.add(publish);
        SPUtils.getInstance("mhi").put("mhi_publish_wrapper", GsonUtils.toJson(publishWrapperList),true);
    }

    public void setPublishWrapper(Publish publish, int position) {
        publishWrapperList.set(position, publish);
        SPUtils.getInstance("mhi").put("mhi_publish_wrapper", GsonUtils.toJson(publishWrapperList),true);
    }

    public void setPublishWrapperList(List<Publish> publishWrapperList) {
        this.publishWrapperList = publishWrapperList;
        SPUtils.getInstance("mhi").put("mhi_publish_wrapper", GsonUtils.toJson(this.publishWrapperList),true);
    }

    /**
     * Replaces the stored task that has the same uuid; it does nothing for a null or empty list, a
     * null publish, or when no uuid matches.
     */
    public void updatePublishWrapper(Publish publish){
        List<Publish> list = getPublishWrapperList();
        if(ObjectUtils.isEmpty(list) || ObjectUtils.isEmpty(publish)){
            return;
        }
        int position = -1;
        for(int i = 0; i<list.size(); i++){
            Publish item = list.get(i);
            if(!item.getUuid().equals(publish.getUuid())){
                 continue;
            }
            // Because the loop does not break, the position comes from the last item whose uuid
            // matches.
            position = publishWrapperList.indexOf(item);
        }
        if(position < 0){
            return;
        }
        publishWrapperList.set(position,publish);
        // Saving list is the same as saving publishWrapperList, since getPublishWrapperList()
        // returns that field.
        SPUtils.getInstance("mhi").put("mhi_publish_wrapper", GsonUtils.toJson(list),true);
    }

    public void removePublishWrapper() {
        removePublishWrapper(0);
    }

    public void removePublishWrapper(int position) {
        List list = getPublishWrapperList();
        if (ObjectUtils.isEmpty(list)) {
            return;
        }
        // Removes by index on the freshly loaded list, so position must be within 0 to size-1.
        list.remove(position);
        SPUtils.getInstance("mhi").put("mhi_publish_wrapper", GsonUtils.toJson(list),true);
    }

    public void removePublishWrapper(Publish publish) {
        List list = getPublishWrapperList();
        if (ObjectUtils.isEmpty(list)) {
            return;
        }
        for(int i = 0; i<list.size(); i++){
            Publish item = (Publish) list.get(i);
            // Tasks are matched by uuid, not by object identity.
            if(item.getUuid().equals(publish.getUuid())){
                list.remove(item);
            }
        }
        LogWriter.writeLog("管理上传任务","删除已发布的任务，剩余任务数："+list.size());
        SPUtils.getInstance("mhi").put("mhi_publish_wrapper", GsonUtils.toJson(list),true);
    }

    public void clearPublishWrapper() {
        // Writes an empty string with the default asynchronous apply, so later reads fall back to
        // the in-memory list, which is then cleared.
        SPUtils.getInstance("mhi").put("mhi_publish_wrapper", "");
        if (ObjectUtils.isEmpty(publishWrapperList)) {
            return;
        }
        publishWrapperList.clear();
    }

    /**
     * Parses the stored JSON only while the field is null; an empty stored value starts a new
     * empty HashMap.
     */
    public Map getUploadedResources() {
        if(uploadedResourceLocalIdentifierMap==null){
            String mapStr = SPUtils.getInstance("mhi").getString("mhi_uploaded_resource_map");
            if(ObjectUtils.isNotEmpty(mapStr)){
                uploadedResourceLocalIdentifierMap = GsonUtils.fromJson(mapStr, new TypeToken<Map>() {}.getType());
            }else{
                uploadedResourceLocalIdentifierMap = new HashMap();
            }
        }
        return uploadedResourceLocalIdentifierMap;
    }

    public void addUploadedResources(Map uploadedMap) {
        // getUploadedResources() is called first so the stored map is loaded before the new
        // entries are merged in; entries with the same key are overwritten.
        getUploadedResources().putAll(uploadedMap);
        SPUtils.getInstance("mhi").put("mhi_uploaded_resource_map", GsonUtils.toJson(uploadedResourceLocalIdentifierMap));
    }

    public void setUploadedResources(Map uploadedMap) {
        // Replaces the cached map outright with the caller's map, so later changes to that map
        // change the cache too.
        uploadedResourceLocalIdentifierMap = uploadedMap;
        SPUtils.getInstance("mhi").put("mhi_uploaded_resource_map", GsonUtils.toJson(uploadedResourceLocalIdentifierMap));
    }

    public void removeUploadedResources(Map uploadedMap) {
        if(uploadedResourceLocalIdentifierMap==null){
            getUploadedResources();
        }
        // Only the keys of uploadedMap are used; its values are ignored.
        Iterator<Object> iterator = uploadedMap.keySet().iterator();
        while (iterator.hasNext()){
            Object key = iterator.next();
            uploadedResourceLocalIdentifierMap.remove(key);
        }
        SPUtils.getInstance("mhi").put("mhi_uploaded_resource_map", GsonUtils.toJson(uploadedResourceLocalIdentifierMap));
    }
}

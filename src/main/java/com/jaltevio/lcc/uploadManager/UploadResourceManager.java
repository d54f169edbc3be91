/*
 * Uploads the media items of one publish task one at a time, then posts the finished post or
 * photo-book order to the server. startUploadWithDynamic copies the task's preview list into a
 * pending queue. upload() takes the head item, fills its Resource with size, time and a random
 * storage key, and hands it to Uploader. The UploadCallBack methods clear currentResource and call
 * upload() again, so the queue drains by recursion. When the queue is empty, publish() or
 * publishPrint() sends the request, and the publishing flag and lastUUID keep one task from being
 * posted twice. Static helpers read EXIF rotation and shooting time, rewrite images as JPEG and
 * copy EXIF tags between files.
 */
package com.jaltevio.lcc.uploadManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.home.PublishResponse;
import com.jaltevio.lcc.activity.order.OrderActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.AppManager;
import com.jaltevio.lcc.util.ConvertHelper;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupUploadOrderSucView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.czm.library.save.imp.LogWriter;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理一个动态里所有资源的上传
 */
public class UploadResourceManager implements UploadCallBack {

    /**
     * Eager singleton. Because the constructor is private and runs once, exactly one instance is
     * registered as the Uploader callback.
     */
    private static final UploadResourceManager instance = new UploadResourceManager();
    /**
     * Item currently handed to the uploader. While it is non-null, upload() returns at once, which
     * keeps uploads strictly one at a time.
     */
    private PreviewBean currentResource;
    /**
     * Pending queue, built as a new ArrayList from the task's list so that removing entries leaves
     * the task's own list intact. Index 0 is always the next item to handle.
     */
    private List<PreviewBean> resources;
    /**
     * Task being uploaded, or null when there is none. The publish methods set it to null before
     * their network request, so a new task can be accepted once publishing drops back to false.
     */
    private Publish currentDynamicTask;
    /**
     * Uuid of the last task handed to publish() or publishPrint(). upload() compares it with the
     * current task's uuid to avoid a second post of the same task.
     */
    private String lastUUID;
    /**
     * Set to true just before a post is built and reset by the request callbacks or by the
     * empty-list early return. While it is true, startUploadWithDynamic ignores callers.
     */
    private Boolean publishing = false;

    public static UploadResourceManager getInstance() {
        return instance;
    }

    private UploadResourceManager() {
        // Registering here means every Uploader result comes back to onSuccess, onFail or onPause
        // on this instance.
        Uploader.getInstance().setCallback(this);
    }

    /**
     * 开启上传
     */
    public Publish startUploadWithDynamic(Publish publish) {
        // Returns null rather than the task while a post is in flight, so the caller can tell the
        // call was ignored.
        if (publishing) {
            return null;
        }
        // A new task is adopted only when none is held. If one is held, the argument is ignored
        // and the held task resumes, for example after onPause. A type 0 event with zero percent
        // and zero speed resets progress listeners.
        if (currentDynamicTask == null) {
            //新的上传任务
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setPercent(0);
            messageEvent.setType(0);
            messageEvent.setNetSpeed(0);
            EventBus.getDefault().post(messageEvent);
            currentDynamicTask = publish;
            // The queue holds the same PreviewBean objects as the task, so the Resource objects
            // filled in later are the ones the publish methods read.
            resources = new ArrayList<>(currentDynamicTask.getPreviewBeanList());
        }
        // Called in both branches, so a second call with a task already held restarts the queue
        // where it stopped.
        upload();
        return currentDynamicTask;
    }


    public int getResourceSize() {
        // Counts the task's full list, not what is left in the queue. It needs a held task,
        // because it dereferences currentDynamicTask directly.
        return currentDynamicTask.getPreviewBeanList().size();
    }

    public Publish getCurrentDynamicTask() {
        return currentDynamicTask;
    }

    /**
     * Queue driver. It is called by startUploadWithDynamic and by every callback, and it either
     * starts one item, skips one and recurses, or posts the task once the queue is empty.
     */
    public void upload() {
        if (resources == null || currentDynamicTask == null) {
            //没有上传任务
            return;
        }
        if (currentResource != null) {
            //正在上传，不需要处理
            return;
        }
        if (resources.size() > 0) {
            //还有待上传的资源
            PreviewBean previewBean = resources.get(0);
            // A non-empty personId marks every item of the task with assignUpload "1" before it is
            // sent.
            if (!StringUtil.isEmpty(currentDynamicTask.getPersonId())) {
                previewBean.setAssignUpload("1");
            }
            // Type 0 is a raw picked item that still needs uploading. Any other type counts as
            // already uploaded and is only removed from the queue.
            if (previewBean.getType() == 0) {
                //为原始资源，未填入额外信息
                currentResource = previewBean;
                Item mItem = previewBean.getItem();
                Resource resource = new Resource();
                // A fresh Resource replaces any earlier one, so an item retried after onPause
                // starts again with new metadata and a new storage key.
                previewBean.setResource(resource);
                //1为video，0为image
                int isVideo = mItem.isImage() ? 0 : 1;
                resource.setType(isVideo);

                // As used below, index 0 is treated as the file path, 1 as height, 2 as width and
                // 3 as a millisecond timestamp.
                String[] strings =
                        ConvertHelper.getInfoFromUri(AppApplication.getmContext(), mItem.getContentUri(), isVideo);
                // A missing file is dropped and the next item is tried by recursion. Its Resource
                // keeps only its type, so the publish methods later see no resourceId for it.
                if (!fileIsExists(strings[0])) {
                    //文件不存在
                    LogWriter.writeLog("上传", "资源不存在，跳过");
                    resources.remove(previewBean);
                    currentResource = null;
                    upload();
                } else {
                    //赋予原始文件的宽、高、修改时间
                    if (ObjectUtils.isNotEmpty(strings[1]))
                        resource.setHeight(Integer.valueOf(strings[1]));
                    if (ObjectUtils.isNotEmpty(strings[2]))
                        resource.setWidth(Integer.valueOf(strings[2]));
                    // The media-store timestamp is formatted in GMT+8. A value of 0 millis becomes
                    // the epoch date at 08:00:00.
                    if (ObjectUtils.isNotEmpty(strings[3])) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        String date = TimeUtils.millis2String(Long.valueOf(strings[3]),
                                simpleDateFormat);
                        resource.setCreateTime(date);
                    }
                    // An EXIF DateTime, when present, overrides the time above. It changes the
                    // colon-separated date form to the dashed one without shifting the zone,
                    // because both formats use the default time zone. Any failure, including
                    // getShootime throwing, leaves the earlier time in place.
                    try {
                        String temp = UploadResourceManager.getShootime(strings[0]);
                        if (!StringUtil.isEmpty(temp)) {
                            Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(temp);
                            resource.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //生成随机文件名
                    String newName = UUID.randomUUID().toString().replaceAll("-", "");

                    //生成目标文件名
                    String saveName = "resource/" +
                            SpDataManager
                                    .getUser()
                                    .getUserId() +
                            "/" +
                            newName +
                            getFormatName(strings[0]);
                    // The key built above has the form resource/<userId>/<32 hex chars><ext>,
                    // where ext is the original path's suffix. The key is reused unchanged when
                    // handleOtherFormat later gives a JPEG path.
                    if (mItem.isVideo()) {
                        //封装视频资源
                        LogWriter.writeLog("上传", "资源为视频");
                        // The item duration is treated as milliseconds and truncated to whole
                        // seconds. For example, 12345 becomes 12.
                        int duration = (int) (mItem.duration / 1000);
                        resource.setDuration(duration);
                        // The trailing argument is 1 for video and 0 for image, matching
                        // resource.setType.
                        Uploader.getInstance().upload(saveName, strings[0], previewBean,
                                currentDynamicTask.getCircleId(),
                                1);
                    } else {
                        //封装图片资源
                        LogWriter.writeLog("上传", "资源为图片，开始处理旋转角度");
                        // Only webp or heic paths are rewritten. Every other image is uploaded
                        // from its original path.
                        String compressedPath = handleOtherFormat(strings[0]);
                        Uploader.getInstance().upload(saveName, compressedPath, previewBean,
                                currentDynamicTask.getCircleId(),
                                0);
                    }
                }
            } else {
                //已经是上传资源
                resources.remove(previewBean);
                // The already-uploaded item leaves the queue and recursion moves on. Deep
                // recursion happens only when many items in a row are skipped like this.
                currentResource = null;
                upload();
            }
        } else {
            //资源已经上传完成，发布动态
            if (lastUUID != null && currentDynamicTask.getUuid().equals(lastUUID)) {
                return;
            }
            LogWriter.writeLog("上传", "动态发布");
            // Set before the request is built so that startUploadWithDynamic refuses new work
            // until a callback clears it.
            publishing = true;
            // Type 1 tasks are photo-book orders with an album part. All others are plain posts.
            if (currentDynamicTask.getType() == 1) {
                publishPrint();
            } else {
                publish();
            }
        }
    }

    /**
     * Converts webp or heic files to JPEG at quality 100 in the app pictures folder, and returns
     * the original path whenever decoding, writing or EXIF copying fails. The suffix check is
     * case-sensitive, so a path ending in HEIC is returned unchanged.
     */
    private String handleOtherFormat(String resourcePath) {
        if (resourcePath.endsWith("webp") || resourcePath.endsWith("heic")) {
            Bitmap bitmap = BitmapFactory.decodeFile(new File(resourcePath).getAbsolutePath());
            if (bitmap == null) {
                return resourcePath;
            }
            try {
                String tempFileName = UUID.randomUUID().toString().replaceAll("-", "");
                String compressPicPath = PathUtils.getExternalAppPicturesPath() + File.separator + tempFileName + "xmhtransform.jpg";
                FileOutputStream newFile = new FileOutputStream(new File(compressPicPath));
                // The stream is flushed and closed only when compress reports success.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, newFile)) {
                    newFile.flush();
                    newFile.close();
                }
                try {
                    // Only the orientation tag is copied to the new file. The re-encoded JPEG
                    // carries no EXIF of its own, so without this a rotated photo would show
                    // sideways.
                    ExifInterface exifInterface = new ExifInterface(resourcePath);
                    ExifInterface exifInterface1 = new ExifInterface(compressPicPath);
                    exifInterface1.setAttribute(ExifInterface.TAG_ORIENTATION,
                            exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION));
                    exifInterface1.saveAttributes();
                    return compressPicPath;
                } catch (Exception e) {
                    return resourcePath;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resourcePath;
    }

    /**
     * 上传成功
     */
    @Override
    public void onSuccess(PreviewBean previewBean) {
        // The task manager is told about the finished item first. Then the item leaves the queue
        // and the next one starts.
        LogWriter.writeLog("上传", "上传成功");
        PublishTaskManager.getInstance().doneUploadPreviewBean(previewBean);
        resources.remove(previewBean);
        currentResource = null;
        upload();
    }

    /**
     * 上传失败
     */
    @Override
    public void onFail(PreviewBean previewBean) {
        // A failed item is dropped rather than retried. The post still goes out, and publish()
        // leaves out items whose Resource has no resourceId.
        LogWriter.writeLog("上传", "上传失败");
        resources.remove(previewBean);
        currentResource = null;
        //跳过该资源，继续上传下一个
        upload();
    }

    @Override
    public void onPause(PreviewBean previewBean) {
        // Only the in-flight marker is cleared. The item stays at the head of the queue, so the
        // next upload() call starts it again from scratch.
        currentResource = null;
    }

    //清空所有任务信息
    public void clearTask() {
        // resources, lastUUID and publishing are left as they are. The next startUploadWithDynamic
        // replaces the queue because the task is now null.
        currentDynamicTask = null;
        currentResource = null;
    }

    //发布或编辑动态
    private void publish() {
        // The uuid is kept in a local before currentDynamicTask is cleared, because the async
        // callbacks still need it for donePublish.
        String uuid = currentDynamicTask.getUuid();
        lastUUID = uuid;
        List<PreviewBean> mediaBeans = currentDynamicTask.getPreviewBeanList();
        // With no items, publishing is reset and no request is made. lastUUID is already set, so
        // later upload() calls for this task return early.
        if (ObjectUtils.isEmpty(mediaBeans)) {
            publishing = false;
            return;
        }
        JSONArray resourcesArray = new JSONArray();
        // Resources with an empty resourceId are left out, so raw items that never got an id are
        // not sent.
        for (int i = 0; i < mediaBeans.size(); i++) {
            Resource localResource = mediaBeans.get(i).getResource();
            //如果是原始资源，不加入。
            if (!StringUtil.isEmpty(localResource.getResourceId()))
                resourcesArray.add(localResource);
        }

        // Builds the post body: circle, post id (empty for a new post), description, resources,
        // subject, visibility, person and batch.
        JSONObject dyObject = new JSONObject();
        dyObject.put("circleId", currentDynamicTask.getCircleId());
        dyObject.put("dynamicId", currentDynamicTask.getDynamicId());
        // 描述
        dyObject.put("description", currentDynamicTask.getTitle());
        // 本地资源数组
        dyObject.put("resources", resourcesArray);
        // 科目id
        dyObject.put("subjectId", currentDynamicTask.getSubjectId());
        // 动态可见性
        dyObject.put("visibleRange", currentDynamicTask.getVisibleRange());
        dyObject.put("personId", currentDynamicTask.getPersonId());
        dyObject.put("batchId", currentDynamicTask.getBatchId());

        // Outer body wraps the post under "dynamic" and adds the device id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamic", dyObject);
        jsonObject.put("deviceId", SpDataManager.getDeviceid());
        LogWriter.writeLog("上传", "动态发布" + jsonObject.toJSONString());
        // No dynamicId means a new post. Otherwise a batch task goes to modifyBatch and any other
        // task to modifyDynamic. Each branch clears the task before subscribing.
        if (ObjectUtils.isEmpty(currentDynamicTask.getDynamicId())) {
            currentDynamicTask = null;
            RetrofitManager.getApiService().publishDynamic(jsonObject)
                    .compose(new CommonTransformer<String>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String s) {
                            LogWriter.writeLog("上传", "动态发布成功");
                            ApiResponse response = GsonUtils.parserJsonToObject(s, ApiResponse.class);
                            MessageEvent mEvent = new MessageEvent();
                            // A type 1 event signals success to listeners, and publishing is
                            // released only here in the callback.
                            mEvent.setType(1);
                            EventBus.getDefault().post(mEvent);
                            PublishTaskManager.getInstance().donePublish(uuid);
                            publishing = false;
                        }

                        @Override
                        public void error(ApiException e) {
                            LogWriter.writeLog("上传", "动态发布失败" + e.getMessage());
                            // donePublish runs on failure too, so a failed post is not retried
                            // from this class. The type 1001 event and the toast report the
                            // failure.
                            PublishTaskManager.getInstance().donePublish(uuid);
                            publishing = false;
                            MessageEvent mEvent = new MessageEvent();
                            mEvent.setType(1001);
                            EventBus.getDefault().post(mEvent);
                            ToastUtil.showToastCenter("发布失败，请重试");
                        }
                    }));
        } else if (currentDynamicTask.isBatch()) {
            currentDynamicTask = null;
            RetrofitManager.getApiService().modifyBatch(jsonObject)
                    .compose(new CommonTransformer<String>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String s) {
                            // Success path for a batch edit, with the same event, donePublish and
                            // flag reset as the new-post branch.
                            LogWriter.writeLog("上传", "动态编辑成功");
                            PublishResponse response = GsonUtils.parserJsonToObject(s, PublishResponse.class);
                            MessageEvent mEvent = new MessageEvent();
                            mEvent.setType(1);
                            EventBus.getDefault().post(mEvent);
                            PublishTaskManager.getInstance().donePublish(uuid);
                            publishing = false;
                        }

                        @Override
                        public void error(ApiException e) {
                            LogWriter.writeLog("上传", "动态编辑失败" + e.getMessage());
                            // Failure on a batch edit is handled like a new-post failure, with
                            // donePublish, the type 1001 event and the toast.
                            PublishTaskManager.getInstance().donePublish(uuid);
                            publishing = false;
                            MessageEvent mEvent = new MessageEvent();
                            mEvent.setType(1001);
                            EventBus.getDefault().post(mEvent);
                            ToastUtil.showToastCenter("发布失败，请重试");
                        }
                    }));
        } else {
            currentDynamicTask = null;
            RetrofitManager.getApiService().modifyDynamic(jsonObject)
                    .compose(new CommonTransformer<String>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String s) {
                            // Success path for editing a single existing post.
                            LogWriter.writeLog("上传", "动态发布成功");
                            PublishResponse response = GsonUtils.parserJsonToObject(s, PublishResponse.class);
                            MessageEvent mEvent = new MessageEvent();
                            mEvent.setType(1);
                            EventBus.getDefault().post(mEvent);
                            PublishTaskManager.getInstance().donePublish(uuid);
                            publishing = false;
                        }

                        @Override
                        public void error(ApiException e) {
                            LogWriter.writeLog("上传", "动态发布失败" + e.getMessage());
                            // Failure of a single-post edit marks the task done and reports
                            // through the type 1001 event.
                            PublishTaskManager.getInstance().donePublish(uuid);
                            publishing = false;
                            MessageEvent mEvent = new MessageEvent();
                            mEvent.setType(1001);
                            EventBus.getDefault().post(mEvent);
                            ToastUtil.showToastCenter("发布失败，请重试");
                        }
                    }));
        }
    }

    //发布照片书订单
    public void publishPrint() {
        // Photo-book variant. Like publish(), it records the uuid first and always calls
        // publishDynamic, with an added album section.
        final String uuid = currentDynamicTask.getUuid();
        lastUUID = uuid;
        List<PreviewBean> mediaBeans = currentDynamicTask.getPreviewBeanList();
        // An empty list releases the flag without a request, and the recorded uuid stops repeat
        // posts.
        if (ObjectUtils.isEmpty(mediaBeans)) {
            publishing = false;
            return;
        }

        JSONArray resourcesArray = new JSONArray();
        JSONArray items = new JSONArray();
        for (int i = 0; i < mediaBeans.size(); i++) {
            Resource localResource = mediaBeans.get(i).getResource();
            //没有大小的资源加入动态，其余加入相册
            if (ObjectUtils.isEmpty(localResource.getSize())){
                resourcesArray.add(localResource);
            }else  {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resourceId",localResource.getResourceId());
                jsonObject.put("source",localResource.getSource());
                jsonObject.put("format",localResource.getFormat());
                jsonObject.put("type",localResource.getType());
                items.add(jsonObject);
            }
        }

        JSONObject dyObject = new JSONObject();
        //动态
        dyObject.put("circleId", currentDynamicTask.getCircleId());
        // 本地资源数组
        dyObject.put("resources", resourcesArray);
        // 科目id
        dyObject.put("subjectId", currentDynamicTask.getSubjectId());
        // 动态可见性
        dyObject.put("visibleRange", currentDynamicTask.getVisibleRange());
        dyObject.put("batchId", currentDynamicTask.getBatchId());

        //相册
        JSONObject albumObject = new JSONObject();
        // The album part carries the task's albumId and the album items.
        albumObject.put("albumId",currentDynamicTask.getAlbumId());
        albumObject.put("resources",items);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamic", dyObject);
        jsonObject.put("album",albumObject);
        jsonObject.put("deviceId", SpDataManager.getDeviceid());
        LogWriter.writeLog("上传", "动态发布" + jsonObject.toJSONString());
        // Cleared before the request so a new task can be taken once publishing is reset.
        currentDynamicTask = null;
        RetrofitManager.getApiService().publishDynamic(jsonObject)
                .compose(new CommonTransformer<String>())
                .subscribe(new BaseObserver(new OnBaseCallback() {

                    @Override
                    public void success(String result) {
                        LogWriter.writeLog("上传", "动态发布成功");
                        PublishResponse response = GsonUtils.parserJsonToObject(result,
                                PublishResponse.class);
                        // The reaction depends on the foreground activity. On a class whose name
                        // contains OrderUploadActivity, a type 51 event carries the response tips.
                        // Anywhere else, a popup shows the tips and its click opens OrderActivity.
                        Activity currentActivity = AppManager.getAppManager().currentActivity();
                        if (currentActivity.getLocalClassName().contains("OrderUploadActivity")) {
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setType(51);
                            if (response != null && response != null)
                                messageEvent.setTips(response.getTips());
                            EventBus.getDefault().post(messageEvent);
                        } else {
                            PopupUploadOrderSucView view = new PopupUploadOrderSucView(currentActivity);
                            if (response != null && response != null) {
                                view.setData(response.getTips());
                            }
                            view.setOnClick(() -> ActivityUtils.startActivity(OrderActivity.class));
                            new XPopup.Builder(currentActivity)
                                    .hasShadowBg(true)//是否有半透明灰色背景
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(true)
                                    .asCustom(view)
                                    .show();
                        }
                        // The generic type 1 success event is posted in both cases, after the
                        // order-specific feedback.
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setType(1);
                        EventBus.getDefault().post(messageEvent);
                        PublishTaskManager.getInstance().donePublish(uuid);
                        publishing = false;
                    }

                    @Override
                    public void error(ApiException e) {
                        // On failure the flag is released and the task is still marked done, so it
                        // is not retried here.
                        publishing = false;
                        LogWriter.writeLog("上传", "动态发布失败" + e.getMessage());
                        PublishTaskManager.getInstance().donePublish(uuid);
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setType(1001);
                        EventBus.getDefault().post(messageEvent);
                        ToastUtil.showToastCenter("上传失败，请重试");
                    }
                }));

    }

    /**
     * Returns false for a missing file and for any exception. For example, a null path makes the
     * File constructor throw, and the method then returns false.
     */
    public boolean fileIsExists(String strFile) {
        try {

            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;

    }

    /**
     * Builds a storage key the same way upload() does: resource/<userId>/<random hex><original
     * suffix>. Each call gives a new random part.
     */
    public static String getName(Item mItem) {
        //生成随机文件名
        String newName = UUID.randomUUID().toString().replaceAll("-", "");
        //1为video，0为image
        int isVideo = mItem.isImage() ? 0 : 1;
        String[] strings = ConvertHelper
                .getInfoFromUri(AppApplication.getmContext(), mItem.getContentUri(), isVideo);
        //生成目标文件名
        String saveName = "resource/" +
                SpDataManager
                        .getUser()
                        .getUserId() +
                "/" +
                newName +
                getFormatName(strings[0]);
        return saveName;
    }

    /**
     * Builds a raw type 0 PreviewBean with filled metadata. The media lookup and Resource type are
     * always those of an image, whatever the item is. It returns null when the file at index 0
     * does not exist.
     */
    public static PreviewBean transformPreviewData(Item item) {
        PreviewBean previewBean = new PreviewBean();
        previewBean.setItem(item);
        previewBean.setType(0);
        Resource resource = new Resource();
        previewBean.setResource(resource);
        //1为video，0为image
        int isVideo = 0;
        resource.setType(isVideo);
        String[] strings =
                ConvertHelper
                        .getInfoFromUri(AppApplication.getmContext(), item.getContentUri(), isVideo);
        File file = new File(strings[0]);
        if (!file.exists()) {
            return null;
        }
        if (ObjectUtils.isNotEmpty(strings[1]))
            resource.setHeight(Integer.valueOf(strings[1]));
        if (ObjectUtils.isNotEmpty(strings[2]))
            resource.setWidth(Integer.valueOf(strings[2]));
        if (ObjectUtils.isNotEmpty(strings[3])) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            String date = TimeUtils.millis2String(Long.valueOf(strings[3]),
                    simpleDateFormat);
            resource.setCreateTime(date);
        }
        // As in upload(), an EXIF shooting time replaces the media-store time when it can be read
        // and parsed.
        try {
            String temp = UploadResourceManager.getShootime(strings[0]);
            if (!StringUtil.isEmpty(temp)) {
                Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(temp);
                resource.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return previewBean;
    }

    public static String getFormatName(String data) {
        // Returns the last dot-separated part with a leading dot, or an empty string when there is
        // no dot. For example, x.tar.gz gives .gz, noext gives an empty string, and a.b/c gives
        // .b/c.
        String[] details = data.trim().split("\\.");
        String s = "";
        if (details.length >= 2) {
            s = s + "." + details[details.length - 1];
        }
        return s;
    }


    public String compress(String srcPath) {
        // A failed decode leaves bitmap null. The getWidth probe then throws, and the method shows
        // a toast and returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(srcPath).getAbsolutePath());
        try {
            bitmap.getWidth();
        } catch (Exception e) {
            ToastUtil.showToastCenter("此图片已损坏");
            return null;
        }
        int dw = bitmap.getWidth();
        int dh = bitmap.getHeight();
        Boolean flag = false;
        // Only images whose shorter side is over 3000 are scaled, and that shorter side becomes
        // 3000. For example, 4000x6000 becomes 3000x4500. Square images never match either branch
        // and are returned unchanged.
        if ((bitmap.getWidth() < bitmap.getHeight()) && (bitmap.getWidth() > 3000)) {
            flag = true;
            dh = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * 3000);
            dw = 3000;
        } else if ((bitmap.getHeight() < bitmap.getWidth()) && (bitmap.getHeight() > 3000)) {
            flag = true;
            dw = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * 3000);
            dh = 3000;
        }
        if (flag) {
            LogWriter.writeLog("上传","将图片长边定位3000，开始缩放");
            Bitmap ima = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ima);
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, dw, dh), null);
            // The scaled copy is turned upright by the EXIF angle. saveExif skips orientation
            // tags, so the new file is not rotated a second time by viewers.
            int angle = getPicRotate(srcPath);
            if (angle != 0) {
                Matrix matrix = new Matrix();
                int w = ima.getWidth();
                int h = ima.getHeight();
                matrix.setRotate(angle);
                ima = Bitmap.createBitmap(ima, 0, 0, w, h, matrix, true);
            }
            LogWriter.writeLog("上传", "将图片原有的exif写入图片");
            try {
                String tempFileName = UUID.randomUUID().toString().replaceAll("-", "");
                String compressPicPath = PathUtils.getExternalAppPicturesPath() + File.separator + tempFileName + "xmhcompress.jpg";
                FileOutputStream newFile = new FileOutputStream(new File(compressPicPath));
                // Written at JPEG quality 98 under a random name in the app pictures folder. If
                // copying the EXIF fails, the source path is returned instead.
                if (ima.compress(Bitmap.CompressFormat.JPEG, 98, newFile)) {
                    newFile.flush();
                    newFile.close();
                }
                try {
                    saveExif(srcPath, compressPicPath);
                    return compressPicPath;
                } catch (Exception e) {
                    return srcPath;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Reached when no scaling was needed or when writing the file failed.
        return srcPath;
    }

    /**
     * Re-encodes a photo upright. A null decode gives a toast and null. A nonzero EXIF angle, or a
     * path containing heic or heif, triggers rotation (zero degrees in the heic case) and a JPEG
     * at quality 95. Otherwise the source path comes back.
     */
    public static String reviewPicRotate(String srcPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(new File(srcPath).getAbsolutePath());
        try {
            bitmap.getWidth();
        } catch (Exception e) {

            ToastUtil.showToastCenter("此图片已损坏");
            return null;
        }
        Log.e("bitmapsize", bitmap.getByteCount() + "");
        // 先获取原图片旋转的角度
        int angle = getPicRotate(srcPath);
        if (angle != 0 || srcPath.contains("heic") || srcPath.contains("heif")) {
            LogWriter.writeLog("上传", "图片有角度，开始旋转");
            Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(angle); // 旋转angle度
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                    height, m, true);
            Log.e("bitmapsize", bitmap.getByteCount() + "");
            try {
                String tempFileName = UUID.randomUUID().toString().replaceAll("-", "");
                String compressPicPath = PathUtils.getExternalAppPicturesPath() + File.separator + tempFileName + "xmhcompress.jpg";
                File file = new File(compressPicPath);
                FileOutputStream newFile = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, newFile)) {
                    newFile.flush();
                    newFile.close();
                }
                file.length();

                try {
                    // Copies the source EXIF except orientation, so the pixels already rotated are
                    // not rotated again. If copying throws, the source path is returned instead of
                    // the new file.
                    saveExif(srcPath, compressPicPath);
                    return compressPicPath;
                } catch (Exception e) {
                    return srcPath;
                }


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            LogWriter.writeLog("上传", "图片没有角度，不需要旋转");
        }
        return srcPath;
    }

    /**
     * 获取照片角度
     */

    public static int getPicRotate(String path) {
        // Maps only the ROTATE_90, ROTATE_180 and ROTATE_270 orientations to degrees. A missing
        // tag, a flip value or an unreadable file gives 0.
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif == null)
            return digree;
        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (ori) {
            //竖屏
            case ExifInterface.ORIENTATION_ROTATE_90:
                digree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                digree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                digree = 270;
                break;
        }
        return digree;
    }

    /**
     * 保存图片原有的exif信息至新的文件
     *
     * @param oldPath 原文件路径
     * @param newPath 新文件路径
     */
    public static void saveExif(String oldPath, String newPath) throws Exception {
        // Copies every public TAG* constant's value from the old file to the new one through
        // reflection, leaving out any tag name containing Orientation. Any exception reaches the
        // caller, which then falls back to the source path.
        ExifInterface oldExif = new ExifInterface(oldPath);
        ExifInterface newExif = new ExifInterface(newPath);
        Field[] fields = ExifInterface.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            String fieldName = fields[i].getName();
            if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("TAG")) {
                // The constants are static, so the argument to get is not used for the lookup.
                // toString turns the constant into the tag name passed to getAttribute.
                String fieldValue = fields[i].get(ExifInterface.class).toString();
                if (fieldValue.contains("Orientation")) continue;
                String attribute = oldExif.getAttribute(fieldValue);
                // Tags absent from the source are skipped, so existing values in the new file are
                // not overwritten with null.
                if (attribute != null) {
                    newExif.setAttribute(fieldValue, attribute);
                }
            }
        }
        newExif.saveAttributes();
    }

    /**
     * Returns the EXIF DateTime string, which callers parse with the yyyy:MM:dd HH:mm:ss pattern.
     * If the file cannot be opened, exifInterface stays null and the return line throws, which
     * both callers catch.
     */
    public static String getShootime(String uri) throws Exception {
        ExifInterface exifInterface = null;

        try {
            exifInterface = new ExifInterface(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

    }
}

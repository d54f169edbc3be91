/*
 * Uploads one local file at a time to OSS and asks OSS to post a callback with the resource's
 * details. The constructor loads the cached user and Auth from SpDataManager and fetches any
 * missing one from the API. initClient builds the client only when both are present and stamps
 * signDate. upload checks that a client exists, refreshes the user and rebuilds the client after
 * an hour. It then sends the request, posts progress as EventBus MessageEvents derived from
 * UploadResourceManager's counts, and reports the outcome through an UploadCallBack. stopTask
 * cancels the latest task.
 */
package com.jaltevio.lcc.uploadManager;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.activity.vcode.UserResponse;
import com.jaltevio.lcc.entity.Auth;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.OssCallback;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.czm.library.save.imp.LogWriter;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class Uploader {
    /**
     * Goes into the callback body; stays empty until a user is known.
     */
    private String userID = "";
    /**
     * Last overall percent computed in progress; reused by the failure event.
     */
    private float percent;
    private User user;
    private static final Uploader instance = new Uploader();
    private OSS oss;
    /**
     * Default callback. Progress is only reported while the callback passed to upload is this same
     * object.
     */
    private UploadCallBack callback;
    private PutObjectRequest put;

    /**
     * Only the most recently started upload is kept, so stopTask can cancel just that one.
     */
    private OSSAsyncTask task;
    /**
     * Running sum of item sizes from successful uploads.
     */
    private long totalSize=0;
    /**
     * 上次请求oss的时刻
     */
    private Date signDate;

    private Date beginDate;
    private long startTime;
    private long endTime;

    /**
     * Speed baseline: time and byte count at the last posted progress event, reset at the start of
     * each upload.
     */
    private Date lastDate;
    private long lastSize;

    /**
     * Holds the signing keys, endpoint, bucket and server-callback settings.
     */
    private Auth auth;
    private Uploader() {
        user = SpDataManager.getUser();
        if(ObjectUtils.isNotEmpty(user)){
            userID = user.getUserId();
        }else{
            JSONObject config = new JSONObject();
            // No cached user: it is fetched asynchronously, stored and then initClient is tried.
            // initClient still returns early if no Auth is held yet.
            RetrofitManager.getApiService().getUser(config).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                @Override
                public void success(String response) {
                    UserResponse userResponse = GsonUtils.parserJsonToObject(response, UserResponse.class);
                    Log.e("userId",userResponse.getUser().getUserId());
                    SpDataManager.setUser(userResponse.getUser());
                    userID = userResponse.getUser().getUserId();
                    user = userResponse.getUser();
                    initClient();
                }

                @Override
                public void error(ApiException e) {

                }
            }));
        }
        auth = SpDataManager.getAuth();
        if(ObjectUtils.isEmpty(auth)){
            // Auth is requested here only if a user was already cached; otherwise no Auth request
            // is made during construction.
            if(ObjectUtils.isNotEmpty(user)){
                JSONObject config = new JSONObject();
                RetrofitManager.getApiService().authUpload(config).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        Auth auth = GsonUtils.parserJsonToObject(response, Auth.class);
                        SpDataManager.setAuth(auth);
                        Uploader.this.auth = auth;
                        initClient();
                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));
            }
        }else{
            initClient();
        }
    }

    /**
     * Without both Auth and user, oss and signDate stay unset. upload treats a null signDate as
     * "no client".
     */
    private void initClient(){
        LogWriter.writeLog("上传","auth=" + auth);
        if(ObjectUtils.isEmpty(auth) || ObjectUtils.isEmpty(user)){
            return;
        }
        // Each request's string-to-sign is signed locally with the stored access key and secret.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(auth.getAk(), auth.getSk(), content);
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(5 * 1000); // 连接超时
        conf.setSocketTimeout(10*60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(Utils.getApp(), auth.getEndpoint(), credentialProvider, conf);
        LogWriter.writeLog("上传","oss=" + oss.toString());
        // Start of the one-hour window checked in upload.
        signDate = new Date();
    }


    public static Uploader getInstance() {
        return instance;
    }

    /**
     * Swaps the signer on the existing client and restarts the hour window; it needs oss to have
     * been built already.
     */
    public void updateCredentialProvider() {
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(auth.getAk(), auth.getSk(), content);
            }
        };
        oss.updateCredentialProvider(credentialProvider);
        signDate = new Date();
    }

    public void setCallback(UploadCallBack callback) {
        this.callback = callback;
    }


    public void upload(String resourceKey, String localFile, PreviewBean pBean, String circleId, int type) {
        // Uses the default callback, so progress events are posted for this upload.
        upload(resourceKey, localFile, pBean, circleId, type, callback);
    }


    public void upload(final String resourceKey, final String localFile, final PreviewBean pBean, final String circleId, final int type, final UploadCallBack mCallback) {
        LogWriter.writeLog("上传资源", "auth=" + auth);

        // No Auth or no client yet. The item is paused, Auth is requested (and the client built on
        // success), and the method returns. The caller must call upload again for this item.
        if(ObjectUtils.isEmpty(auth) || ObjectUtils.isEmpty(signDate)){
            mCallback.onPause(pBean);
            //调用认证接口
            JSONObject config = new JSONObject();
            RetrofitManager.getApiService().authUpload(config).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                @Override
                public void success(String response) {
                    Auth auth = GsonUtils.parserJsonToObject(response, Auth.class);
                    SpDataManager.setAuth(auth);
                    Uploader.this.auth = auth;
                    initClient();
                }

                @Override
                public void error(ApiException e) {
                }
            }));
            return;
        }

        // The user is re-read from storage on each call. If it is still missing, the item is
        // paused and a fetch starts, but the upload below goes on and only later calls get the
        // fetched id.
        user = SpDataManager.getUser();
        if (ObjectUtils.isNotEmpty(user)) {
            userID = user.getUserId();
        }
        if (ObjectUtils.isEmpty(user)) {
            mCallback.onPause(pBean);
            JSONObject config = new JSONObject();
            RetrofitManager.getApiService().getUser(config).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
                @Override
                public void success(String response) {
                    UserResponse userResponse = GsonUtils.parserJsonToObject(response, UserResponse.class);
                    Log.e("userId", userResponse.getUser().getUserId());
                    SpDataManager.setUser(userResponse.getUser());
                    userID = userResponse.getUser().getUserId();
                }

                @Override
                public void error(ApiException e) {
                }
            }));
        }

        //判断时间是否超过一小时，超过一小时需要重新认证
        if(ObjectUtils.isNotEmpty(signDate)) {
            // Age of the client in seconds. For example, a client built 3700 s ago gives 3700 >
            // 3600, so the item is paused and a new client is built. That resets signDate, and
            // this upload then uses the new client.
            float diff = (new Date().getTime() - signDate.getTime()) / 1000F;
            if (diff > 60 * 60) {
                LogWriter.writeLog("上传", "阿里认证超过一小时");
                mCallback.onPause(pBean);
                initClient();
            }
        }


        LogWriter.writeLog("上传", "资源处理完毕，开始上传");

        beginDate = null;
        // Bucket comes from Auth, the object key is resourceKey and the body is read from
        // localFile.
        put = new PutObjectRequest(auth.getBucket(), resourceKey, localFile);
        LogWriter.writeLog("上传",(put!=null) ? put.getBucketName()+"--" + put.getObjectKey()+"--"+put.getUploadFilePath() : "put为null");

        // 传入对应的上传回调参数
        HashMap<String, String> callbackParam = new HashMap<>();
        callbackParam.put("callbackUrl", auth.getCallbackUrl());
        callbackParam.put("callbackHost", auth.getCallbackHost());
        callbackParam.put("callbackBodyType", auth.getCallbackBodyType());
        String callbackString = "";
        // The ${...} parts are left for OSS to fill when it calls back. Type 0 gets width and
        // height from image-info placeholders and a duration of 0. Other types use width, height
        // and duration from the Resource. Both use createTime as shootingTime and send "0" when
        // assignUpload is empty.
        if (type == 0) {
            callbackString = "{\"resource\":{\"circleId\":\"" + circleId + "\",\"userId\":\"" + userID +
                    "\",\"uri\":${object},\"mimeType\":${mimeType},\"width\":" + 0 +
                    "${imageInfo.width},\"type\":" + type +
                    ",\"size\":${size},\"bucket\":${bucket},\"format\":${imageInfo.format},\"height\":" + 0 +
                    "${imageInfo.height},\"attributes\":\"\",\"duration\":" + 0 +
                    ",\"md5\":${etag},\"name\":\"" + resourceKey + "\",\"shootingTime\":\"" + pBean.getResource().getCreateTime() + "\",\"assignUpload\":\"" + (StringUtil.isEmpty(pBean.getAssignUpload()) ? "0" : pBean.getAssignUpload()) + "\"}}";
        } else {
            callbackString = "{\"resource\":{\"circleId\":\"" + circleId + "\",\"userId\":\"" + userID +
                    "\",\"uri\":${object},\"mimeType\":${mimeType},\"width\":" + pBean.getResource().getWidth() +
                    ",\"type\":" + type +
                    ",\"size\":${size},\"bucket\":${bucket},\"format\":${imageInfo.format},\"height\":" + pBean.getResource().getHeight() +
                    ",\"attributes\":\"\",\"duration\":" + pBean.getResource().getDuration() +
                    ",\"md5\":${etag},\"name\":\"" + resourceKey + "\",\"shootingTime\":\"" + pBean.getResource().getCreateTime() + "\",\"assignUpload\":\"" + (StringUtil.isEmpty(pBean.getAssignUpload()) ? "0" : pBean.getAssignUpload()) + "\"}}";
        }
        callbackParam.put("callbackBody", callbackString);
        LogWriter.writeLog("上传", "uploadOne: " + com.blankj.utilcode.util.GsonUtils.toJson(callbackParam));
        put.setCallbackParam(callbackParam);



        // Resets the speed baseline so the first speed of this upload is measured from now.
        lastSize = 0;
        lastDate = new Date();

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Skips progress for uploads whose callback is not the current default one.
                if (callback != mCallback) {
                    return;
                }
                Log.d("**-**", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // The file's share of the whole task. With 4 resources, 1 already uploaded and 50
                // of 100 bytes sent: filePercent = 50/100*100/4 = 12.5, and percent = 1*100/4 +
                // 12.5 = 37.5.
                float filePercent = (float) currentSize / totalSize * 100 / UploadResourceManager.getInstance().getResourceSize();
                MessageEvent messageEvent = new MessageEvent();

                 percent = UploadResourceManager.getInstance().getCurrentDynamicTask().getUploadedNum()
                        * 100f / UploadResourceManager.getInstance().getResourceSize() + filePercent;
                messageEvent.setPercent(percent);

                messageEvent.setType(0);
                Date curDate = new Date();
                // Speed is in MB per second since the last posted event. For example, 2 MiB over
                // 500 ms gives 2/0.5 = 4.
                float time = curDate.getTime() - lastDate.getTime();
                float lastSize = currentSize - Uploader.this.lastSize;
                float netspeed = lastSize / 1024 / 1024 / (time / 1000);
                Log.d("netspped==", netspeed + "-size:" + totalSize);
                messageEvent.setNetSpeed(netspeed);
                // An event is posted only for a positive speed more than 100 ms after the last
                // one. The baseline moves only then, so the speed is averaged over that whole gap.
                if (netspeed > 0 && (curDate.getTime() - lastDate.getTime()) > 100) {
                    lastDate = curDate;
                    EventBus.getDefault().post(messageEvent);
                    Uploader.this.lastSize = currentSize;
                }
            }
        });
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, final PutObjectResult result) {

                LogWriter.writeLog("上传", "上传成功回调:" + result.getServerCallbackReturnBody());
                totalSize = totalSize + pBean.getItem().size;
                OssCallback ossCallback = com.blankj.utilcode.util.GsonUtils.fromJson(result.getServerCallbackReturnBody(), OssCallback.class);
                // The server's callback reply is parsed as OssCallback. A missing or empty
                // resourceId counts as a failure even though the object was stored.
                if (ossCallback.getResourceId() == null || ossCallback.getResourceId().isEmpty()) {
                    mCallback.onFail(pBean);
                } else {
                    // On success the resource gets the local path and server id, and the bean gets
                    // type 1 before onSuccess is called.
                    Resource resource = pBean.getResource();
                    resource.setLocalIdentifier(pBean.getItem().path);
                    resource.setResourceId(ossCallback.getResourceId());
                    pBean.setType(1);
                    LogWriter.writeLog("上传", "上传完毕，开始下一条");

                    mCallback.onSuccess(pBean);

                    //删除
                    if (localFile.contains("xmhcompress")) {
                        File file = new File(localFile);
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogWriter.writeLog("上传", "上传失败回调:" + (ObjectUtils.isEmpty(clientExcepion) ? "null" : clientExcepion.getMessage()) + (ObjectUtils.isEmpty(serviceException) ? "null" : serviceException.getErrorCode() + serviceException.getMessage()));
                // 请求异常
                if (clientExcepion != null && !clientExcepion.isCanceledException()) {
                    // 本地异常如网络异常等
                    mCallback.onPause(pBean);

                } else {
                    mCallback.onFail(pBean);
                }
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setPercent(percent);
                messageEvent.setType(0);
                messageEvent.setNetSpeed(0);
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    /**
     * Cancels only the latest task; calling it with no task started does nothing.
     */
    public void stopTask() {
        if (task != null) {
            task.cancel();
        }
    }

}

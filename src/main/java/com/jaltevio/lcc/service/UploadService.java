/*
 * Uploads the media items of a publish request one at a time from a background IntentService, and
 * reports progress, completion and failure through EventBus. onHandleIntent resets the per-run
 * state, builds an OSS client that signs requests locally with the stored credentials, and calls
 * uploadOne, which walks itemList by upLoadIndex. Large images may be downscaled and rotated
 * images are rewritten to a temporary JPEG, while videos with a duration are transcoded with
 * FFmpeg first. Each file then goes to beginUpload, whose success callback advances the index and
 * calls uploadOne again. Upload and compression callbacks share the instance fields, so the chain
 * relies on only one item being in flight at a time.
 */
package com.jaltevio.lcc.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.entity.Auth;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.OssCallback;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.util.ConvertHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class UploadService extends IntentService {
    /**
     * oss and auth are set for each intent and are read by beginUpload and by the signing
     * provider.
     */
    private OSS oss;
    private Auth auth;
    private String userID = "";
    /**
     * Running sum of item sizes uploaded so far. It grows on each success and, together with the
     * current request's bytes, gives the average speed.
     */
    private long totalSize = 0;
    /**
     * Metadata for the current item. uploadOne resets it for each media item, and beginUpload
     * writes it into the callback body.
     */
    private String shootingTime = "";
    private int height;
    private int width;
    private String attributes;
    private int duration;
    private List<PreviewBean> itemList;
    /**
     * The video item and its object key are kept here while FFmpeg runs, so the subscriber can
     * start the upload with only the path.
     */
    private PreviewBean compressingPublishBean;
    /**
     * Set by an upload failure. It makes the final event and publish state 2 rather than 1.
     */
    private boolean hasFailure;
    private User user;
    /**
     * Index in itemList of the item being processed. Reaching itemList.size() ends the run.
     */
    private int upLoadIndex = 0;
    private long startTime;
    private long endTime;
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;
    private String compressingName;
    /**
     * beginDate marks the first progress callback of the run. lastDate is when the last throttled
     * progress event was posted.
     */
    private Date beginDate;
    private Date lastDate;
    private Publish publish;

    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The same service instance can handle several queued intents, so state from a previous
        // run is cleared here.
        beginDate = null;
        lastDate = null;
        upLoadIndex = 0;
        hasFailure = false;
        publish = intent.getParcelableExtra("intent_publish");
        itemList = publish.getPreviewBeanList();
        // Nothing to upload, so the method returns before reading credentials or posting any
        // event.
        if (itemList == null || itemList.size() == 0 ){
            return;
        }
        auth = SpDataManager.getAuth();
        user = SpDataManager.getUser();
        // Without stored credentials or a user, requests cannot be signed and object keys cannot
        // be built, so the run stops silently.
        if (ObjectUtils.isEmpty(auth) || ObjectUtils.isEmpty(user)){
            return;
        }
        // The OSS client calls this provider for each request, and auth is read at signing time,
        // so it must stay set for the whole run.
        OSSCustomSignerCredentialProvider provider = new OSSCustomSignerCredentialProvider() {

            @Override
            public String signContent(String content) {
                // 用 auth 中的 AK/SK 在本地签名
                return OSSUtils.sign(auth.getAk(), auth.getSk(), content);
            }
        };

        oss = new OSSClient(getApplicationContext(), auth.getEndpoint(), provider);
        userID = user.getUserId();

        // Type 0 with percent 0 announces the start of the run before the first item is handled.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setPercent(0);
        messageEvent.setType(0);
        EventBus.getDefault().post(messageEvent);

        // Only the first item starts from here. Later items start from the upload and FFmpeg
        // callbacks, and asyncPutObject returns before its upload completes.
        uploadOne();
    }

    /**
     * Reports whether a path names an existing file or directory. Any exception, such as one from
     * a null path, yields false.
     */
    public boolean fileIsExists(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Handles the item at upLoadIndex or, once every item has been passed, posts the final result.
     * It calls itself directly for skipped and already-uploaded items, so a run of such items
     * recurses once per item.
     */
    private void uploadOne() {
        // Stops the whole chain when HomeActivity is not in the activity stack, so no further item
        // is started.
        boolean activityExistsInStack = ActivityUtils.isActivityExistsInStack(HomeActivity.class);
        Log.d("**-**", "onCreate: " + String.valueOf(activityExistsInStack));
        if (!activityExistsInStack){
            onDestroy();
            stopSelf();
            return;
        }

        // All items are handled. It posts type 2 with publish state 2 if any upload failed,
        // otherwise 1, and carries the item list whose uploaded entries now hold their resources.
        if (this.upLoadIndex == itemList.size()) {
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setType(hasFailure ? 2 : 1);
            publish.setPreviewBeanList(itemList);
            publish.setState(hasFailure ? 2 : 1);
            messageEvent.setPublish(publish);
            EventBus.getDefault().post(messageEvent);
            return;
        }

        PreviewBean previewBean = itemList.get(this.upLoadIndex);
        // Type 0 marks an item not yet uploaded. onSuccess switches it to 1, so items uploaded in
        // an earlier run only advance the index.
        if (previewBean.getType() == 0) {
            Item item = previewBean.getItem();
            height = 0; width = 0; duration = 0; shootingTime = "";
            // The helper returns an array read here as path, height, width and capture time in
            // milliseconds. The last argument is 0 for images and 1 otherwise.
            String[] infoFromUri = ConvertHelper.getInfoFromUri(this, item.getContentUri(), item.isImage() ? 0 : 1);
            // No progress event is posted for a skipped item; the next successful step reports the
            // jump.
            if (!fileIsExists(infoFromUri[0])) {
                // 文件不存在，跳过该项
                this.upLoadIndex++;
                uploadOne();
                return;
            }
            if (ObjectUtils.isNotEmpty(infoFromUri[1])) {
                height = Integer.valueOf(infoFromUri[1]);
            }
            if (ObjectUtils.isNotEmpty(infoFromUri[2])) {
                width = Integer.valueOf(infoFromUri[2]);
            }
            if (ObjectUtils.isNotEmpty(infoFromUri[3])) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Capture millis are formatted in GMT, so 0 would become 1970-01-01 00:00:00.
                shootingTime = TimeUtils.millis2String(Long.valueOf(infoFromUri[3]), format);
            }

            // The object key is resource/<userId>/<32 hex chars><ext>, so a source ending .jpg
            // gives resource/<userId>/<uuid>.jpg.
            String endLast = UUID.randomUUID().toString().replaceAll("-", "");
            String name = "resource/" + user.getUserId() + "/" + endLast + getFormatName(infoFromUri[0]);

            if (item.isVideo()) {
                duration = (int) (item.duration / 1000);
                // The video key adds xmhcompress before the extension and keeps the source file's
                // extension.
                String name2 = "resource/" + user.getUserId() + "/" + endLast + "xmhcompress" + getFormatName(infoFromUri[0]);
                // A fresh UUID names the local FFmpeg output, so it is separate from the one used
                // in the object key.
                endLast = UUID.randomUUID().toString().replaceAll("-", "");
                // These are kept in fields because the upload starts later from the FFmpeg
                // subscriber through beginUploadCompressedVideo.
                compressingName = name2;
                compressingPublishBean = previewBean;

                // Only videos with a positive duration are transcoded. Others are uploaded
                // straight from the source path.
                if (item.duration > 0) {
                    // The output goes to the public Movies directory with the xmhcompress marker,
                    // so onSuccess deletes it after the upload.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath() + File.separator + endLast + "xmhcompress.mp4";
                    runFFmpegRxJava(infoFromUri[0], path);
                } else {
                    beginUploadCompressedVideo(infoFromUri[0]);
                }
            } else {
                // size/1024/1024 uses integer division, so only images of 21 MiB or more reach
                // compress. For example, 20.9 MiB gives 20 and goes to reviewPicRotate.
                if ((item.size/1024/1024) > 20) {
                    String inPath = compress(infoFromUri[0]);
                    beginUpload(name, inPath, previewBean, 0);
                } else {
                    // Smaller images are rewritten only when their EXIF orientation is not 0;
                    // otherwise the original path is uploaded.
                    String inPath = reviewPicRotate(infoFromUri[0]);
                    beginUpload(name, inPath, previewBean, 0);
                }
            }
        } else {
            // The item was already uploaded, so the index advances and progress is reported
            // without network work. For the second of four items this gives 2*100/4 = 50.
            this.upLoadIndex++;

            MessageEvent messageEvent = new MessageEvent();
            int percent = upLoadIndex * 100 / itemList.size();
            messageEvent.setPercent(percent);
            messageEvent.setType(0);
            EventBus.getDefault().post(messageEvent);
            uploadOne();
        }


    }

    /**
     * Only records the start time in nanoseconds.
     */
    private void openProgressDialog() {
        startTime = System.nanoTime();
    }

    /**
     * Transcodes to H.264 with -b:v 1000k, the superfast preset and CRF 26, and -y overwrites any
     * existing output. The outcome goes to MyRxFFmpegSubscriber, which starts the upload.
     */
    private void runFFmpegRxJava(String inPath, String out) {
        openProgressDialog();

        // 路径作为独立参数传入，避免路径中的空格拆分参数
        String[] commandArray = new String[]{"ffmpeg", "-y", "-i", inPath, "-c:v", "libx264", "-b:v", "1000k", "-bufsize", "1000k", "-preset", "superfast", "-crf", "26", out};
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(this, inPath, out);
        openProgressDialog();
        // A failure thrown while starting the command is only logged here.
        try {
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(commandArray).subscribe(myRxFFmpegSubscriber);
        } catch (Throwable throwable) {
            Log.e("ffm",throwable.getMessage());
        }
    }


    /**
     * Uploads the video under the key saved by uploadOne, with resource type 1. The path is the
     * FFmpeg output, or the source file after an error or when the duration is zero.
     */
    public void beginUploadCompressedVideo(String compressedVideoPath) {
        beginUpload(compressingName, compressedVideoPath, compressingPublishBean, 1);
    }

    /**
     * Builds a put request for the bucket named in auth, attaches a server callback whose body the
     * OSS service fills, and uploads asynchronously. type is 0 for images and 1 for videos; it is
     * sent in the body and stored on the Resource.
     */
    private void beginUpload(String name, String inPath, PreviewBean previewBean, int type) {
        Log.d("**-**", "beginUpload: " + this.upLoadIndex);
        String bucket = auth.getBucket();
        PutObjectRequest put = new PutObjectRequest(bucket, name, inPath);
        HashMap<String, String> callbackParam = new HashMap<String, String>();



        callbackParam.put("callbackUrl", auth.getCallbackUrl());
        callbackParam.put("callbackHost", auth.getCallbackHost());
        callbackParam.put("callbackBodyType", auth.getCallbackBodyType());
        // The OSS server fills the ${...} placeholders from the stored object. userId, width,
        // height, duration, name and shootingTime are inserted here from the fields uploadOne set.
        callbackParam.put("callbackBody", "{\"resource\":{\"userId\":\"" + userID + "\",\"uri\":${object},\"mimeType\":${mimeType},\"width\":" + width + ",\"type\":" + type + ",\"size\":${size}," +
                "\"bucket\":${bucket},\"format\":${imageInfo.format},\"height\":" + height + ",\"attributes\":\"" + "" + "\",\"duration\":" + duration + ",\"md5\":${etag},\"name\":\"" + name + "\"," +
                "\"shootingTime\":\"" + shootingTime + "\"}}");
        Log.d("**-**", "uploadOne: " + GsonUtils.toJson(callbackParam));
        put.setCallbackParam(callbackParam);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("**-**", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // This item's share of the bar is the file fraction times 100 divided by the item
                // count, added to the percent of completed items. Half of one file among four adds
                // (int)(0.5*100/4) = 12.
                float progress = currentSize / (float) totalSize;
                int percentage = (int) (progress * 100 / itemList.size());
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setPercent(upLoadIndex * 100 / itemList.size() + percentage);
                messageEvent.setType(0);

                // The first callback of the run starts the clock and posts a speed of 0. beginDate
                // is reset only in onHandleIntent, so the speed is averaged over the whole run.
                if (beginDate == null) {
                    beginDate = new Date();
                    lastDate = new Date();

                    messageEvent.setNetSpeed(0);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    Date currentDate = new Date();
                    float time = currentDate.getTime() - beginDate.getTime();
                    long sendSize = UploadService.this.totalSize + currentSize;
                    // Average speed in MiB/s over the run. For example, 6 MiB sent in 3000 ms
                    // gives 6 / 3 = 2.
                    float netspeed = sendSize / 1024f / 1024f / (time / 1000);
                    Log.d("netspped==", netspeed + "-size:" + sendSize);

                    messageEvent.setNetSpeed(netspeed);

                    // Callbacks inside the 500 ms window are not posted, so the shown bar can lag
                    // by up to that long.
                    if (currentDate.getTime() - lastDate.getTime() > 500) {
                        lastDate = currentDate;
                        //距离上一次大于500ms
                        EventBus.getDefault().post(messageEvent);
                    }
                }
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Adds the item's size from the picker to the running total used by the speed
                // calculation.
                totalSize += previewBean.getItem().size;
                String body = result.getServerCallbackReturnBody();
                // The server callback reply is parsed for the resource id assigned to the new
                // object.
                OssCallback callback = GsonUtils.fromJson(body, OssCallback.class);
                Resource r = new Resource();
                r.setType(type);
                r.setLocalIdentifier(previewBean.getItem().getId());
                r.setResourceId(callback.getResourceId());

                // Type 1 with its Resource makes uploadOne treat this item as already uploaded.
                previewBean.setType(1);
                previewBean.setResource(r);
                itemList.set(upLoadIndex, previewBean);
                // The index advances before uploadOne, so the next call handles the following
                // item. Percent counts completed items, so 3 of 4 gives 75.
                upLoadIndex++;

                MessageEvent messageEvent = new MessageEvent();
                int percent = upLoadIndex * 100 / itemList.size();
                messageEvent.setPercent(percent);
                messageEvent.setType(0);
                EventBus.getDefault().post(messageEvent);
                uploadOne();
                // Temporary files from compress, reviewPicRotate and ffmpeg carry this marker in their
                // local path. They are removed after the next item has been started.
                if (inPath.contains("xmhcompress")) {
                    delete(inPath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // 服务异常
                if (serviceException != null) {
                    Log.e("**-**", serviceException.getErrorCode());
                    Log.e("**-**", serviceException.getRequestId());
                    Log.e("**-**", serviceException.getHostId());
                    Log.e("**-**", serviceException.getRawMessage());
                }
                // Posts type 2 with publish state 2 at once and records hasFailure. uploadOne is
                // not called, so upLoadIndex stays on the failed item and later items are not
                // processed.
                MessageEvent messageEvent = new MessageEvent();
                publish.setPreviewBeanList(itemList);
                publish.setState(2);
                messageEvent.setPublish(publish);
                messageEvent.setType(2);
                EventBus.getDefault().post(messageEvent);

                hasFailure = true;

            }
        });
    }

    /**
     * Returns the text after the last dot, with a leading dot: /a/b.clip.mp4 gives .mp4. A name
     * with no dot, or ending in a dot, gives an empty string. A dot in a directory counts too:
     * /a.b/c gives .b/c.
     */
    public static String getFormatName(String fileName) {
        fileName = fileName.trim();
        //按.符号分割
        String[] split = fileName.split("\\.");
        if (split.length >= 2) {
            //是否是 .png/.jpeg / .mp4 等等
            String last = split[split.length - 1];
            String endLast = ".";
            endLast += last;
            return endLast;
        }
        return "";
    }

    /**
     * Downscales an image so its shorter side is 3000 px, keeping the aspect ratio, applies the
     * EXIF rotation and writes a JPEG at quality 98 to the Pictures directory. It returns the new
     * path, or filePath when no scaling is needed or writing fails.
     */
    public String compress(String filePath) {
        File file = new File(filePath);
        Bitmap bit = BitmapFactory.decodeFile(file.getAbsolutePath());
        int w = bit.getWidth();
        int h = bit.getHeight();
        int newWidth;
        int newHeight;
        Boolean isNeedCompress = false;

        // In portrait with width over 3000, the width becomes 3000, so 4000x6000 becomes
        // 3000x4500. Square images and any whose shorter side is 3000 or less are left as they
        // are.
        if (bit.getWidth() < bit.getHeight() && bit.getWidth() > 3000) {
            newWidth = 3000;
            newHeight = (int) ((float) bit.getHeight() / (float) bit.getWidth() * newWidth);

            isNeedCompress = true;
        } else if (bit.getHeight() < bit.getWidth() && bit.getHeight() > 3000) {
            newHeight = 3000;
            // In landscape, the height becomes 3000, so 6000x4000 becomes 4500x3000.
            newWidth = (int) ((float) bit.getWidth() / (float) bit.getHeight() * newHeight);
            isNeedCompress = true;
        } else {
            newWidth = w;
            newHeight = h;

        }
        if (isNeedCompress) {
            Bitmap newBit = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBit);
            canvas.drawBitmap(bit, null, new RectF(0, 0, newWidth, newHeight), null);
            //得到旋转角度
            int rotate = getPicRotate(filePath);
            if (rotate != 0) {
                // 生成Matrix对象
                Matrix matrix = new Matrix();
                int h2 = newBit.getHeight();
                int w2 = newBit.getWidth();
                // 根据旋转角度，生成旋转矩阵
                matrix.setRotate(rotate);
                // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
                newBit = Bitmap.createBitmap(newBit, 0, 0, w2, h2, matrix, true);
            }
            try {
                String endLast = UUID.randomUUID().toString().replaceAll("-", "");

                String target2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + endLast + "xmhcompress.jpg";
                FileOutputStream fos = new FileOutputStream(new File(target2));

                //最后一个参数为压缩质量，0-100
                if (newBit.compress(Bitmap.CompressFormat.JPEG, 98, fos)) {
                    fos.flush();
                    fos.close();
                }
                // EXIF copy failures are ignored, and the rewritten image is still returned.
                try {
                    saveExif(filePath, target2);//这里的exif为原exif信息，后面是上面输出的文件对象的路径
                } catch (Exception e) {

                }
                return target2;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }

    /**
     * Rewrites the image with its EXIF rotation applied, as a JPEG at quality 97 in the Pictures
     * directory, and returns that path. An unrotated image or a failed write returns the original
     * path.
     */
    public static String reviewPicRotate(String path) {
        File file = new File(path);
        Bitmap bit = BitmapFactory.decodeFile(file.getAbsolutePath());
        Log.e("bitmapsize", bit.getByteCount() + "");
        //得到旋转角度
        int rotate = getPicRotate(path);
        //如果没有旋转，就不管它，直接返回即可
        if (rotate != 0) {
            // 生成Matrix对象
            Matrix matrix = new Matrix();

            // With a 90 or 270 degree matrix, createBitmap swaps width and height, so 4000x3000
            // becomes 3000x4000.
            int width = bit.getWidth();
            int height = bit.getHeight();
            // 根据旋转角度，生成旋转矩阵
            matrix.setRotate(rotate);
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            Bitmap newBit = Bitmap.createBitmap(bit, 0, 0, width, height, matrix, true);
            Log.e("bitmapsize", newBit.getByteCount() + "");

            try {
                String endLast = UUID.randomUUID().toString().replaceAll("-", "");
                String target2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + endLast + "xmhcompress.jpg";

                FileOutputStream fos = new FileOutputStream(target2);
                //最后一个参数为压缩质量，0-100
                if (newBit.compress(Bitmap.CompressFormat.JPEG, 97, fos)) {
                    fos.flush();
                    fos.close();
                }
                try {
                    saveExif(path, target2);//这里的exif为原exif信息，后面是上面输出的文件对象的路径
                } catch (Exception e) {
                }
                return target2;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Copies EXIF tags from oldPath to newPath by reflecting over ExifInterface's public fields
     * whose names start with TAG and reading their values as tag names. Tags whose name contains
     * Orientation are skipped because the pixels are already rotated. It throws if either file
     * cannot be opened or the tags cannot be saved.
     */
    public static void saveExif(String oldPath, String newPath) throws Exception {
        ExifInterface oldExif = new ExifInterface(oldPath);
        ExifInterface newExif = new ExifInterface(newPath);
        Class<ExifInterface> cls = ExifInterface.class;
        Field[] fields = cls.getFields();
        for (int i = 0; i < fields.length; i++) {
            //遍历所有的字段
            String fieldName = fields[i].getName();
            if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("TAG")) {
                // 寻找字段名中TAG的字段，这些字段就是可以存储至exif中的字段名

                String fieldValue = fields[i].get(cls).toString();
                // 取出字段的值，即exif标签名
                if (fieldValue.contains("Orientation")) {
                    continue;
                }
                String attribute = oldExif.getAttribute(fieldValue);
                // 获取旧文件的指定标签（TAG）的信息
                if (attribute != null)
                    // 若标签信息不为空，则拷贝至新图片中
                    newExif.setAttribute(fieldValue, attribute);
            }
        }
        newExif.saveAttributes(); // 此处需要调用save方法保存
    }

    /**
     * Maps the EXIF orientation to a clockwise rotation of 90, 180 or 270 degrees. Normal and
     * mirrored orientations, a missing tag and an unreadable file all give 0.
     */
    public static int getPicRotate(String path) {
        int digree = 0;
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }


    /**
     * Receives the FFmpeg result for the current video. Finish uploads the output, error uploads
     * the source, and cancel uploads nothing.
     */
    public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {
        private WeakReference<UploadService> mWeakReference;
        private String inPath;
        private String outPath;

        public MyRxFFmpegSubscriber(UploadService service, String inPath, String outPath) {
            mWeakReference = new WeakReference<>(service);
            this.inPath = inPath;
            this.outPath = outPath;
        }

        @Override
        public void onFinish() {
            // Reports compression at 100 with upload percent 0, then uploads the transcoded file,
            // which onSuccess deletes because its path carries xmhcompress.
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setPercent(0);
            messageEvent.setCompressPercent(100);
            messageEvent.setType(0);
            EventBus.getDefault().post(messageEvent);

            beginUploadCompressedVideo(this.outPath);

            Log.e("compress", "结束");
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            Log.e("compress", progress + "");

            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setPercent(0);
            // Negative progress values are reported as 0.
            messageEvent.setCompressPercent(progress < 0 ? 0 : progress);
            messageEvent.setType(0);
            EventBus.getDefault().post(messageEvent);

        }

        @Override
        public void onCancel() {
            // Cancel only removes the partial output; no upload follows, so uploadOne is not
            // reached again in this run.
            Log.e("compress", "取消");
            delete(this.outPath);
        }

        @Override
        public void onError(String message) {
            // Falls back to the untranscoded source so the item is still uploaded, then removes
            // the partial output.
            beginUploadCompressedVideo(this.inPath);
            delete(this.outPath);

            Log.e("compress", "失败：" + message);
        }

    }

    /**
     * Deletes a file, or a directory with everything in it. It returns false if the path does not
     * exist or any deletion fails.
     */
    private boolean delete(String path) {
        File file = new File(path);
        if (!file.exists()) {//判断是否待删除目录是否存在
            return false;
        }

        if (file.isFile()) {
            // 为文件时调用删除文件方法
            return deleteSingleFile(path);
        } else {
            // 为目录时调用删除目录方法
            return deleteDirectory(path);
        }
    }

    private boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Deletes depth first, so every file and subdirectory is removed before the directory itself.
     * The first failure stops the walk and returns false, leaving the rest in place.
     */
    private boolean deleteDirectory(String filePath) {
        //如果filePath不以文件分隔符（文件时以这个符号结尾）结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件（包括子目录）
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) break;
            }//删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            return true;
        } else {
            return false;
        }
    }
}

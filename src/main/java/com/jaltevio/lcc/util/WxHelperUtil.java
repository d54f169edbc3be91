/*
 * Wraps one shared WeChat SDK handle to share web links and images, save downloaded media to
 * external storage and start WeChat payment. Callers chain setters on the lazily built singleton
 * and then start a share or download. The fields are read only when the work runs, so a setter
 * called before an asynchronous download finishes affects that share too. Link shares go from a
 * server response or a map into shareLink, which takes a cover bitmap from a bundled icon or from
 * a download, and end in shareWXWebpage. Downloads run on the RxJava io scheduler, and every
 * effect happens in doOnNext or doOnError.
 */
package com.jaltevio.lcc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.H5Card;
import com.jaltevio.lcc.entity.H5CardResponse;
import com.jaltevio.lcc.entity.H5Response;
import com.jaltevio.lcc.entity.Prepay;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class WxHelperUtil {

    /**
     * Read only by download, which builds its progress dialog with it, so setContext must come
     * before download.
     */
    private Context context;
    private static WxHelperUtil instance = null;
    /**
     * Created once in the constructor; every share and payment request is sent through this
     * handle.
     */
    private IWXAPI api;
    private int linkType = 0; //标识 0不显示logo 1显示logo
    private int scene = 0; //标识 0分享给朋友 1分享到朋友圈
    /**
     * Source for download and shareImage; when it is null or empty, both return at once without
     * any feedback.
     */
    private String resUrl;
    /**
     * Read only by shareLink(H5Response); any nonzero value makes that method do nothing.
     */
    private int returnType = 0; //标识 0 返回h5  1 返回卡片

    /**
     * Registers the app right after creating the handle, so every later sendReq goes through an
     * already registered API.
     */
    private WxHelperUtil() {
        // IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(AppApplication.getmContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    //单例模式中获取唯一的WxHelperUtil
    public static WxHelperUtil getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (WxHelperUtil.class) {
                if (instance == null) {
                    instance = new WxHelperUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Each setter stores its value on the shared singleton and returns it for chaining, e.g.
     * getInstance().setScene(1).setLinkType(1). Values persist until changed, so a later caller
     * inherits settings it never set.
     */
    public WxHelperUtil setLinkType(int linkType) {
        this.linkType = linkType;
        return instance;
    }

    public WxHelperUtil setReturnType(int type) {
        this.returnType = type;
        return instance;
    }

    public WxHelperUtil setScene(int scene) {
        this.scene = scene;
        return instance;
    }

    public WxHelperUtil setResUrl(String resUrl) {
        this.resUrl = resUrl;
        return instance;
    }

    public WxHelperUtil setContext(Context context) {
        this.context = context;
        return instance;
    }

    /**
     * Posts the map, parses the result into an H5Response and passes it to shareLink(H5Response),
     * which only shares when returnType is 0.
     */
    public void getH5Page(JSONObject map) {
        RetrofitManager.getApiService()
                .getH5Page(map)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {

                    @Override
                    public void success(String result) {
                        H5Response h5Response = GsonUtils.parserJsonToObject(result, H5Response.class);
                        shareLink(h5Response);
                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));
    }

    /**
     * Takes the share card from the parsed H5CardResponse and passes it to shareLink(H5Card),
     * which does not check returnType.
     */
    public void creatShare(JSONObject map) {
        RetrofitManager.getApiService()
                .creatShare(map)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {

                    @Override
                    public void success(String result) {
                        H5CardResponse h5Response = GsonUtils.parserJsonToObject(result, H5CardResponse.class);
                        shareLink(h5Response.getShare());
                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));
    }

    /**
     * Reads the keys imageUrl, title, content and link from the map. It downloads the image,
     * decodes it as the thumbnail source, and shares a webpage card built from the other three
     * values.
     */
    public void shareFromWeb(JSONObject map) {
        RetrofitManager.getApiService()
                .downloadFile((String) map.get("imageUrl"))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(responseBody -> {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //8888->2,采用RGB565就只有2个字节
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp = BitmapFactory.decodeStream(responseBody.byteStream(), null, options);
                    H5Card card = new H5Card();
                    card.setTitle((String) map.get("title"));
                    card.setDescriptionInfo((String) map.get("content"));
                    card.setLink((String) map.get("link"));

                    // Runs on the io thread, so the bitmap scaling and sendReq in shareWXWebpage
                    // happen off the main thread.
                    shareWXWebpage(bmp, card);
                })
                .doOnError(e -> ToastUtil.showToastCenter("分享失败"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Type 0 saves a .jpg and any other value saves a .mp4, e.g. download(1) writes a file like
     * <external storage>/mhi/<current millis>.mp4.
     */
    public void download(int type) {
        if (ObjectUtils.isEmpty(resUrl)) {
            return;
        }
        CustomDialog dialog = new CustomDialog(context, "正在下载...");
        dialog.show();
        String suffix = ".jpg";
        if (type != 0) {
            suffix = ".mp4";
        }
        // A separate copy is needed because the lambda below may only capture an effectively final
        // variable, and suffix is reassigned above.
        String finalSuffix = suffix;
        RetrofitManager.getApiService()
                .downloadFile(resUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(responseBody -> {
                    // The current time in milliseconds names the file, so repeated downloads do
                    // not overwrite each other.
                    File file = new File(Environment.getExternalStorageDirectory() + "/mhi/" + System.currentTimeMillis() + finalSuffix);
                    boolean isSuccess = FileIOUtils.writeFileFromIS(file, responseBody.byteStream());
                    // Dismissed before the result is checked, so the dialog closes whether or not
                    // the write succeeded; a failed request is handled separately in doOnError.
                    dialog.dismiss();
                    if (isSuccess) {
                        ToastUtil.showToastCenter("保存到相册成功");
                        FileUtil.notifySystemToScan(file);
                    } else {
                        ToastUtil.showToastCenter("下载失败");
                    }
                })
                .doOnError(e -> {
                    dialog.dismiss();
                    ToastUtil.showToastCenter("下载失败");
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Downloads resUrl, decodes it as RGB_565 and passes the bitmap to shareWXImage on the io
     * thread.
     */
    public void shareImage() {
        if (ObjectUtils.isEmpty(resUrl)) {
            return;
        }
        RetrofitManager.getApiService()
                .downloadFile(resUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(responseBody -> {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //8888->2,采用RGB565就只有2个字节
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp = BitmapFactory.decodeStream(responseBody.byteStream(), null, options);
                    shareWXImage(bmp);
                })
                .doOnError(e -> ToastUtil.showToastCenter("分享失败"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Does nothing unless returnType is 0. A card with no image URL is shared at once with the
     * bundled icon2020 bitmap. Otherwise, the cover is downloaded and decoded on the io thread
     * first.
     */
    public void shareLink(H5Response h5Response) {
        if (returnType == 0) { //连接信息
            if (ObjectUtils.isEmpty(h5Response.getCard().getImgUrl())) { //无图片
                shareWXWebpage(BitmapFactory.decodeResource(AppApplication.getInstance().getResources(), R.mipmap.icon2020), h5Response.getCard());
            } else { //封面需要下载图片
                RetrofitManager.getApiService()
                        .downloadFile(h5Response.getCard().getImgUrl())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(responseBody -> {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            Bitmap bmp = BitmapFactory.decodeStream(responseBody.byteStream(), null, options);

                            shareWXWebpage(bmp, h5Response.getCard());
                        })
                        .doOnError(e -> ToastUtil.showToastCenter("分享失败"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }

    /**
     * Same cover handling as shareLink(H5Response), but it shares regardless of returnType.
     */
    public void shareLink(H5Card card) {
        if (ObjectUtils.isEmpty(card.getImgUrl())) { //无图片
            shareWXWebpage(BitmapFactory.decodeResource(AppApplication.getInstance().getResources(), R.mipmap.icon2020), card);
        } else { //封面需要下载图片
            RetrofitManager.getApiService()
                    .downloadFile(card.getImgUrl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(responseBody -> {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bmp = BitmapFactory.decodeStream(responseBody.byteStream(), null, options);

                        shareWXWebpage(bmp, card);
                    })
                    .doOnError(e -> ToastUtil.showToastCenter("分享失败"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * 将图片保存到本地存储空间后分享到微信
     */
    public void shareWXImage(Bitmap bmp) {
        // Saves the bitmap to the app cache as a JPEG named by the current time. If the save
        // succeeds, the message points at that file path; otherwise it falls back to embedding the
        // bitmap itself.
        WXImageObject wxImageObject;
        //供第三方应用调用的支持朋友圈分享的本地图片，必须从本地存储空间获取
        String imgSavePath = PathUtils.getExternalAppCachePath() + "/" + System.currentTimeMillis() + ".jpg";
        if (ImageUtils.save(bmp, imgSavePath, Bitmap.CompressFormat.JPEG)) {
            //图片路径
            wxImageObject = new WXImageObject();
            wxImageObject.imagePath = imgSavePath;
        } else {
            wxImageObject = new WXImageObject(bmp);
        }
        //WXMediaMessage 自定义一个WXMediaMessage,可以理解成解释消息的一种描述。
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;

        // Sample size 4 shrinks each side by four, e.g. 1080x1920 becomes about 270x480. The
        // result is then quality-compressed with 30 * 1000 = 30000 as the size argument, and the
        // bytes become the thumbnail.
        Bitmap thumbBmp = ImageUtils.compressBySampleSize(bmp, 4, true);
        byte[] thumbBuff = BitmapUtil.compressByQuality(thumbBmp, 30 * 1000, true);
        msg.thumbData = thumbBuff;

        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        //生成请求要分享文本的唯一标识，可用时间戳
        sendReq.transaction = ConvertHelper.buildTransaction("img");
        sendReq.message = msg;
        // Scene 0 sends to a chat session; any other value posts to the timeline.
        if (scene == 0) {
            sendReq.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            sendReq.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        sendReq.userOpenId = "YOUR_WX_APP_ID";
        api.sendReq(sendReq);
    }

    /**
     * 分享网页链接到微信
     */
    public void shareWXWebpage(Bitmap bmp, H5Card card) {
        //消息中的webpage
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = card.getLink();
        //自定义一个WXMediaMessage,可以理解成解释消息的一种描述。
        WXMediaMessage mediaMessage = new WXMediaMessage(wxWebpageObject);
        //title description必须成对出现
        mediaMessage.title = card.getTitle();
        mediaMessage.description = card.getDescriptionInfo();

        //压缩为微信要求的小尺寸
        Bitmap thumbBmp = centerSquareScaleBitmap(bmp, 200);
        // The logo is drawn only when linkType is exactly 1 and a thumbnail exists. An immutable
        // bitmap is first copied as a mutable ARGB_8888 one, because a Canvas can only draw into a
        // mutable bitmap.
        if (linkType == 1 && thumbBmp != null) {
            if (!thumbBmp.isMutable()) {
                thumbBmp = thumbBmp.copy(Bitmap.Config.ARGB_8888, true);
            }
            Drawable drawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.icon004);
            Canvas canvas = new Canvas(thumbBmp);
            // Bounds of 50 to 150 center a 100x100 logo on a 200x200 thumbnail; on a smaller,
            // unscaled bitmap the logo lands off-center or is clipped.
            drawable.setBounds(50, 50, 150, 150);
            drawable.draw(canvas);
        }
        mediaMessage.setThumbImage(thumbBmp);
        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        //生成请求要分享文本的唯一标识，可用时间戳
        sendReq.transaction = ConvertHelper.buildTransaction("webpage");
        sendReq.message = mediaMessage;
        // Scene 0 sends to a chat session; any other value posts to the timeline.
        if (scene == 0) {
            sendReq.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            sendReq.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        sendReq.userOpenId = "YOUR_WX_APP_ID";
        api.sendReq(sendReq);
    }

    /**
     * 按正方形裁切图片
     */
    public Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        // A null bitmap or a non-positive edge length gives null instead of a crop.
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // Only scales when both sides exceed the edge length. Otherwise the original is returned
        // unchanged, even if it is not square, e.g. 150x400 stays 150x400.
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = (int) (edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg));
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            // Any exception from scaling returns null instead of reaching the caller.
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            // Any exception from cropping also returns null, and the intermediate scaled bitmap is
            // recycled only after a successful crop.
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }

    //微信支付
    public void wxPay(Prepay prepay) {
        PayReq request = new PayReq();
        request.appId = prepay.getAppId();
        request.partnerId = prepay.getPartnerId();
        request.prepayId = prepay.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = prepay.getNonceStr();
        request.timeStamp = prepay.getTimeStamp();
        request.sign = prepay.getSign();
        api.sendReq(request);
    }

}

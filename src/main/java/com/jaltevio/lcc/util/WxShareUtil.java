/*
 * Builds and sends WeChat share and pay requests, and downloads files, all from one shared
 * instance whose fields act as per-call settings. Callers chain the setters (link type, scene,
 * return type, resource URL, context) on getInstance() before calling a share or download method,
 * so each call reads whatever the last caller set. Link shares go through shareLink, which either
 * uses a bundled icon or downloads the card image, and then shareWXWebpage crops it to a 200-pixel
 * square thumbnail and sends a webpage request. Image shares download resUrl and hand the bitmap
 * to shareWXImage.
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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * 微信分享
 */

public class WxShareUtil {

  /**
   * Lazily created single instance; most setters return it so calls can be chained.
   */
  private static WxShareUtil instance;

  /**
   * A value of 1 makes shareWXWebpage draw an overlay icon onto the thumbnail; other values leave
   * the thumbnail plain.
   */
  private int linkType;
  //分享到好友圈、好友
  private int scene;
  //微信返回类型
  private int returnType;
  /**
   * Address read by download and shareImage; when it is empty or null, both return before any
   * request is made.
   */
  private String resUrl;
  /**
   * Used only by download, to build the loading dialog.
   */
  private Context context;

  /**
   * Stored and returned as given; nothing else in this class reads it.
   */
  private JSONObject shareIdentity;

  /**
   * All three settings start at 0, so an untouched instance shares to a chat, draws no overlay,
   * and lets shareLink(H5Response) act.
   */
  private WxShareUtil() {
    linkType = 0;
    scene = 0;
    returnType = 0;
  }

  public static WxShareUtil getInstance() {
    // Double-checked locking: the outer test skips the lock once the instance exists, and the
    // inner test stops two threads that both passed the first test from each creating one.
    if (instance == null) {
      synchronized (WxShareUtil.class) {
        if (instance == null) {
          instance = new WxShareUtil();
        }
      }
    }
    return instance;
  }

  //来源类型，1时在缩略图上绘制图标
  public WxShareUtil setLinkType(int linkType) {
    this.linkType = linkType;
    return instance;
  }

  //往微信发送消息返回类型
  public WxShareUtil setReturnType(int returnType) {
    this.returnType = returnType;
    return instance;
  }

  public WxShareUtil setScene(int scene) {
    this.scene = scene;
    return instance;
  }

  public WxShareUtil setResUrl(String resUrl) {
    this.resUrl = resUrl;
    return instance;
  }

  public WxShareUtil setContext(Context context) {
    this.context = context;
    return instance;
  }

  public WxShareUtil setShareIdentity(JSONObject shareIdentity) {
    this.shareIdentity = shareIdentity;
    return this;
  }

  public JSONObject getShareIdentity() {
    return shareIdentity;
  }

  /**
   * Fetches a page description for params, parses it into H5Response and hands it to shareLink.
   * Failures land in the empty error callback, so the user sees nothing.
   */
  public void getH5Page(JSONObject params) {
    RetrofitManager.getApiService()
        .getH5Page(params)
        .compose(new CommonTransformer<>())
        .subscribe(new BaseObserver(new OnBaseCallback() {
          @Override
          public void success(String data) {
            H5Response h5Response = GsonUtils.parserJsonToObject(data, H5Response.class);
            shareLink(h5Response);
          }

          @Override
          public void error(ApiException e) {
          }
        }));
  }

  /**
   * Same flow as getH5Page, but the reply is parsed as H5CardResponse and only its share card is
   * passed on.
   */
  public void creatShare(JSONObject params) {
    RetrofitManager.getApiService()
        .creatShare(params)
        .compose(new CommonTransformer<>())
        .subscribe(new BaseObserver(new OnBaseCallback() {
          @Override
          public void success(String data) {
            H5CardResponse h5CardResponse = GsonUtils.parserJsonToObject(data, H5CardResponse.class);
            shareLink(h5CardResponse.getShare());
          }

          @Override
          public void error(ApiException e) {
          }
        }));
  }

  /**
   * Reads imageUrl, title, content and link from obj, downloads and decodes the image, and shares
   * a webpage card built from the other three keys. The work runs in doOnNext on the io scheduler,
   * and the subscribed observer is empty. A failed download shows the toast from doOnError, and
   * the error then reaches an onError that ignores it.
   */
  public void shareFromWeb(JSONObject obj) {
    RetrofitManager.getApiService()
        .downloadFile((String) obj.get("imageUrl"))
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .doOnNext(body -> {
          // RGB_565 stores two bytes per pixel instead of four, halving the memory used by the
          // decoded image.
          BitmapFactory.Options opts2 = new BitmapFactory.Options();
          opts2.inPreferredConfig = Bitmap.Config.RGB_565;
          Bitmap bitmapWX = BitmapFactory.decodeStream(body.byteStream(), null, opts2);

          H5Card h5Card = new H5Card();
          h5Card.setTitle((String) obj.get("title"));
          h5Card.setDescriptionInfo((String) obj.get("content"));
          h5Card.setLink((String) obj.get("link"));
          shareWXWebpage(bitmapWX, h5Card);
        })
        .doOnError(throwable -> ToastUtil.showToastCenter("分享失败"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResponseBody>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(ResponseBody body) {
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
   * A type of 0 saves the file as .jpg and any other value saves it as .mp4. The method shows a
   * dialog, writes the body to a timestamped file under the mhi folder of external storage, then
   * closes the dialog and reports the outcome.
   */
  public void download(int type) {
    if (ObjectUtils.isEmpty(resUrl)) return;
    CustomDialog loadingDialog = new CustomDialog(context, "正在下载...");
    loadingDialog.show();

    String fileType = type == 0 ? ".jpg" : ".mp4";
    RetrofitManager.getApiService()
        .downloadFile(resUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .doOnNext(body -> {
          // The millisecond timestamp keeps the names of separate downloads apart; type 0 yields a
          // path such as <storage>/mhi/<millis>.jpg.
          File file = new File(Environment.getExternalStorageDirectory() + "/mhi/" + System.currentTimeMillis() + fileType);
          boolean isWrite = FileIOUtils.writeFileFromIS(file, body.byteStream());
          // The dialog is also closed in the error branch, so both the write path and the error
          // path dismiss it.
          dismissDialog(context, loadingDialog);
          if (isWrite) {
            ToastUtil.showToastCenter("保存到相册成功");
            FileUtil.notifySystemToScan(file);
          } else {
            ToastUtil.showToastCenter("下载失败");
          }
        })
        .doOnError(throwable -> {
          dismissDialog(context, loadingDialog);
          ToastUtil.showToastCenter("下载失败");
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResponseBody>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(ResponseBody body) {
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
   * Returns quietly if either argument is null and swallows exceptions from dismiss, so a dialog
   * that is already closed or detached cannot break the download callbacks.
   */
  private void dismissDialog(Context cxt, CustomDialog dialog) {
    if (cxt == null || dialog == null) return;
    try {
      dialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Downloads resUrl, decodes it at RGB_565 and sends it as an image share. It returns at once
   * when resUrl is empty.
   */
  public void shareImage() {
    if (ObjectUtils.isEmpty(resUrl)) return;
    RetrofitManager.getApiService()
        .downloadFile(resUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .doOnNext(body -> {
          BitmapFactory.Options opts2 = new BitmapFactory.Options();
          opts2.inPreferredConfig = Bitmap.Config.RGB_565;
          Bitmap bitmapWX = BitmapFactory.decodeStream(body.byteStream(), null, opts2);
          shareWXImage(bitmapWX);
        })
        .doOnError(throwable -> ToastUtil.showToastCenter("分享失败"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResponseBody>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(ResponseBody body) {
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
   * Acts only when returnType is 0; any other value returns without sharing. With no card image
   * URL, the bundled icon2020 mipmap becomes the thumbnail source. Otherwise the image is
   * downloaded first, and the share is sent from the io thread.
   */
  public void shareLink(H5Response res) {
    if (returnType == 0) {
      if (ObjectUtils.isEmpty(res.getCard().getImgUrl())) {
        Bitmap img = BitmapFactory.decodeResource(AppApplication.getInstance().getResources(), R.mipmap.icon2020);
        shareWXWebpage(img, res.getCard());
      } else {
        RetrofitManager.getApiService()
            .downloadFile(res.getCard().getImgUrl())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext(body -> {
              BitmapFactory.Options opts2 = new BitmapFactory.Options();
              opts2.inPreferredConfig = Bitmap.Config.RGB_565;
              Bitmap bitmapWX = BitmapFactory.decodeStream(body.byteStream(), null, opts2);
              shareWXWebpage(bitmapWX, res.getCard());
            })
            .doOnError(throwable -> ToastUtil.showToastCenter("分享失败"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ResponseBody>() {
              @Override
              public void onSubscribe(Disposable d) {
              }

              @Override
              public void onNext(ResponseBody body) {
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
   * Same logic as the H5Response overload, but with no returnType check.
   */
  public void shareLink(H5Card card) {
    if (ObjectUtils.isEmpty(card.getImgUrl())) {
      Bitmap img = BitmapFactory.decodeResource(AppApplication.getInstance().getResources(), R.mipmap.icon2020);
      shareWXWebpage(img, card);
    } else {
      RetrofitManager.getApiService()
          .downloadFile(card.getImgUrl())
          .subscribeOn(Schedulers.io())
          .observeOn(Schedulers.io())
          .doOnNext(body -> {
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmapWX = BitmapFactory.decodeStream(body.byteStream(), null, opts2);
            shareWXWebpage(bitmapWX, card);
          })
          .doOnError(throwable -> ToastUtil.showToastCenter("分享失败"))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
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
   * 分享图片
   */
  public void shareWXImage(Bitmap bitmap) {
    // Saving to a file lets the request carry a path instead of pixels; if the save fails, the
    // bitmap itself is embedded.
    WXImageObject imgObj;
    // The cache path plus the current milliseconds, such as <cache>/<millis>.jpg, keeps repeated
    // shares from overwriting each other.
    final String FILE_PATH = PathUtils.getExternalAppCachePath() + "/" + System.currentTimeMillis() + ".jpg";
    if (ImageUtils.save(bitmap, FILE_PATH, Bitmap.CompressFormat.JPEG)) {
      imgObj = new WXImageObject();
      imgObj.imagePath = FILE_PATH;
    } else {
      imgObj = new WXImageObject(bitmap);
    }
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imgObj;

    // The thumbnail is downsampled with sample size 4, so a 1000x800 image becomes about 250x200.
    // It is then quality-compressed against the 30000L limit passed to BitmapUtil and stored as
    // bytes.
    Bitmap thumb = ImageUtils.compressBySampleSize(bitmap, 4, true);
    msg.thumbData = BitmapUtil.compressByQuality(thumb, 30000L, true);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = ConvertHelper.buildTransaction("img");
    req.message = msg;
    // A scene of 0 sends to a single chat session; any other value posts to the timeline.
    if (scene == 0) {
      req.scene = SendMessageToWX.Req.WXSceneSession;
    } else {
      req.scene = SendMessageToWX.Req.WXSceneTimeline;

    }
    req.userOpenId = "YOUR_WX_APP_ID";
    WxSdkUtil.getInstance().getApi().sendReq(req);
  }

  public void shareWXWebpage(Bitmap bitmap, H5Card card) {
    // Reports the share to the server before the message is built, so the report goes out even if
    // the send later fails.
    postShareEvent();

    WXWebpageObject webPageObject = new WXWebpageObject();
    webPageObject.webpageUrl = card.getLink();
    WXMediaMessage message = new WXMediaMessage(webPageObject);
    //标题
    message.title = card.getTitle();
    message.description = card.getDescriptionInfo();

    // Crops the thumbnail to at most 200x200. A null result (null bitmap) skips the overlay and is
    // set as the thumbnail as is.
    Bitmap b = centerSquareScaleBitmap(bitmap, 200);
    if (linkType == 1 && b != null) {
      // A Canvas can only draw into a mutable bitmap, so an immutable crop is first copied as
      // ARGB_8888.
      if (!b.isMutable()) {
        b = b.copy(Bitmap.Config.ARGB_8888, true);
      }
      Drawable drawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.icon004);
      Canvas canvas = new Canvas(b);
      // On a 200x200 thumbnail these bounds centre a 100x100 icon, leaving a 50-pixel margin on
      // every side.
      drawable.setBounds(50, 50, 150, 150);
      drawable.draw(canvas);
    }
    message.setThumbImage(b);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = ConvertHelper.buildTransaction("webpage");
    req.message = message;
    if (scene == 0) {
      req.scene = SendMessageToWX.Req.WXSceneSession;
    } else {
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    }
    req.userOpenId = "YOUR_WX_APP_ID";
    WxSdkUtil.getInstance().getApi().sendReq(req);
  }

  /**
   * Fire-and-forget: posts eventType PHOTO_SHARE and ignores both success and failure.
   */
  private void postShareEvent() {
    JSONObject object = new JSONObject();
    object.put("eventType", "PHOTO_SHARE");
    RetrofitManager.getApiService()
        .shareEvent(object)
        .compose(new CommonTransformer<>())
        .subscribe(new BaseObserver(new OnBaseCallback() {
          @Override
          public void success(String data) {
          }

          @Override
          public void error(ApiException e) {
          }
        }));
  }

  /**
   * 图片等比例适配方框
   * 将图片的中心部分均匀缩放成目标图片
   *
   * @param bitmap     原图
   * @param edgeLength 希望得到的正方形部分的边长
   * @return 缩放截取正中部分后的位图。
   */
  public Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
    // A null input or a non-positive edge yields null, which shareWXWebpage passes on as the
    // thumbnail.
    if (null == bitmap || edgeLength <= 0) {
      return null;
    }
    Bitmap result = bitmap;
    int widthOrg = bitmap.getWidth();
    int heightOrg = bitmap.getHeight();

    // The image is scaled only when both sides exceed edgeLength. Otherwise the original bitmap is
    // returned unchanged, so a 150x400 image stays 150x400.
    if (widthOrg > edgeLength && heightOrg > edgeLength) {
      //压缩到一个最小长度是edgeLength的bitmap
      int longerEdge = Math.max(widthOrg, heightOrg) * edgeLength / Math.min(widthOrg, heightOrg);
      int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
      int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
      Bitmap scaledBitmap;

      try {
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
      } catch (Exception e) {
        return null;
      }

      //从图中截取正中间的正方形部分。
      int xTopLeft = (scaledWidth - edgeLength) / 2;
      int yTopLeft = (scaledHeight - edgeLength) / 2;


      try {
        result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
        scaledBitmap.recycle();
      } catch (Exception e) {
        return null;
      }
    }
    return result;
  }

  /**
   * 微信支付
   */
  public void wxPay(Prepay prepay) {
    // Copies the server-issued prepay fields into a PayReq with a fixed packageValue, and sends it
    // through the shared SDK api. Any result arrives outside this method.
    PayReq request = new PayReq();
    request.appId = prepay.getAppId();
    request.partnerId = prepay.getPartnerId();
    request.prepayId = prepay.getPrepayId();
    request.packageValue = "Sign=WXPay";
    request.nonceStr = prepay.getNonceStr();
    request.timeStamp = prepay.getTimeStamp();
    request.sign = prepay.getSign();
    WxSdkUtil.getInstance().getApi().sendReq(request);
  }
}

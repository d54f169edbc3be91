/*
 * Bridges JavaScript calls from a WebView page to native actions: each @JavascriptInterface method
 * takes a JSON string or nothing, calls the backend through the shared ApiService, and on success
 * shares a card to WeChat, opens the media picker for an order's album, starts a WeChat payment,
 * saves a downloaded file, or opens a native screen. Network callbacks and UI work run on
 * different threads, so methods that build dialogs or popups first post to the UI thread. The held
 * Activity is used for dialogs, popups, intents and finish(). destory() clears it, so callbacks
 * that use it must arrive before that call.
 */
package com.jaltevio.lcc.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.creat_circle.CreatCircleActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.order_submit.PrepayResponse;
import com.jaltevio.lcc.activity.pay_state.OrderInfoResponse;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.entity.H5Response;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Order;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.net.ApiService;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.BitmapUtil;
import com.jaltevio.lcc.util.ConvertHelper;
import com.jaltevio.lcc.util.CustomDialog;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.FileUtil;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.MediaSelectorHelper;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxSdkUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class AndroidJsSdk implements IAndroidJsSdk {

    /**
     * Static, so it is created once when the class loads and shared by every instance.
     */
    protected static ApiService apiService = RetrofitManager.getApiService();
    /**
     * Used by popups, dialogs, intents and finish(); set to null by destory().
     */
    private Activity mActivity;

    public AndroidJsSdk(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Requests the share card of type "order" and passes the parsed H5Response to the private
     * download(H5Response), which fetches the card image and sends it as a WeChat webpage share.
     */
    @Override
    @JavascriptInterface
    public void order() {

        //获取订单分享卡片
        JSONObject o = new JSONObject();
        o.put("type", "order");

        apiService.getH5Page(o)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        H5Response response = GsonUtils.parserJsonToObject(result, H5Response.class);
                        download(response);
                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));
    }

    /**
     * Same flow as order(), but requests the card of type "shareInviteOrder".
     */
    @Override
    @JavascriptInterface
    public void shareInviteOrder() {
        //获取邀友开团分享卡片
        JSONObject o = new JSONObject();
        o.put("type", "shareInviteOrder");

        apiService.getH5Page(o)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        H5Response response = GsonUtils.parserJsonToObject(result, H5Response.class);
                        download(response);
                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));
    }

    /**
     * The argument is JSON text such as {"orderId":"..."}, not a bare id. Only the "orderId" value
     * is forwarded to getOrderInfo.
     */
    @Override
    @JavascriptInterface
    public void goUpload(String orderId) {

        //上传相册
        JSONObject object = JSONObject.parseObject(orderId);
        JSONObject o = new JSONObject();
        o.put("orderId", object.get("orderId"));

        apiService.getOrderInfo(o)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        OrderInfoResponse response = GsonUtils.parserJsonToObject(result, OrderInfoResponse.class);
                        //订单id to albumId

                        Order _order = response.getOrder();

                        Publish publish = null;
                        // Finds the first pending publish entry whose album id matches the order's
                        // album; entries with an empty album id are skipped.
                        List<Publish> publishWrapperList = PublishHelpUtil.getInstance().getPublishWrapperList();
                        if (ObjectUtils.isNotEmpty(publishWrapperList)) {
                            for (int i = 0; i < publishWrapperList.size(); i++) {
                                // equals is called on the list entry's id, so an order whose album
                                // id is null never matches anything.
                                if (ObjectUtils.isNotEmpty(publishWrapperList.get(i).getAlbumId()) && publishWrapperList.get(i).getAlbumId().equals(_order.getAlbumId())) {
                                    publish = publishWrapperList.get(i);
                                    break;
                                }
                            }
                        }
                        // A matching entry is removed only when its state is 2; an entry in any
                        // other state is kept before the picker opens.
                        if (publish != null && publish.getState() == 2) {
                            PublishHelpUtil.getInstance().removePublishWrapper(publish);
                        }

                        getMedia(_order);
                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));
    }

    /**
     * Like goUpload, the argument is JSON text with an "orderId" key. The order's prepay details
     * are copied into a new request with fixed orderMode and payChannel values, then sent to
     * prepayPay.
     */
    @Override
    @JavascriptInterface
    public void goPay(String orderId) {
        //支付订单
        JSONObject object = JSONObject.parseObject(orderId);
        JSONObject o = new JSONObject();
        o.put("orderId", object.get("orderId"));

        apiService.getOrderInfo(o)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        OrderInfoResponse response = GsonUtils.parserJsonToObject(result, OrderInfoResponse.class);

                        Order _order = response.getOrder();

                        Order.PrepayOrder order = _order.getPrepay();

                        JSONObject o = new JSONObject();
                        o.put("addressId", order.getAddressId());
                        o.put("albumName", order.getAlbumName());
                        o.put("templateId", order.getTemplateId());
                        o.put("orderMode", 2);
                        o.put("payChannel", 2);
                        o.put("quantity", order.getQuantity());
                        o.put("skuId", order.getSkuId());
                        o.put("couponIds", order.getCouponIds());
                        o.put("orderId", order.getOrderId());

                        prepayPay(o);

                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));

    }

    /**
     * Parsing and popup creation both happen on the UI thread. The parsed object is passed to
     * WxShareUtil only when the user taps an item, and the tapped position becomes the share
     * scene.
     */
    @Override
    @JavascriptInterface
    public void shareWX(String url) {
        ThreadUtils.runOnUiThread(() -> {
        //分享链接
        JSONObject object = JSONObject.parseObject(url);

        PopupShare popupShare = new PopupShare(mActivity);
        popupShare.setOnItemClick(position -> WxShareUtil.getInstance()
                .setScene(position)
                .shareFromWeb(object));

        // isDestroyOnDismiss(true) means the popup is discarded on close, so every call builds a
        // new PopupShare.
        new XPopup.Builder(mActivity)
                .isDestroyOnDismiss(true)
                .asCustom(popupShare)
                .show();
        });
    }

    /**
     * 保存图片
     */
    @Override
    @JavascriptInterface
    public void download(String orderId) {
        // The argument is passed unchanged to downloadFile as the download target. The loading
        // dialog is shown on the UI thread before the request starts.
        ThreadUtils.runOnUiThread(() -> {
        CustomDialog dialog = new CustomDialog(mActivity, "正在下载...");
        dialog.show();
        // Writing the file and showing the toasts happen in doOnNext and doOnError on the io
        // thread. The empty Observer exists only to start the subscription.
        RetrofitManager.getApiService().downloadFile(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(responseBody -> {
                    // The name is the current time in milliseconds, so two downloads that start in
                    // the same millisecond write to the same file.
                    File file = new File(Environment.getExternalStorageDirectory() + "/mhi/" + System.currentTimeMillis() + ".jpg");
                    // A false result, meaning the stream could not be fully written, chooses the
                    // failure toast instead of the success toast and the file scan.
                    boolean result = FileIOUtils.writeFileFromIS(file, responseBody.byteStream());
                    dialog.dismiss();
                    if (result) {
                        ToastUtil.showToastCenter("保存到相册成功");
                        FileUtil.notifySystemToScan(file);
                    } else {
                        ToastUtil.showToastCenter("下载失败");
                    }
                })
                .doOnError(throwable -> {
                    dialog.dismiss();
                    ToastUtil.showToastCenter("下载失败");
                    Log.e("**-**", "accept on error: " + orderId, throwable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        });
    }

    /**
     * On success it starts WeChat payment with the returned signature, stores the order id, posts
     * an event of type 99 and closes the activity. The id is stored before the event is posted, so
     * subscribers that read DataHolder when the event arrives find the new id.
     */
    void prepayPay(JSONObject jsonObject) {
        RetrofitManager.getApiService().prepayPay(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        PrepayResponse prepayResponse = GsonUtils.parserJsonToObject(result, PrepayResponse.class);

                        WxShareUtil.getInstance().wxPay(prepayResponse.getSignature());

                        DataHolder.getInstance().setData("data_prepay_order_id", prepayResponse.getOrderId());

                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setType(99);
                        EventBus.getDefault().post(messageEvent);

                        mActivity.finish();

                    }

                    @Override
                    public void error(ApiException e) {

                    }
                }));
    }


    //启动相册
    private void getMedia(Order order) {
        // Converts the order into the ProductIntentBean that the media selector flow reads from
        // DataHolder. Free is always false, and the page count is always 0.
        ProductIntentBean productIntentBean = new ProductIntentBean();

        //数量
        productIntentBean.setCount(order.getDealQuantity());
        //套餐名
        productIntentBean.setName(order.getSku().getName());
        //SKU ID
        productIntentBean.setSkuId(order.getSkuId());
        productIntentBean.setTemplateId(order.getSku().getProperties().getTemplate_id());
        //封面
        productIntentBean.setCover(order.getCover());
        //总金额
        productIntentBean.setPrice(order.getDealTotalPrice());
        //是否免费
        productIntentBean.setFree(false);
        //规格照片-照片张数计算：最大最小值
        productIntentBean.setImageCountMax(order.getSku().getProperties().getTemplate_limitImagesCountMax());
        productIntentBean.setImageCountMin(order.getSku().getProperties().getTemplate_limitImagesCountMin());
        //规格视频-视频张数计算
        productIntentBean.setVideoCount(order.getSku().getProperties().getTemplate_limitVideosCountMax());
        //规格封面-页数
        productIntentBean.setPageCount(0);

        // All three DataHolder entries are written before choosePrintMedia runs. Setting
        // "data_selected_print" to null clears any selection left from an earlier flow.
        DataHolder.getInstance().setData("data_product_bean", productIntentBean);
        DataHolder.getInstance().setData("data_selected_print", null);
        DataHolder.getInstance().setData("data_prepay_album_id", order.getAlbumId());

        MediaSelectorHelper.choosePrintMedia(mActivity);

    }

    /**
     * Download and decoding run on the io thread, and share() is called from that same thread.
     * BitmapFactory.decodeStream returns null when the bytes cannot be decoded, and that null is
     * passed to share() unchanged.
     */
    private void download(H5Response response) {
        RetrofitManager.getApiService().downloadFile(response.getCard().getImgUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(responseBody -> {
                    Bitmap bmp = BitmapFactory.decodeStream(responseBody.byteStream());
                    share(response, bmp);
                })
                .doOnError(throwable -> {
                    ToastUtil.showToastCenter("下载失败");
                    Log.e("**-**", "accept on error: " + response.getCard().getImgUrl(), throwable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {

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
     * Builds a WeChat webpage message from the card's link, title and description, with a reduced
     * image as its thumbnail.
     */
    private void share(H5Response response, Bitmap bmp) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = response.getCard().getLink();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = response.getCard().getTitle();
        msg.description = response.getCard().getDescriptionInfo();

        //压缩
        Bitmap thumbBmp = ImageUtils.compressBySampleSize(bmp, 4, true);
        // The bitmap has already been sampled down by 4 in each dimension. It is then compressed
        // by BitmapUtil with the limit 30000L to give the thumbnail bytes.
        msg.thumbData = BitmapUtil.compressByQuality(thumbBmp, 30000L, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // ConvertHelper builds a transaction tag from "webpage", which lets the WeChat response be
        // matched to this request.
        req.transaction = ConvertHelper.buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the message to a chat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = "YOUR_WX_APP_ID";

        WxSdkUtil.getInstance().getApi().sendReq(req);
    }

    /**
     * The param argument is ignored. ActivityUtils starts the screen from its own current
     * activity, not from mActivity.
     */
    @JavascriptInterface
    public void createCircle(final String param) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startActivity(CreatCircleActivity.class);
            }
        });
    }

    /**
     * The param argument is ignored; HomeActivity is started on the UI thread through
     * ActivityUtils.
     */
    @JavascriptInterface
    public void goHome(final String param) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startActivity(HomeActivity.class);
            }
        });

    }

    /**
     * All three keys must be present, because getString throws JSONException for a missing key and
     * the catch only prints it, so nothing opens. Present but empty ids also return early; for
     * example, {"subjectId":"","circleId":"c1","subjectName":"x"} opens no screen.
     */
    @JavascriptInterface
    public void goCircleDetail(final String param) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(param);
            final String subjectId = jsonObject.getString("subjectId");
            final String circleId = jsonObject.getString("circleId");
            // required key: throws if missing
            jsonObject.getString("subjectName");
            if (TextUtils.isEmpty(subjectId) || TextUtils.isEmpty(circleId)) return;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The intent is built from mActivity, and the from_web_mode flag is set to
                    // true.
                    Intent intent = new Intent(mActivity, CircleInfoActivity.class);
                    intent.putExtra("circleId", circleId);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("from_web_mode", true);
                    APPUtil.startAcivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * After this call, any pending callback that uses mActivity gets a null reference.
     */
    public void destory() {
        mActivity = null;
    }
}

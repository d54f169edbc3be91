/*
 * Home-screen view model that builds JSON request bodies, hands them to HomeModel or UpdateModel,
 * and turns their callbacks into LiveData values, toasts and EventBus messages. Every callback
 * treats code 1 as success and ignores the exception on most other codes. Calls set the inherited
 * loading flag before a request, and the matching listener clears it. The publish field links each
 * publish call to publishDynamicListener, which reads its album id to choose the follow-up.
 * onVMCreate starts a countdown and the version check, and the constructor's user-type watch
 * drives showGuide.
 */
package com.jaltevio.lcc.activity.home;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.dynamic_info.FloatResponse;
import com.jaltevio.lcc.activity.order.OrderActivity;
import com.jaltevio.lcc.activity.publish.PublishPromoteResponse;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.activity.splash.AppVersionResponse;
import com.jaltevio.lcc.activity.splash.UpdateModel;
import com.jaltevio.lcc.activity.user_edit.AvatarResponse;
import com.jaltevio.lcc.activity.vcode.UserResponse;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.AppVersion;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.message.MessageResponse;
import com.jaltevio.lcc.fragment.mine.MinePageResponse;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.rule.UserTypeHelper;
import com.jaltevio.lcc.util.AppManager;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupUploadOrderSucView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeVM extends
        BaseViewModel implements HomeModel.OnListener,
        UserTypeHelper.UserTypeWatcher, UpdateModel.OnListener {
    private RxTimer rxTimer;
    /**
     * Last Publish passed to publishDynamic or publishPrint; publishDynamicListener reads it, so a
     * publish call must come before its callback.
     */
    private Publish publish;
    /**
     * Countdown value posted each second by timerStart; callers read it through getTimeLD.
     */
    private MutableLiveData<Integer> timeLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> publishLD = new MutableLiveData<>();
    public MutableLiveData<PublishResponse> publishResponse = new MutableLiveData<>();
    public MutableLiveData<List<MessageResponse.MessageGroup>> messageLD = new MutableLiveData<>();
    public MutableLiveData<FloatResponse.FloatItem> floatItem = new MutableLiveData<>();
    public MutableLiveData<FloatResponse.FloatItem> popUpWindow = new MutableLiveData<>();
    public MutableLiveData<Boolean> showGuide = new MutableLiveData<>();
    public MutableLiveData<AppVersion> appVersionLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> joinCircleLD = new MutableLiveData<>();
    public MutableLiveData<PublishPromoteResponse.PromoteInfo> promoteInfo = new MutableLiveData<>();

    private HomeModel model;
    private UpdateModel updateModel;

    /**
     * Both models get this object as their listener, so every request result comes back through
     * the callbacks below. Registering as a watcher makes onChange keep showGuide in step with the
     * user type.
     */
    public HomeVM(@NonNull Application application) {
        super(application);
        model = new HomeModel(this);
        updateModel = new UpdateModel(this);
        UserTypeHelper.getInstance().watchUserType(this);
    }

    /**
     * Starts the countdown first, then the version check, which also turns the loading flag on
     * until onGotAppSVersion clears it.
     */
    @Override
    public void onVMCreate(LifecycleOwner owner) {
        super.onVMCreate(owner);
        timerStart();
        // 版本更新
        getAppSVersion();
    }

    /**
     * Ticks start at once and repeat every 1000 ms with a count of 0, 1, 2… Count 0 gives number
     * 60 and posts 59; count 59 gives number 1 and posts 0. From count 60 on, nothing more is
     * posted, so the LiveData stays at 0.
     */
    public void timerStart() {
        rxTimer = new RxTimer();
        rxTimer.interval(0, 1000, aLong -> {
            long number = 60 - aLong;
            if (number > 0) {
                timeLD.setValue((int) (number-1));
            }
        });
    }

    public MutableLiveData<Integer> getTimeLD() {
        return timeLD;
    }

    /**
     * Loading is turned on here and cleared in getVCodeListener.
     */
    public void getVCode(String phone) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", phone);
        model.getVCode(jsonObject);
    }

    /**
     * With no stored user, the request still goes out, with an empty body.
     */
    public void refreshInviteEvent() {
        JSONObject jsonObject = new JSONObject();
        User user = SpDataManager.getUser();
        if (user != null) {
            jsonObject.put("userId", user.getUserId());
        }
        model.refreshInviteEvent(jsonObject);
    }

    /**
     * clientType is always sent as 3. The result arrives in verifyCodeListener, which sets intent
     * true or false.
     */
    public void verifyCode(String mobile, String code) {
        loading.setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        jsonObject.put("validateCode", code);
        jsonObject.put("clientType", 3);
        model.verifyCode(jsonObject);
    }

    /**
     * The publish field is stored even when the preview list is empty. That case returns before
     * loading is set or any request is sent. Each preview contributes its whole Resource to the
     * resources array.
     */
    public void publishDynamic(Publish publish) {
        this.publish = publish;
        List<PreviewBean> data = publish.getPreviewBeanList();
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        loading.setValue(true);
        JSONArray array = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            array.add(data.get(i).getResource());
        }
        JSONObject dynamic = new JSONObject();
        dynamic.put("circleId", publish.getCircleId());
        dynamic.put("dynamicId", publish.getDynamicId());
        dynamic.put("description", publish.getTitle());
        dynamic.put("resources", array);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamic", dynamic);
        jsonObject.put("deviceId", SpDataManager.getDeviceid());
        // An empty dynamicId means a new post and goes to publishDynamic; otherwise the existing
        // post is edited through modifyDynamic.
        if (ObjectUtils.isEmpty(publish.getDynamicId())) {
            model.publishDynamic(jsonObject);
        } else {
            model.modifyDynamic(jsonObject);
        }
    }

    /**
     * Splits the previews into two arrays: the dynamic gets resources without a size, and the
     * album (keyed by albumId) gets those with one.
     */
    public void publishPrint(Publish publish) {
        this.publish = publish;
        List<PreviewBean> data = publish.getPreviewBeanList();
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        loading.setValue(true);
        JSONArray photo = new JSONArray();
        JSONArray print = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            Resource r = data.get(i).getResource();
            if (ObjectUtils.isEmpty(r.getSize())) {
                // 没有尺寸的资源整体放入动态
                photo.add(r);
            } else {
                // 有尺寸的资源只传关键字段放入相册
                JSONObject resourceJson = new JSONObject();
                resourceJson.put("resourceId", r.getResourceId());
                resourceJson.put("source", r.getSource());
                resourceJson.put("format", r.getFormat());
                resourceJson.put("type", r.getType());
                print.add(resourceJson);
            }
        }
        JSONObject dynamic = new JSONObject();
        dynamic.put("circleId", publish.getCircleId());
        dynamic.put("resources", photo);
        JSONObject album = new JSONObject();
        album.put("albumId", publish.getAlbumId());
        album.put("resources", print);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamic", dynamic);
        jsonObject.put("album", album);
        jsonObject.put("deviceId", SpDataManager.getDeviceid());
        // Always uses the create request, even if the Publish carries a dynamicId.
        model.publishDynamic(jsonObject);
    }

    public void getMessage() {
        JSONObject jsonObject = new JSONObject();
        model.getMessageContentNew(jsonObject);
    }

    public void getUser() {
        JSONObject jsonObject = new JSONObject();
        model.getUser(jsonObject);
    }

    public void heartBeat() {
        model.hearBeat();
    }

    /**
     * 获取已上传图片
     */
    public void getUploadedResource() {
        // A blank or whitespace-only device ID skips the request, so the uploaded-resource map is
        // not refreshed.
        String deviceID = SpDataManager.getDeviceid();
        if (StringUtils.isTrimEmpty(deviceID)) {
            return;
        }
        JSONObject param = new JSONObject();
        param.put("deviceId", deviceID);
        model.getUploadedResource(param);
    }

    public void getPromoteInfo(String userId) {
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        model.getPromoteInfo(param);
    }

    /**
     * On success, the user and the login flag are saved before intent fires, so an observer of
     * intent can already read them from SpDataManager.
     */
    @Override
    public void getUserListener(int code, @Nullable UserResponse response, @Nullable ApiException e) {
        if (code == 1) {
            SpDataManager.setUser(response.getUser());
            SpDataManager.setIsLogin(true);
            intent.setValue(true);
        }
    }

    @Override
    public void getVCodeListener(int code, @Nullable ApiResponse response, @Nullable ApiException e) {
        loading.setValue(false);
        if (code == 1) {
            ToastUtil.showToastCenter("验证码发送成功");
        }
    }

    /**
     * Unlike the other listeners, this one reports failure too, by setting intent to false.
     */
    @Override
    public void verifyCodeListener(int code, @Nullable ApiResponse response, @Nullable ApiException e) {
        loading.setValue(false);
        if (code == 1) {
            //跳转
            intent.setValue(true);
        } else {
            intent.setValue(false);
        }
    }

    /**
     * On success, publishLD and publishResponse are set first; the album id of the stored publish
     * then picks either the order branch or the plain-post branch. A failure sets only publishLD
     * to false.
     */
    @Override
    public void publishDynamicListener(int code, @Nullable PublishResponse response, @Nullable ApiException e) {
        loading.setValue(false);
        if (code == 1) {
            publishLD.setValue(true);
            publishResponse.setValue(response);
            if (!StringUtil.isEmpty(publish.getAlbumId())) {
                // 下单成功
                Activity activity = AppManager.getAppManager().currentActivity();
                // If the foreground activity's class name contains OrderUploadActivity, that
                // screen is told through an EventBus message of type 51 carrying the tips. Any
                // other screen gets a popup whose click opens OrderActivity.
                if (activity.getLocalClassName().contains("OrderUploadActivity")) {
                    MessageEvent msg = new MessageEvent();
                    msg.setType(51);
                    if (publishResponse != null && publishResponse.getValue() != null) {
                        msg.setTips(publishResponse.getValue().getTips());
                    }
                    EventBus.getDefault().post(msg);
                } else {
                    PopupUploadOrderSucView orderSucView = new PopupUploadOrderSucView(activity);
                    if (publishResponse != null && publishResponse.getValue() != null) {
                        orderSucView.setData(publishResponse.getValue().getTips());
                    }
                    orderSucView.setOnClick(() -> ActivityUtils.startActivity(OrderActivity.class));
                    new XPopup.Builder(activity)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(orderSucView)
                            .show();
                }
            } else {
                // Without an album id this is a plain post: a toast, then an EventBus message of
                // type 5 with no tips.
                ToastUtil.showToastCenter("发布完成");
                MessageEvent msg = new MessageEvent();
                msg.setType(5);
                EventBus.getDefault().post(msg);
            }
        } else {
            publishLD.setValue(false);
        }
    }

    @Override
    public void getMessageContentNewListener(int code, @Nullable MessageResponse response, @Nullable ApiException e) {
        if (code == 1) {
            messageLD.setValue(response.getMessageGroups());
        }
    }

    @Override
    public void getResourceUrlListener(int code, @Nullable AvatarResponse response, @Nullable ApiException e) {
    }

    @Override
    public void userAvatarEditListener(int code, @Nullable ApiResponse response, @Nullable ApiException e) {

    }

    /**
     * Rebuilds the whole local-identifier-to-resource-ID map and hands it to the PublishHelpUtil
     * singleton. A failed call or an empty list leaves the earlier map in place.
     */
    @Override
    public void getUploadedResourceListener(int code, @Nullable UploadedResponse response, @Nullable ApiException e) {
        if (code == 1 && ObjectUtils.isNotEmpty(response.getResources())) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < response.getResources().size(); i++) {
                // If two resources share a local identifier, the later one in the list overwrites
                // the earlier one.
                map.put(response.getResources().get(i).getLocalIdentifier(), response.getResources().get(i).getResourceId());
            }
            PublishHelpUtil.getInstance().setUploadedResources(map);
        }
    }

    public void getFloatActivity() {
        model.getActivities();
    }

    @Override
    public void onMinePage(int code, @Nullable MinePageResponse minePageResponse, @Nullable ApiException e) {

    }

    @Override
    public void onSignIn(int code, @Nullable MinePageResponse.PointSignResponse response, @Nullable ApiException e) {

    }

    /**
     * For each list, takes the first item whose window holds the current time in seconds, with
     * both ends inclusive. For example, start 100 and end 200 match at 100 and at 200. An empty
     * list clears the LiveData to null. A non-empty list with no current item leaves the previous
     * value unchanged.
     */
    @Override
    public void onGetActivities(int code, FloatResponse floatResponse, ApiException e) {
        if (code == 1) {
            List<FloatResponse.FloatItem> data = floatResponse.getSmallIcon();
            if (ObjectUtils.isNotEmpty(data)) {
                for (FloatResponse.FloatItem item : data) {
                    FloatResponse.FloatItem.ConfigData configData = item.getConfigurationData();
                    long currentTime = System.currentTimeMillis() / 1000;
                    if (currentTime >= configData.getStartTime() && currentTime <= configData.getEndTime()) {
                        floatItem.setValue(item);
                        break;
                    }
                }
            } else {
                floatItem.setValue(null);
            }
            data = floatResponse.getPopUpWindow();
            if (ObjectUtils.isNotEmpty(data)) {
                for (FloatResponse.FloatItem item : data) {
                    FloatResponse.FloatItem.ConfigData configData = item.getConfigurationData();
                    long currentTime = System.currentTimeMillis() / 1000;
                    if (currentTime >= configData.getStartTime() && currentTime <= configData.getEndTime()) {
                        popUpWindow.setValue(item);
                        break;
                    }
                }
            } else {
                popUpWindow.setValue(null);
            }
        }
    }

    /**
     * On failure, the exception's message is shown as a toast.
     */
    @Override
    public void joinCircleListener(int code, @Nullable ApiResponse response, @Nullable ApiException e) {
        loading.setValue(false);
        if (code == 1) {
            joinCircleLD.setValue(true);
        } else {
            ToastUtil.showToastCenter(e.getMessage());
        }
    }

    /**
     * A success with no data posts null, so observers can hide the promotion.
     */
    @Override
    public void promoteListener(int code, PublishPromoteResponse publishPromoteResponse, ApiException e) {
        if (code == 1) {
            if (publishPromoteResponse.getData() != null) {
                promoteInfo.setValue(publishPromoteResponse.getData());
            } else {
                promoteInfo.setValue(null);
            }
        }
    }

    /**
     * The guide is shown only while the user type is UNKNOWN; every other type hides it.
     */
    @Override
    public void onChange(UserTypeHelper.UserTypeEnum state) {
        showGuide.setValue(state == UserTypeHelper.UserTypeEnum.UNKNOWN);
    }

    /**
     * Sends the installed version name so the server can return its newest version; the reply
     * arrives in onGotAppSVersion.
     */
    public void getAppSVersion() {
        loading.setValue(true);
        JSONObject param = new JSONObject();
        param.put("appId", "YOUR_APP_ID"); // 产品/项目id
        param.put("marketType", "1");
        param.put("versionId", AppUtils.getAppVersionName());
        updateModel.getAppSversion(param);
    }

    /**
     * The loading flag is cleared whatever the result code is.
     */
    @Override
    public void onGotAppSVersion(int code, AppVersionResponse response, ApiException e) {
        loading.setValue(false);
        if (code == 1) {
            // 服务端返回的最新版本，直接与当前版本对比
            AppVersion version = response.getNewestVersion();
            if (version != null && version.shouldPopTip()) {
                // Only a strictly newer server version (result 1) goes on; equal or older versions
                // are dropped.
                int result1 = compareVersion(version.getVersionId(), AppUtils.getAppVersionName());
                if (result1 == 1) {
                    // 需要更新
                    if (version.forceUpdate() || !SpDataManager.getCheckVersion().equals(version.getVersionId())) {
                        // 强制更新 || 非强制更新，但是提示过，就不提示更新
                        appVersionLD.setValue(version);
                    }
                }
            }
        }
    }

    // 返回1 前面的版本高，返回-1 后面的版本高
    public int compareVersion(String version1, String version2) {
        // Equal strings return 0 at once. Otherwise both strings are split on dots or underscores,
        // and each part must parse as a long or Long.parseLong throws NumberFormatException.
        if (version1.equals(version2)) {
            return 0;
        } else {
            String[] parts1 = version1.split("[._]");
            String[] parts2 = version2.split("[._]");
            int minLength = Math.min(parts1.length, parts2.length);
            int index = 0;
            long diff = 0L;

            // Walks the shared-length prefix, skipping equal parts. The first unequal part
            // decides: 1.10 vs 1.9 gives a diff of 1, so the result is 1.
            while(true) {
                if(index < minLength) {
                    diff = Long.parseLong(parts1[index]) - Long.parseLong(parts2[index]);
                    if(diff == 0L) {
                        ++index;
                        continue;
                    }
                }

                // A diff of 0 here means the common prefix matched. Extra trailing parts then win
                // only if one is non-zero, so 1.2.0 vs 1.2 returns 0 and 1.2.1 vs 1.2 returns 1.
                if(diff == 0L) {
                    for(int i = index; i < parts1.length; ++i) {
                        if(Long.parseLong(parts1[i]) > 0L) {
                            return 1;
                        }
                    }

                    for(; index < parts2.length; ++index) {
                        if(Long.parseLong(parts2[index]) > 0L) {
                            return -1;
                        }
                    }

                    return 0;
                }

                return diff > 0L?1:-1;
            }
        }
    }

    /**
     * Sends a fixed roleId of 0. joinCircleListener clears loading and reports the result.
     */
    public void joinCircle(String circleId, String userId) {
        loading.setValue(true);
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        param.put("userId", userId);
        param.put("roleId", 0);
        model.joinCircle(param);
    }
}

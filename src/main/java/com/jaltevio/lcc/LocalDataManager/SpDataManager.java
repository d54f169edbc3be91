/*
 * Persists the app's session and user state as key-value entries in the single SPUtils preference
 * file "mhi", and runs one network sync of uploaded resources. Objects such as the user, circles,
 * address, auth and coupon are stored as Gson JSON strings. Their getters return null when the
 * entry is missing or empty, and their setters remove the entry when given an empty value. Some
 * entries depend on others: the user type is keyed by the stored user's id, and saving a circle
 * list also rewrites the default-circle entry.
 */
package com.jaltevio.lcc.LocalDataManager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.coupon.Coupon;
import com.jaltevio.lcc.activity.home.UploadedResponse;
import com.jaltevio.lcc.entity.Address;
import com.jaltevio.lcc.entity.Auth;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.rule.UserTypeHelper;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpDataManager {
    //用户基本信息
    public static User getUser() {
        // The JSON is deserialized fresh on each call, so callers get a new User instance every
        // time, and edits to it are not saved until setUser is called.
        String userStr = SPUtils.getInstance("mhi").getString("mhi_user");
        if (ObjectUtils.isNotEmpty(userStr)) {
            return GsonUtils.fromJson(userStr, User.class);
        }
        return null;
    }

    //用户基本角色
    public static UserTypeHelper.UserTypeEnum getUserType() {

        if (getUser() == null) {
            return null;
        }
        // The key is the user id followed by "mhi_userType", so each user who logs in on the
        // device keeps a separate role entry. getUser() runs twice here, parsing the JSON twice.
        String userTypeStr = SPUtils.getInstance("mhi").getString(getUser().getUserId()+"mhi_userType");
        if (ObjectUtils.isNotEmpty(userTypeStr)) {
            return UserTypeHelper.UserTypeEnum.parse(userTypeStr);
        }
        return null;
    }

    /**
     * Does nothing when no user is stored, so the user must be saved with setUser before the role.
     * userType must be non-null because getValue() is called on it.
     */
    public static void setUserType(UserTypeHelper.UserTypeEnum userType) {
        if (getUser() == null) {
            return;
        }
        SPUtils.getInstance("mhi").put(getUser().getUserId()+"mhi_userType", userType.getValue());
    }

    /**
     * An empty user, such as null, removes the entry, which makes getUser return null; it leaves
     * the per-user role key in place.
     */
    public static void setUser(User user) {
        if (ObjectUtils.isEmpty(user)) {
            SPUtils.getInstance("mhi").remove("mhi_user");
        } else {
            SPUtils.getInstance("mhi").put("mhi_user", GsonUtils.toJson(user));
        }
    }

    //当前圈子
    public static Circle getCircle() {
        String circleStr = SPUtils.getInstance("mhi").getString("mhi_circle");
        if (ObjectUtils.isNotEmpty(circleStr)) {
            return GsonUtils.fromJson(circleStr, Circle.class);
        }
        return null;
    }

    public static void setCircle(Circle circle) {
        if (ObjectUtils.isEmpty(circle)) {
            SPUtils.getInstance("mhi").remove("mhi_circle");
        } else {
            SPUtils.getInstance("mhi").put("mhi_circle", GsonUtils.toJson(circle));
        }
    }
    //圈子列表
    public static List<Circle> getCircleList() {
        // The Gson TypeToken keeps the generic element type, so the JSON parses into Circle
        // objects rather than generic maps.
        String circleListStr = SPUtils.getInstance("mhi").getString("mhi_circle_list");
        if (ObjectUtils.isNotEmpty(circleListStr)) {
            return GsonUtils.fromJson(circleListStr, new TypeToken<List<Circle>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Before the list is saved, the first circle flagged isDefault becomes the default circle. For
     * [A(false), B(true), C(true)], B is stored. If none is flagged, def stays null and the
     * default entry is cleared.
     */
    public static void setCircleList(List<Circle> circleList) {
        if (ObjectUtils.isNotEmpty(circleList)) {
            //设置默认圈子
            Circle def =null;
            for (int i = 0; i < circleList.size(); i++) {
                if(circleList.get(i).isDefault()) {
                    def = circleList.get(i);
                    break;
                }
            }
            setDefaultCircle(def);
            // The third argument makes SPUtils commit synchronously instead of applying in the
            // background, so the list is on disk when this returns.
            SPUtils.getInstance("mhi").put("mhi_circle_list", GsonUtils.toJson(circleList), true);


        } else {
            SPUtils.getInstance("mhi").remove("mhi_circle_list");
            // An empty or null list also clears the default circle, keeping it consistent with the
            // stored list.
            setDefaultCircle(null);
        }
    }
    //全部圈子列表
    public static List<Circle> getAllCircleList() {
        String circleListStr = SPUtils.getInstance("mhi").getString("mhi_all_circle_list");
        if (ObjectUtils.isNotEmpty(circleListStr)) {
            return GsonUtils.fromJson(circleListStr, new TypeToken<List<Circle>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Works the same way as setCircleList but on the "mhi_all_circle_list" key. Both methods write
     * the same default-circle entry, so whichever runs last decides getDefaultCircle.
     */
    public static void setAllCircleList(List<Circle> all) {
        if (ObjectUtils.isNotEmpty(all)) {
            Circle def =null;
            for (int i = 0; i < all.size(); i++) {
                if(all.get(i).isDefault()) {
                    def = all.get(i);
                    break;
                }
            }
            setDefaultCircle(def);
            SPUtils.getInstance("mhi").put("mhi_all_circle_list", GsonUtils.toJson(all), true);
        } else {
            SPUtils.getInstance("mhi").remove("mhi_all_circle_list");
            setDefaultCircle(null);
        }
    }
    //最后刷新时间
    public static void setLastTime(String lastTime) {
        if (ObjectUtils.isEmpty(lastTime)) {
            SPUtils.getInstance("mhi").remove("mhi_last_time");
        } else {
            SPUtils.getInstance("mhi").put("mhi_last_time", lastTime,true);
        }
    }
    public static String getLastTime() {
        return SPUtils.getInstance("mhi").getString("mhi_last_time");
    }


   //查询类型
    public static void setQueryType(String type) {
        if (ObjectUtils.isEmpty(type)) {
            SPUtils.getInstance("mhi").remove("mhi_queryType");
        } else {
            SPUtils.getInstance("mhi").put("mhi_queryType", type,true);
        }
    }
    public static String getQueryType() {
        return SPUtils.getInstance("mhi").getString("mhi_queryType");
    }


    //默认圈子
    public static Circle getDefaultCircle() {
        String circleStr = SPUtils.getInstance("mhi").getString("mhi_default_circle");
        if (ObjectUtils.isNotEmpty(circleStr)) {
            return GsonUtils.fromJson(circleStr, Circle.class);
        }
        return null;
    }

    /**
     * Called from both circle-list setters as well as directly; passing null removes the default.
     */
    public static void setDefaultCircle(Circle circle) {
        if (ObjectUtils.isEmpty(circle)) {
            SPUtils.getInstance("mhi").remove("mhi_default_circle");
        } else {
            SPUtils.getInstance("mhi").put("mhi_default_circle", GsonUtils.toJson(circle));
        }
    }

    //上次选择
    public static Circle getLastSelectCircle() {
        String circleStr = SPUtils.getInstance("mhi").getString("mhi_lastselect_circle");
        if (ObjectUtils.isNotEmpty(circleStr)) {
            return GsonUtils.fromJson(circleStr, Circle.class);
        }
        return null;
    }

    public static void setLastSelectCircle(Circle circle) {
        if (ObjectUtils.isEmpty(circle)) {
            SPUtils.getInstance("mhi").remove("mhi_lastselect_circle");
        } else {
            SPUtils.getInstance("mhi").put("mhi_lastselect_circle", GsonUtils.toJson(circle));
        }
    }


    //地址信息
    public static Address getAddress() {
        String addressStr = SPUtils.getInstance("mhi").getString("mhi_address");
        if (ObjectUtils.isNotEmpty(addressStr)) {
            return GsonUtils.fromJson(addressStr, Address.class);
        }
        return null;
    }

    public static void setAddress(Address address) {
        if (ObjectUtils.isEmpty(address)) {
            SPUtils.getInstance("mhi").remove("mhi_address");
        } else {
            SPUtils.getInstance("mhi").put("mhi_address", GsonUtils.toJson(address));
        }
    }

    //用户鉴权信息
    public static Auth getAuth() {
        String authStr = SPUtils.getInstance("mhi").getString("mhi_auth");
        if (ObjectUtils.isNotEmpty(authStr)) {
            return GsonUtils.fromJson(authStr, Auth.class);
        }
        return null;
    }

    /**
     * The Auth object is stored as JSON in the same way as the user; null removes it.
     */
    public static void setAuth(Auth auth) {
        if (ObjectUtils.isEmpty(auth)) {
            SPUtils.getInstance("mhi").remove("mhi_auth");
        } else {
            SPUtils.getInstance("mhi").put("mhi_auth", GsonUtils.toJson(auth));
        }
    }

    //用户是否登录
    public static boolean getIsLogin() {
        // Defaults to false, so a fresh install or cleared preferences count as logged out.
        return SPUtils.getInstance("mhi").getBoolean("mhi_is_login", false);
    }

    public static void setIsLogin(boolean isLogin) {
        SPUtils.getInstance("mhi").put("mhi_is_login", isLogin);
    }

    //设备ID
    public static String getDeviceid() {
        return SPUtils.getInstance("mhi").getString("mhi_deviceID", "");
    }

    /**
     * No empty check here, unlike the object setters. refreshUploaded skips its request while this
     * value is blank.
     */
    public static void setDeviceid(String deviceid) {
        SPUtils.getInstance("mhi").put("mhi_deviceID", deviceid);
    }

    //获得版本
    public static String getCheckVersion() {
        return SPUtils.getInstance("mhi").getString("mhi_check_version", "");
    }

    public static void setCheckVersion(String version) {
        SPUtils.getInstance("mhi").put("mhi_check_version", version);
    }

    //用户鉴权信息
    public static String getToken() {
        return SPUtils.getInstance("mhi").getString("mhi_token", "");
    }

    /**
     * Stored as given with no validation; getToken falls back to "" when nothing is saved.
     */
    public static void setToken(String token) {
        SPUtils.getInstance("mhi").put("mhi_token", token);
    }

    public static String getGuide() {
        return SPUtils.getInstance("mhi").getString("GUIDE", "");
    }

    public static void setGuide(String guide) {
        SPUtils.getInstance("mhi").put("GUIDE", guide);
    }

    public static String getMode() {
        // Returns "1" when no mode has been saved.
        return SPUtils.getInstance("mhi").getString("mode", "1");
    }

    public static void setMode(String token) {
        SPUtils.getInstance("mhi").put("mode", token);
    }

    //用户优惠券信息
    public static Coupon getCoupon() {
        String couponStr = SPUtils.getInstance("mhi").getString("mhi_coupon");
        if (ObjectUtils.isNotEmpty(couponStr)) {
            return GsonUtils.fromJson(couponStr, Coupon.class);
        }
        return null;
    }

    public static void setCoupon(Coupon coupon) {
        if (ObjectUtils.isEmpty(coupon)) {
            SPUtils.getInstance("mhi").remove("mhi_coupon");
        } else {
            SPUtils.getInstance("mhi").put("mhi_coupon", GsonUtils.toJson(coupon));
        }
    }

    /**
     * 上传资源同步云端
     */
    public static void refreshUploaded() {
        // Without a non-blank device id there is nothing to query, so the method returns before
        // any request is built.
        String deviceId = SpDataManager.getDeviceid();
        if (StringUtils.isTrimEmpty(deviceId)){
            return;
        }
        JSONObject params = new JSONObject();
        params.put("deviceId",deviceId);

        // The request runs asynchronously through the Retrofit service with CommonTransformer
        // applied, so this method returns before the result arrives.
        RetrofitManager.getApiService().getUploadedResource(params)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {

                    @Override
                    public void success(String result) {
                        // The body is parsed with the app's own GsonUtils helper, not the blankj
                        // class imported above.
                        UploadedResponse response = com.jaltevio.lcc.util.GsonUtils.parserJsonToObject(result, UploadedResponse.class);
                        // When the resource list is empty, the map already held by PublishHelpUtil
                        // is left unchanged.
                        if (ObjectUtils.isNotEmpty(response.getResources())) {
                            Map<String, String> uploadedResources = new HashMap<>();
                            for (int i = 0; i < response.getResources().size(); i++) {
                                // Maps each resource's local identifier to its server resource id.
                                // If two resources share a local identifier, the later one
                                // overwrites the earlier.
                                uploadedResources.put(response.getResources().get(i).getLocalIdentifier(), response.getResources().get(i).getResourceId());
                            }
                            // The whole map is handed over at once after the loop, not one entry
                            // at a time.
                            PublishHelpUtil.getInstance().setUploadedResources(uploadedResources);
                        }
                    }

                    // Failures are swallowed, so the local uploaded-resource map simply stays as
                    // it was.
                    @Override
                    public void error(ApiException e) {
                    }
                }));
    }

    public static void removeWxAppEvent() {
        SPUtils.getInstance("mhi").remove("wx_app_event");
    }

    //保存微信事件
    public static void setWxAppEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        SPUtils.getInstance("mhi").put("wx_app_event", event);
    }

    public static String getWxAppEvent() {
        return SPUtils.getInstance("mhi").getString("wx_app_event");
    }

    public static void removePromoteEvent() {
        SPUtils.getInstance("mhi").remove("promote_event");
    }

    //保存推广显示状态
    public static void setPromoteVisible(String handle,String type,boolean isHidden) {
        if (TextUtils.isEmpty(handle) || TextUtils.isEmpty(type)) {
            return;
        }
        String key = handle+type;
        SPUtils.getInstance("mhi").put(key, isHidden);
    }

    /**
     * Returns false for an empty handle or type. Otherwise it returns the stored flag, or true
     * when nothing was saved for that pair.
     */
    public static boolean getPromoteVisible(String handle,String type) {
        if (TextUtils.isEmpty(handle) || TextUtils.isEmpty(type)) {
            return false;
        }
        String key = handle+type;
        return SPUtils.getInstance("mhi").getBoolean(key, true);
    }

    //保存推广事件
    public static void setPromoteEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        SPUtils.getInstance("mhi").put("promote_event", event);
    }

    public static String getPromoteEvent() {
        return SPUtils.getInstance("mhi").getString("promote_event");
    }
    /**
     * The uuid itself is the key, with no prefix, so it shares one key space with every other
     * entry in "mhi". It returns false until a value is set.
     */
    public static boolean getUserFirstStart(String uuid) {
        return SPUtils.getInstance("mhi").getBoolean(uuid,false);
    }
    public static void setUserFirstStart(String uuid) {
        // The one-argument form stores true.
        setUserFirstStart(uuid,true);
    }
    public static void setUserFirstStart(String uuid,boolean isFirst) {
        SPUtils.getInstance("mhi").put(uuid,isFirst);
    }
    /**
     * Returns true until refreshFirstStart writes false, so it reports a first start only before
     * that call.
     */
    public static boolean isFirstStart(){
        return SPUtils.getInstance("mhi").getBoolean("first_start",true);
    }
    public static void refreshFirstStart(){
        SPUtils.getInstance("mhi").put("first_start",false);
    }
}

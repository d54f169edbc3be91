/*
 * Keeps a cached list of splash entries and picks which one to show. updateSplash sends the screen
 * size to the API, stores the list chosen by SplashResponse as JSON under splashConfig, and
 * preloads each image into Glide's cache. getWillShowSplash reads that cache back and returns the
 * first entry that qualifies, or null. The preferences entry is the only state shared between the
 * two methods.
 */
package com.jaltevio.lcc.activity.splash;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

public class SplashImageHelper {
    /**
     * Eagerly created single instance; the constructor is private, so getInstance is the only way
     * in.
     */
    private static final SplashImageHelper instance = new SplashImageHelper();

    public static SplashImageHelper getInstance() {
        return instance;
    }

    private SplashImageHelper() {

    }

    /**
     * @return 获取将要展示的屏亮数据
     */
    public SplashResponse.SplashImage getWillShowSplash() {
        // Entries are checked in stored order, and the first one that qualifies wins.
        List<SplashResponse.SplashImage> localList = getLocalSplashImage();

        if (localList == null) {
            return null;
        }

        for (SplashResponse.SplashImage image : localList) {
            SplashResponse.SplashImage.ConfigData config = image.getConfigurationData();
            if (config != null) {
                long endTime = config.getEndTime();
                // An endTime of 0 is treated as no time window, so the entry qualifies at once.
                if (endTime == 0) {
                    return image;
                }

                // Times are compared in epoch seconds. Example: start 900, end 1100 and now 1000
                // qualify; now 1200 falls through to the resource check below.
                long now = System.currentTimeMillis() / 1000;
                if (now >= config.getStartTime() && now <= endTime) {
                    return image;
                }
            }

            // An entry whose window did not match, or that has no configuration data, still
            // qualifies when it has a non-empty resource URL.
            if (!TextUtils.isEmpty(image.getResourceUrl())) {
                return image;
            }
        }
        return null;
    }

    private List<SplashResponse.SplashImage> getLocalSplashImage() {
        String localData = SPUtils.getInstance().getString("splashConfig");
        if (!TextUtils.isEmpty(localData)) {
            // Any parse failure is swallowed and treated the same as having no cache, giving null.
            try {
                List<SplashResponse.SplashImage> splashImages = GsonUtils.parserJsonToListObjects(localData, SplashResponse.SplashImage.class);
                return splashImages;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public void updateSplash() {
        JSONObject object = new JSONObject();
        // The request names the app-start location and sends the screen width and height in
        // pixels.
        object.put("location", "app_start");
        object.put("wide", ScreenUtils.getScreenWidth());
        object.put("height", ScreenUtils.getScreenHeight());
        RetrofitManager.getApiService()
                .getSplash(object)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String s) {
                        SplashResponse apiResponse = GsonUtils.parserJsonToObject(s, SplashResponse.class);
                        List<SplashResponse.SplashImage> splashImage = apiResponse.getSplashList();
                        if (splashImage != null) {
                            // A non-null list replaces the whole cache.
                            SPUtils.getInstance().put("splashConfig", GsonUtils.toJsonString(splashImage));
                            //下载图片缓存
                            for (SplashResponse.SplashImage image : splashImage) {
                                String resourceId = image.getResourceUrl();
                                if (!TextUtils.isEmpty(resourceId)) {
                                    // preload fetches the image into Glide's cache so
                                    // SplashFragment can show it later without waiting on the
                                    // network.
                                    Glide.with(Utils.getApp()).load(resourceId).preload();
                                }
                                SplashResponse.SplashImage.ConfigData configurationData = image.getConfigurationData();
                                if (configurationData != null) {
                                    String imageUrl = configurationData.getImageUrl();
                                    Glide.with(Utils.getApp()).load(imageUrl).preload();
                                }
                            }
                        } else {
                            // A null list clears the cache, so getWillShowSplash will then return
                            // null.
                            SPUtils.getInstance().remove("splashConfig");
                        }
                    }

                    @Override
                    public void error(ApiException e) {
                        // On failure the existing cache is left untouched.
                        Log.e("Splash", e.getMessage());
                    }
                }));
    }
}

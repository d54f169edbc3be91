/*
 * Response model for the splash API. It carries three candidate lists, and appStartType decides
 * which one getSplashList returns. Each SplashImage entry holds a resource URL and titles, plus
 * optional configuration data: an image, a display time, a start/end window in epoch seconds and a
 * link.
 */
package com.jaltevio.lcc.activity.splash;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

public class SplashResponse extends ApiResponse {

    /**
     * 1 普通闪屏
     * 2 拍摄图片作为闪屏
     * 3 每日风景
     */
    private int appStartType;
    private List<SplashImage> appStart;

    private List<SplashImage> appStartPhoto;

    private List<SplashImage> appStartDaily;

    /**
     * Example: appStartType 2 returns appStartPhoto. Any value other than 1–3, including 0 when
     * the field is absent from the JSON, falls back to appStart.
     */
    public List<SplashImage> getSplashList() {
        if (appStartType == 1) {
            return appStart;
        } else if (appStartType == 2) {
            return appStartPhoto;
        } else if (appStartType == 3) {
            return appStartDaily;
        }
        return appStart;//获取失败用 这个
    }

    /**
     * One candidate splash. A non-null configurationData or a non-empty resourceUrl decides
     * whether and how SplashImageHelper and SplashFragment use it.
     */
    public static class SplashImage {
        private String resourceId;
        private String primaryTitle;
        private String secondaryTitle;
        private String resourceUrl;
        private String name;
        private String description;
        private ConfigData configurationData;

        public String getResourceId() {
            return resourceId;
        }

        public String getPrimaryTitle() {
            return primaryTitle;
        }

        public String getSecondaryTitle() {
            return secondaryTitle;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public ConfigData getConfigurationData() {
            return configurationData;
        }

        /**
         * showTime is read as seconds. startTime and endTime are compared with epoch seconds, and
         * an endTime of 0 skips the window check.
         */
        public static class ConfigData {
            private String imageUrl;
            private int showTime;
            private long startTime;
            private long endTime;
            /**
             * On a tap, SplashFragment stores this link in AppApplication.homePendingPage before
             * opening the home screen.
             */
            private String jumpLink;

            public String getImageUrl() {
                return imageUrl;
            }

            public int getShowTime() {
                return showTime;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getJumpLink() {
                return jumpLink;
            }
        }
    }
}

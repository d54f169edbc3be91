/*
 * Holds a response listing floating content in two groups, small icons and pop-up windows. Each
 * entry carries a name, a description and display settings. The fields have getters but no
 * setters, so values reach them only by direct field writes, as reflective JSON parsers do.
 */
package com.jaltevio.lcc.activity.dynamic_info;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

public class FloatResponse extends ApiResponse {

    /**
     * Both lists are public and stay null unless set, so callers iterating them need a null check.
     */
    public List<FloatItem> smallIcon;
    public List<FloatItem> popUpWindow;

    public List<FloatItem> getSmallIcon() {
        return smallIcon;
    }

    public List<FloatItem> getPopUpWindow() {
        return popUpWindow;
    }

    public static class FloatItem{
        private String name;
        private String description;
        private ConfigData configurationData;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public ConfigData getConfigurationData() {
            return configurationData;
        }

        public static class ConfigData{
            /**
             * Unset numbers default to 0 and maskClosable to false, so a width or height of 0
             * means no size was given.
             */
            private int wide;
            private int height;
            private String imageUrl;
            private String jumpLink;
            private boolean maskClosable;//是否点击遮罩层关闭
            private long startTime;//开始时间
            private long endTime;//结束时间

            public int getWide() {
                return wide;
            }

            public int getHeight() {
                return height;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getJumpLink() {
                return jumpLink;
            }

            public boolean isMaskClosable() {
                return maskClosable;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }
        }
    }

}

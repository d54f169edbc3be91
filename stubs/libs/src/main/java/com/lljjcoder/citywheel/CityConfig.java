// Stand-in for CityPickerView (lljjcoder): the picker options.
package com.lljjcoder.citywheel;

/**
 * The app draws its own picker, so only the options it reads back are kept; the title and button styling options
 * are accepted and unused.
 */
public class CityConfig {
    public static final int NONE = -1111;

    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    private final WheelType wheelType;
    private final int customItemLayout;
    private final int customItemTextViewId;
    private final String defaultProvinceName;
    private final String defaultCityName;
    private final String defaultDistrict;
    private final int visibleItems;
    private final String lineColor;
    private final int lineHeigh;
    private final boolean drawShadows;
    private final boolean provinceCyclic;
    private final boolean cityCyclic;
    private final boolean districtCyclic;
    private final boolean showGAT;

    private CityConfig(Builder builder) {
        wheelType = builder.wheelType;
        customItemLayout = builder.customItemLayout;
        customItemTextViewId = builder.customItemTextViewId;
        defaultProvinceName = builder.defaultProvinceName;
        defaultCityName = builder.defaultCityName;
        defaultDistrict = builder.defaultDistrict;
        visibleItems = builder.visibleItems;
        lineColor = builder.lineColor;
        lineHeigh = builder.lineHeigh;
        drawShadows = builder.drawShadows;
        provinceCyclic = builder.provinceCyclic;
        cityCyclic = builder.cityCyclic;
        districtCyclic = builder.districtCyclic;
        showGAT = builder.showGAT;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public int getCustomItemLayout() {
        return customItemLayout;
    }

    public int getCustomItemTextViewId() {
        return customItemTextViewId;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public String getLineColor() {
        return lineColor;
    }

    public int getLineHeigh() {
        return lineHeigh;
    }

    public boolean isDrawShadows() {
        return drawShadows;
    }

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public boolean isShowGAT() {
        return showGAT;
    }

    public static class Builder {
        private WheelType wheelType = WheelType.PRO_CITY_DIS;
        private int customItemLayout = NONE;
        private int customItemTextViewId = NONE;
        private String defaultProvinceName = "";
        private String defaultCityName = "";
        private String defaultDistrict = "";
        private int visibleItems = 5;
        private String lineColor = "#C7C7C7";
        private int lineHeigh = 3;
        private boolean drawShadows = true;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private boolean showGAT = false;

        /**
         * Each of the eleven title, confirm, cancel and background setters drops its argument,
         * whereas in the library every one is stored on the config and read when its picker popup
         * draws the title bar.
         */
        public Builder title(String title) {
            return this;
        }

        public Builder titleTextSize(int size) {
            return this;
        }

        public Builder titleTextColor(String color) {
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder confirmText(String text) {
            return this;
        }

        public Builder confirmTextSize(int size) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder cancelText(String text) {
            return this;
        }

        public Builder cancelTextSize(int size) {
            return this;
        }

        public Builder showBackground(boolean show) {
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            this.wheelType = wheelType;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder setCustomItemLayout(int layoutId) {
            this.customItemLayout = layoutId;
            return this;
        }

        public Builder setCustomItemTextViewId(int textViewId) {
            this.customItemTextViewId = textViewId;
            return this;
        }

        public Builder drawShadows(boolean drawShadows) {
            this.drawShadows = drawShadows;
            return this;
        }

        public Builder setLineColor(String lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public Builder setLineHeigh(int lineHeigh) {
            this.lineHeigh = lineHeigh;
            return this;
        }

        public Builder setShowGAT(boolean showGAT) {
            this.showGAT = showGAT;
            return this;
        }

        public Builder province(String province) {
            this.defaultProvinceName = province;
            return this;
        }

        public Builder city(String city) {
            this.defaultCityName = city;
            return this;
        }

        public Builder district(String district) {
            this.defaultDistrict = district;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}

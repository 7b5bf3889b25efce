/*
 * Replacement for the unserved city picker library (com.lljjcoder), written from this project's callers.
 * What CityPickerView shows: title and colours (as "#RRGGBB" strings), item text size in sp, the province /
 * city / district selected when it opens, which wheels it has and whether each wheel wraps around.
 */
package com.lljjcoder.citywheel;

import android.content.Context;

public class CityConfig {

    /** How much is known about each place; this data set holds names only, so both give the same beans. */
    public enum CityInfoType {
        BASE, DETAIL
    }

    /** Which wheels are shown: province only, province and city, or province, city and district. */
    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    final Context context;
    final String title;
    final String titleBackgroundColor;
    final int textSize;
    final String titleTextColor;
    final String textColor;
    final String confirmTextColor;
    final String cancelTextColor;
    final String defaultProvince;
    final String defaultCity;
    final String defaultDistrict;
    final int visibleItems;
    final boolean provinceCyclic;
    final boolean cityCyclic;
    final boolean districtCyclic;
    final boolean showBackground;
    final int itemPadding;
    final CityInfoType cityInfoType;
    final WheelType wheelType;

    private CityConfig(Builder builder) {
        context = builder.context;
        title = builder.title;
        titleBackgroundColor = builder.titleBackgroundColor;
        textSize = builder.textSize;
        titleTextColor = builder.titleTextColor;
        textColor = builder.textColor;
        confirmTextColor = builder.confirmTextColor;
        cancelTextColor = builder.cancelTextColor;
        defaultProvince = builder.province;
        defaultCity = builder.city;
        defaultDistrict = builder.district;
        visibleItems = builder.visibleItems;
        provinceCyclic = builder.provinceCyclic;
        cityCyclic = builder.cityCyclic;
        districtCyclic = builder.districtCyclic;
        showBackground = builder.showBackground;
        itemPadding = builder.itemPadding;
        cityInfoType = builder.cityInfoType;
        wheelType = builder.wheelType;
    }

    public static class Builder {
        private final Context context;
        private String title = "选择地区";
        private String titleBackgroundColor = "#E9E9E9";
        private int textSize = 18;
        private String titleTextColor = "#585858";
        private String textColor = "#585858";
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String province;
        private String city;
        private String district;
        private int visibleItems = 5;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private boolean showBackground = true;
        private int itemPadding = 5;
        private CityInfoType cityInfoType = CityInfoType.BASE;
        private WheelType wheelType = WheelType.PRO_CITY_DIS;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        /** Item text size in sp. */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder textColor(String color) {
            this.textColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        /** The province selected when the picker opens. */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        /** The city selected when the picker opens. */
        public Builder city(String city) {
            this.city = city;
            return this;
        }

        /** The district selected when the picker opens. */
        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /** Rows the wheels should show; the platform wheel used here always shows three. */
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

        /** Whether the screen behind the picker is dimmed. */
        public Builder showBackground(boolean show) {
            this.showBackground = show;
            return this;
        }

        /** Space around each wheel, in dp. */
        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public Builder setCityInfoType(CityInfoType type) {
            this.cityInfoType = type;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            this.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}

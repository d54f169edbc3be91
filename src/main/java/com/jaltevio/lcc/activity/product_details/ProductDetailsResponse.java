/*
 * Describes one product page: the Spu with its skus, the PropertyGroups a buyer picks values from,
 * and defaultIndex, the index string of the sku shown first. Picking one PropertyValue per group
 * and joining their valueIds with dots, in group order, yields such an index. Template holds the
 * image, video and page-count limits of a print template.
 */
package com.jaltevio.lcc.activity.product_details;

import com.jaltevio.lcc.entity.Banner;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * Reply of /api/spu/get: the product, its property groups, and the index of the sku chosen at
 * first. A sku index is the dot-separated value ids of its properties, one per group.
 */
public class ProductDetailsResponse extends ApiResponse {

    private Spu spu;
    private List<PropertyGroup> propertyGroups;
    /**
     * Example: with a size group whose chosen valueId is 12 and a colour group whose chosen
     * valueId is 40, defaultIndex reads "12.40". Swapping the group order would give "40.12", a
     * different string.
     */
    private String defaultIndex;

    public Spu getSpu() {
        return spu;
    }

    public List<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public String getDefaultIndex() {
        return defaultIndex;
    }

    /**
     * The product (spu) with its skus. lowPrice and highPrice give the price range of the skus.
     */
    public static class Spu {
        private String name;
        private String introduction;
        /**
         * price and underlinePrice are boxed Doubles that stay null when missing, so unboxing them
         * without a check throws a NullPointerException.
         */
        private Double price;
        private Double underlinePrice;
        /**
         * The range ends are kept as strings, unlike price, so any arithmetic on them needs
         * parsing first.
         */
        private String lowPrice;
        private String highPrice;
        private List<Banner> banners;
        /**
         * resources uses the same Banner type as banners; each list is null if the reply omits it.
         */
        private List<Banner> resources;
        private List<Sku> skus;

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public Double getPrice() {
            return price;
        }

        public Double getUnderlinePrice() {
            return underlinePrice;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public String getHighPrice() {
            return highPrice;
        }

        public List<Banner> getBanners() {
            return banners;
        }

        public List<Banner> getResources() {
            return resources;
        }

        public List<Sku> getSkus() {
            return skus;
        }
    }

    /**
     * The print template a sku is made with (its properties).
     */
    public static class Template {
        private String template_id;
        private String printer_method;
        /**
         * The three count limits are primitive ints that read as 0 when absent, while pageCount is
         * boxed and stays null.
         */
        private int template_limitImagesCountMin;
        private int template_limitImagesCountMax;
        private int template_limitVideosCountMax;
        private Integer pageCount;

        public String getTemplate_id() {
            return template_id;
        }

        public String getPrinter_method() {
            return printer_method;
        }

        public int getTemplate_limitImagesCountMin() {
            return template_limitImagesCountMin;
        }

        public int getTemplate_limitImagesCountMax() {
            return template_limitImagesCountMax;
        }

        public int getTemplate_limitVideosCountMax() {
            return template_limitVideosCountMax;
        }

        public Integer getPageCount() {
            return pageCount;
        }
    }

    /**
     * A property (such as size) with its values. echo marks the groups shown in the chosen-sku
     * summary.
     */
    public static class PropertyGroup {
        private PropertyKey key;
        /**
         * echo is a primitive boolean, so a group that lacks it reads as false.
         */
        private boolean echo;
        private List<PropertyValue> values;

        public PropertyKey getKey() {
            return key;
        }

        public boolean getEcho() {
            return echo;
        }

        public List<PropertyValue> getValues() {
            return values;
        }
    }

    /**
     * Holds only the display name of a property group.
     */
    public static class PropertyKey {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class PropertyValue {
        /**
         * valueId is the piece that goes into a sku index; value is the text for the same choice.
         */
        private String valueId;
        private String value;

        public String getValueId() {
            return valueId;
        }

        public String getValue() {
            return value;
        }
    }
}

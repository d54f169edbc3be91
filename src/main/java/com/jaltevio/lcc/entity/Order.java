/*
 * Read-only order as the server sends it, with getters only. Prices, times and the remaining edit
 * window stay strings, so any formatting or arithmetic is left to the caller. The nested
 * PrepayOrder keeps the body of the earlier prepay request, so an unpaid order can be paid again
 * without rebuilding that body from the album and the sku.
 */
package com.jaltevio.lcc.entity;

import com.jaltevio.lcc.activity.product_details.Sku;

import java.util.List;

/**
 * 订单。status 0 is unpaid (prepay holds what a new payment needs), 1 and 14 wait for the print
 * upload, 2 can still be edited until remainingEditTime.
 */
public class Order {

    private String orderId;
    /**
     * A primitive int: if the reply omits it, it stays 0, which the class comment treats as
     * unpaid.
     */
    private int status;
    private String statusDesc;
    private String name;
    private String cover;
    private String albumId;
    /**
     * The sku id is a field of its own, beside the Sku object, so it can be read without the full
     * Sku.
     */
    private String skuId;
    private Sku sku;
    private int dealQuantity;
    /**
     * The total as the server formats it, kept as text rather than as a number.
     */
    private String dealTotalPrice;
    private String createTime;
    private String estimatedDeliveryTime;
    /**
     * The end of the status-2 edit window as server text; nothing here compares it with the clock.
     */
    private String remainingEditTime;
    private String expressId;
    private String detailLink;
    private PrepayOrder prepay;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getSkuId() {
        return skuId;
    }

    public Sku getSku() {
        return sku;
    }

    public int getDealQuantity() {
        return dealQuantity;
    }

    public String getDealTotalPrice() {
        return dealTotalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEstimatedDeliveryTime() {
        return estimatedDeliveryTime;
    }

    public String getRemainingEditTime() {
        return remainingEditTime;
    }

    public String getExpressId() {
        return expressId;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public PrepayOrder getPrepay() {
        return prepay;
    }

    /**
     * The body of the original /api/pay/prepay request, sent again to pay an unpaid order.
     */
    public static class PrepayOrder {

        private String addressId;
        private String albumName;
        private String templateId;
        private int quantity;
        private String skuId;
        /**
         * The coupon ids of that request, which may hold several; they are returned as the list
         * that was read.
         */
        private List<String> couponIds;
        private String orderId;

        public String getAddressId() {
            return addressId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getTemplateId() {
            return templateId;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getSkuId() {
            return skuId;
        }

        public List<String> getCouponIds() {
            return couponIds;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}

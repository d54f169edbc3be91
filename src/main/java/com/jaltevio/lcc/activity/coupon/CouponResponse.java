/*
 * Carries one page of the user's coupons and the cursor for the next page.
 */
package com.jaltevio.lcc.activity.coupon;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * One page of the user's coupons; lastId is the cursor of the next page.
 */
public class CouponResponse extends ApiResponse {

    private List<Coupon> coupons;
    /**
     * Passed back to fetch the coupons after this page.
     */
    private String lastId;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public String getLastId() {
        return lastId;
    }
}

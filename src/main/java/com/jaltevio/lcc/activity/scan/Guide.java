/*
 * Holds a navigation target: nextStep chooses between jumpPage with its Args and link, and tips
 * carries an accompanying text. Args may be null, and each of its fields is null unless the reply
 * set it.
 */
package com.jaltevio.lcc.activity.scan;

import com.jaltevio.lcc.activity.coupon.Coupon;

/**
 * Where a scan, a message or a popup leads. nextStep "0" opens the app page jumpPage (with args),
 * nextStep "1" opens link in the web view.
 */
public class Guide {

    /**
     * nextStep is a string, so it must be compared as text with "0" or "1", not as a number.
     */
    private String nextStep;
    private String jumpPage;
    private String link;
    private String tips;
    private Args args;

    public String getNextStep() {
        return nextStep;
    }

    public String getJumpPage() {
        return jumpPage;
    }

    public String getLink() {
        return link;
    }

    public String getTips() {
        return tips;
    }

    public Args getArgs() {
        return args;
    }

    /**
     * Arguments of the page: the coupon to use, the product to open, the popup image.
     */
    public static class Args {

        private Coupon coupon;
        private String spuId;
        private String imageUrl;

        public Coupon getCoupon() {
            return coupon;
        }

        public String getSpuId() {
            return spuId;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}

package com.jaltevio.lcc.server;

/** The print shop: products, addresses, coupons, orders and prepay (payment stays unpaid). */
public class ShopApi {

    private final LccServer server;

    ShopApi(LccServer server) {
        this.server = server;
    }
}

/*
 * Wraps the single Order of the order lookup reply; getOrder returns null if the reply set none.
 */
package com.jaltevio.lcc.activity.pay_state;

import com.jaltevio.lcc.entity.Order;
import com.jaltevio.lcc.net.ApiResponse;

/**
 * Reply of /api/order/get.
 */
public class OrderInfoResponse extends ApiResponse {

    private Order order;

    public Order getOrder() {
        return order;
    }
}

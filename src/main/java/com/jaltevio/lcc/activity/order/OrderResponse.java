/*
 * Pairs one page of Order entries with the lastId string that marks where the next page begins.
 * Both are read-only and stay null if the reply leaves them unset.
 */
package com.jaltevio.lcc.activity.order;

import com.jaltevio.lcc.entity.Order;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * One page of the user's orders; lastId is the cursor of the next page.
 */
public class OrderResponse extends ApiResponse {

    private List<Order> orders;
    private String lastId;

    public List<Order> getOrders() {
        return orders;
    }

    public String getLastId() {
        return lastId;
    }
}

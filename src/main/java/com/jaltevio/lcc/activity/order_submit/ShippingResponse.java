/*
 * Wraps the shipping response as a map from string key to integer freight amount, filled by
 * parsing in OrderSubmitModel.getSpuShipping.
 */
package com.jaltevio.lcc.activity.order_submit;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.HashMap;

public class ShippingResponse extends ApiResponse {

    /**
     *  运费
     */

    private HashMap<String,Integer> shippingMap;


    public HashMap<String, Integer> getShippingMap() {
        return shippingMap;
    }

    public void setShippingMap(HashMap<String, Integer> shippingMap) {
        this.shippingMap = shippingMap;
    }

}

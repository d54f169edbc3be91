/*
 * Holds the prepay result that OrderSubmitModel.prepayPay parses from the server's JSON and
 * OrderSubmitVM publishes through responseLD; it extends ApiResponse with plain getter and setter
 * pairs.
 */
package com.jaltevio.lcc.activity.order_submit;

import com.jaltevio.lcc.entity.Prepay;
import com.jaltevio.lcc.net.ApiResponse;

public class PrepayResponse extends ApiResponse {

    private String orderId;
    private double price;
    private String beneficiary;
    private String productName;
    private String albumId;
    /**
     * signature is a nested Prepay object rather than a string, so its JSON value must be an
     * object for parsing to fill it.
     */
    private Prepay signature;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public Prepay getSignature() {
        return signature;
    }

    public void setSignature(Prepay signature) {
        this.signature = signature;
    }

}

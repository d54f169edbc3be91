/*
 * Read-only set of WeChat pay parameters. All of them are strings, the timestamp included, so they
 * can be copied field for field into the payment request without conversion.
 */
package com.jaltevio.lcc.entity;

/**
 * WeChat payment signature returned by /api/pay/prepay, copied into a PayReq.
 */
public class Prepay {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}

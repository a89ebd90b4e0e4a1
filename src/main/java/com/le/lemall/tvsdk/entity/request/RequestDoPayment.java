/*
 * Payment request holding the order id to pay and an app version string, both null until set.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 支付请求
 */
public class RequestDoPayment extends BaseRequest {

    private String orderId;
    private String appVersion;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}

/*
 * Carries an order id and a cancel reason code, set together by the only constructor; the public
 * fields can still be reassigned later.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 订单取消请求实体类
 */
public class RequestOrderCancel extends BaseRequest {
    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 取消code
     */
    public String cancelReasonCode;

    public RequestOrderCancel(String orderId, String cancelReasonCode) {
        this.orderId = orderId;
        this.cancelReasonCode = cancelReasonCode;
    }
}

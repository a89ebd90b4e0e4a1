/*
 * Wraps the order id whose delivery is being confirmed; it is set by the constructor or through
 * the public field.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 确认收货请求实体类
 */
public class RequestOrderConfirmDelivery extends BaseRequest {
    /**
     * 订单ID
     */
    public String orderId;

    public RequestOrderConfirmDelivery(String orderId) {
        this.orderId = orderId;
    }
}

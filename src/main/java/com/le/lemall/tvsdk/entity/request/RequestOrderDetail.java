/*
 * Holds the order id and order source for a detail lookup; both come from the constructor and sit
 * in public fields.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 订单详情请求实体类
 */

public class RequestOrderDetail extends BaseRequest {
    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 订单来源
     */
    public String orderSource;

    public RequestOrderDetail(String orderId, String orderSource) {
        this.orderId = orderId;
        this.orderSource = orderSource;
    }
}

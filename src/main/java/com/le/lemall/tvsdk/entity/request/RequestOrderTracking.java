/*
 * Carries order id, order source and a virtual-goods flag for a logistics query; the flag is a
 * string, not a boolean, and the constructor sets all three.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 订单物流请求实体类
 */
public class RequestOrderTracking extends BaseRequest {
    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 订单来源
     */
    public String orderSource;
    /**
     * 是否是虚拟商品
     */
    public String isVirtual;

    public RequestOrderTracking(String orderId, String orderSource, String isVirtual) {
        this.orderId = orderId;
        this.orderSource = orderSource;
        this.isVirtual = isVirtual;
    }
}

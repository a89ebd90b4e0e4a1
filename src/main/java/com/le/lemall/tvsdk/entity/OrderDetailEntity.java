/*
 * Top-level order detail result that pairs an OrderInfo with the list of ordered products.
 */
package com.le.lemall.tvsdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class OrderDetailEntity extends BaseEntity
{
    public OrderInfo orderInfo;                        //`array`        订单信息
    public List<OrderDetailProduct> productList;       //`array`        商品信息
    
    public OrderDetailEntity()
    {
        super();
        // Both members are created up front, so a new detail never has null order info or a null
        // product list.
        orderInfo = new OrderInfo();
        productList = new ArrayList<OrderDetailProduct>();
    }
}

/*
 * Response body for an order query, pairing the query information with the list of returned
 * orders.
 */
package com.le.lemall.tvsdk.entity.response;

import com.le.lemall.tvsdk.entity.OrderListEntity;
import com.le.lemall.tvsdk.entity.OrderQueryInfoEntity;

import java.util.List;

/**
 * 订单列表实体类
 */
public class OrderListResponseEntity extends BaseResponse{

	public OrderQueryInfoEntity orderQueryInfo;
	public List<OrderListEntity> orderList;
}

/*
 * Response body for an address query, carrying the returned addresses as a list.
 */
package com.le.lemall.tvsdk.entity.response;

import com.le.lemall.tvsdk.entity.AddressEntity;

import java.util.List;

/**
 * 获取地址响应实体
 */
public class AddressResponseEntity extends BaseResponse {
    public List<AddressEntity> addressList;
}

package com.le.lemall.tvsdk.entity.response;

/**
 * 响应实体基类
 */
public class BaseResponse {
}

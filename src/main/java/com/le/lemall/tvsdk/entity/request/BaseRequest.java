package com.le.lemall.tvsdk.entity.request;

/** 请求实体基类
 *
 */
public class BaseRequest {
	
}

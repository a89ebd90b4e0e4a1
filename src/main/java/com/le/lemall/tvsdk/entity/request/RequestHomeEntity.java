/*
 * Holds comma-separated home ad position ids; unlike most requests here it does not extend
 * BaseRequest.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestHomeEntity {
	/** 首页广告位集合，ID必填 用逗号隔开 必填*/
	private String advPosition;
	
	public String getAdvPosition() {
		return advPosition;
	}

	public void setAdvPosition(String advPosition) {
		this.advPosition = advPosition;
	}
}

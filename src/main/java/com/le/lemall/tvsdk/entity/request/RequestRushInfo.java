/*
 * Holds rush purchase ids and a real-time stock flag, both strings, for a rush info query, with no
 * parsing or validation.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestRushInfo extends BaseRequest {
	//抢购Id，必填
	private String rushIds;
	//是否取实时库存，必填
	private String isStock;
	public String getIsStock() {
		return isStock;
	}
	public String getRushIds() {
		return rushIds;
	}
	public void setIsStock(String isStock) {
		this.isStock = isStock;
	}
	public void setRushIds(String rushIds) {
		this.rushIds = rushIds;
	}
	
	
}

/*
 * Holds comma-separated arrival ids and SKU numbers for an arrival-info lookup; values are stored
 * unsplit, for example "a,b".
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestArrivalInfo extends BaseRequest{
	// 到货商品Id，如果有多个用逗号隔开，必填
	private String arrivalId;
	//SKU商品款号，如果有多个用逗号隔开，必填
	private String skuNos;
	
	public String getArrivalId() {
		return arrivalId;
	}
	public String getSkuNos() {
		return skuNos;
	}
	public void setArrivalId(String arrivalId) {
		this.arrivalId = arrivalId;
	}
	public void setSkuNos(String skuNos) {
		this.skuNos = skuNos;
	}
	
}

/*
 * Request for removing cart items for a device, with a flag choosing whether the reply includes
 * cart details; it has only plain getters and setters.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestDeleteCartItem extends BaseRequest {
	//购物车商品Id，必填
	private String cartItemIds;
	//设备Id，必填
	private String deviceid;
	//标识， 0 不需要购物车详情 ，1 需要购物车详情，必填
	private String needCartDetail;
	public String getCartItemIds() {
		return cartItemIds;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public String getNeedCartDetail() {
		return needCartDetail;
	}
	public void setCartItemIds(String cartItemIds) {
		this.cartItemIds = cartItemIds;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	/**
	 * Takes "0" or "1" as text; other values are not rejected here.
	 */
	public void setNeedCartDetail(String needCartDetail) {
		this.needCartDetail = needCartDetail;
	}
	
	
}

/*
 * Request for changing a cart item: cart item ids, device id, detail flag, an arrival id and the
 * quantity, all strings with plain accessors.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestUpdateCartItem extends BaseRequest{
	//购物车ID，必填
	private String cartItemIds;
	//设备ID，必填
	private String deviceid;
	//标识， 0 不需要购物车详情 ，1 需要购物车详情，必填
	private String needCartDetail;
	//预约Id
	private String arrivalId;
	//商品数量，非必填，默认：1
	private String purQuantity;
	
	
	public String getArrivalId() {
		return arrivalId;
	}
	public String getCartItemIds() {
		return cartItemIds;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public String getNeedCartDetail() {
		return needCartDetail;
	}
	
	public String getPurQuantity() {
		return purQuantity;
	}
	public void setArrivalId(String arrivalId) {
		this.arrivalId = arrivalId;
	}
	public void setCartItemIds(String cartItemIds) {
		this.cartItemIds = cartItemIds;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	/**
	 * Expects "0" or "1" as text.
	 */
	public void setNeedCartDetail(String needCartDetail) {
		this.needCartDetail = needCartDetail;
	}
	/**
	 * Optional; the field note gives 1 as the default, but this setter stores the value as given,
	 * and the field stays null if it is never called.
	 */
	public void setPurQuantity(String purQuantity) {
		this.purQuantity = purQuantity;
	}
	
}

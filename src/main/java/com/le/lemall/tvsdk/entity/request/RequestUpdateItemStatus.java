/*
 * Request for selecting or deselecting cart items, holding one item id, an arrival id, a
 * select-all flag and a status flag. The fields are package-private, so classes in the same
 * package can set them without the setters, and the class does not extend BaseRequest.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestUpdateItemStatus {
	//是否需要购物车详情
	String needCartDetail;
	//购物车ID
	String cartItemId;
	//预约Id
	String arrivalId;
	//是否全选，0不选择，1全选
	String selectAll;
	//选中（0:取消,1:选中）
	String status;
	public String getArrivalId() {
		return arrivalId;
	}
	public String getCartItemId() {
		return cartItemId;
	}
	public String getNeedCartDetail() {
		return needCartDetail;
	}
	public String getSelectAll() {
		return selectAll;
	}
	public String getStatus() {
		return status;
	}
	public void setArrivalId(String arrivalId) {
		this.arrivalId = arrivalId;
	}
	public void setCartItemId(String cartItemId) {
		this.cartItemId = cartItemId;
	}
	public void setNeedCartDetail(String needCartDetail) {
		this.needCartDetail = needCartDetail;
	}
	/**
	 * Text flag: "1" selects all, "0" selects none.
	 */
	public void setSelectAll(String selectAll) {
		this.selectAll = selectAll;
	}
	/**
	 * "1" marks the item selected, "0" clears the selection.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
}

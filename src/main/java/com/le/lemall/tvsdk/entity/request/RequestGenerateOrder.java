/*
 * Collects what is needed to place an order: address, coupon, payment amount, promotion, points,
 * invoice, contact, platform, shipping and user fields, all as strings. Each getter and setter
 * reads or writes one field directly, with no checks or defaults. A caller can therefore call the
 * setters in any order, and any field it never sets remains null.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestGenerateOrder extends BaseRequest{
	//收货地址Id，必填
	private String addressId;
	//优免券批次ID，非必填
	private String couponBatchId;
	//优免券编号，非必填
	private String couponNo;
	//支付金额(TV购物车显示实付金额,非购物车传0.00)，必填
	private String payAmount;
	//促销Id，必填,
	private String cpsid;
	//积分，积分互联，必填
	private String energyUserId;
	//发票抬头，个人或单位ID，非必填
	private String invoiceTitle;
	//开票方式，必填，类型值：1.电子（默认） 2.纸质
	private String invoiceType;
	//手机号，必填
	private String mobile;
	//购物车状态-1，非必填
	private String orderWay;
	//自建平台Id_自建平台渠道Id（如：704_1），必填
	private String platformId;
	//积分，可内购积分互联，非必填
	private String points;
	//配送方式，必填
	private String shippingMethodId;

	//用户名，必填
	private String username;
	//验证码，必填
	private String validCode;
	public String getAddressId() {
		return addressId;
	}
	public String getCouponBatchId() {
		return couponBatchId;
	}
	public String getCouponNo() {
		return couponNo;
	}
	public String getCpsid() {
		return cpsid;
	}
	public String getEnergyUserId() {
		return energyUserId;
	}
	public String getInvoiceTitle() {
		return invoiceTitle;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public String getMobile() {
		return mobile;
	}
	public String getOrderWay() {
		return orderWay;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public String getPlatformId() {
		return platformId;
	}
	public String getPoints() {
		return points;
	}
	public String getShippingMethodId() {
		return shippingMethodId;
	}
	public String getUsername() {
		return username;
	}
	public String getValidCode() {
		return validCode;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	/**
	 * Coupon batch id and coupon number are optional and may stay null.
	 */
	public void setCouponBatchId(String couponBatchId) {
		this.couponBatchId = couponBatchId;
	}
	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}
	public void setCpsid(String cpsid) {
		this.cpsid = cpsid;
	}
	public void setEnergyUserId(String energyUserId) {
		this.energyUserId = energyUserId;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
	/**
	 * Type code as text, "1" electronic or "2" paper per the field note; this setter applies no
	 * default, so an unset value stays null.
	 */
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setOrderWay(String orderWay) {
		this.orderWay = orderWay;
	}
	/**
	 * Amount is text, for example the cart's payable total such as "199.00"; orders not placed
	 * from the cart pass "0.00" per the field note.
	 */
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	/**
	 * Platform id and channel id joined by an underscore, for example "704_1" as the field note
	 * shows.
	 */
	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
	/**
	 * Optional points value kept as text; nothing here parses it as a number.
	 */
	public void setPoints(String points) {
		this.points = points;
	}
	public void setShippingMethodId(String shippingMethodId) {
		this.shippingMethodId = shippingMethodId;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	
	
}

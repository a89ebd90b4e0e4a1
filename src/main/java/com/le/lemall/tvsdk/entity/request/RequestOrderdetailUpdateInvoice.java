/*
 * Holds the order id and the new invoice title and type for updating an order's invoice. It does
 * not extend BaseRequest and has only plain getters and setters over private fields.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestOrderdetailUpdateInvoice {
	//订单Id
	private String orderId;
	//发票抬头
	private String invoiceTitle;
	//开票方式
	private String invoiceType;
	public String getInvoiceTitle() {
		return invoiceTitle;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}

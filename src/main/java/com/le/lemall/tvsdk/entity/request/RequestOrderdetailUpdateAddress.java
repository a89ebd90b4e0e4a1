/*
 * Requests a change to an order's delivery address: orderId selects the order, and the other
 * fields give the new address as free text, three region ids, a receiver name, mobile and
 * telephone numbers, and a zip code. All are strings with no validation.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 修改订单收货地址请求
 */
public class RequestOrderdetailUpdateAddress extends BaseRequest {

    private String orderId;
    private String address;
    /**
     * Uses the same three region id names as RequestFreightMoney.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    private String receiver;
    /**
     * Mobile and telephone are separate fields, and nothing checks their format.
     */
    private String mobile;
    private String telephone;
    /**
     * Kept as a string, so leading zeros are preserved.
     */
    private String zipCode;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}

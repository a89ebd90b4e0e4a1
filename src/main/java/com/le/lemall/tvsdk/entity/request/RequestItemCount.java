/*
 * Cart item count request that carries only a device id string.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 购物车数量请求
 */
public class RequestItemCount extends BaseRequest {

    private String deviceid;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}

/*
 * Wraps the uuid used to query a QR code's result.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 二维码结果请求实体类
 */
public class RequestQrCodeResult extends BaseRequest {
    public String uuid;
    public RequestQrCodeResult(String uuid){
        this.uuid = uuid;
    }
}

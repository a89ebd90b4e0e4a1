/*
 * Carries an integer type and a string id for requesting a QR code link.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 二维码链接请求实体类
 */
public class RequestQrCodeLink extends BaseRequest {
    public int type;
    public String id;
    public RequestQrCodeLink(int type,String id){
        this.type = type;
        this.id = id;
    }
}

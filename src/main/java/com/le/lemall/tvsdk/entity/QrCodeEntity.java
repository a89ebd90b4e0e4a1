/*
 * Holds a QR code url together with the em and s strings.
 */
package com.le.lemall.tvsdk.entity;

public class QrCodeEntity extends BaseEntity
{
    public String url;
    public String em;               //emall  mobile用户识别
    public String s;                //商品ID，背景图，标识
}

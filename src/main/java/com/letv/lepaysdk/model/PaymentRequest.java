/*
 * Serializable holder for a payment request's phone, order number, service, merchant business id,
 * signature and channel id; values go in through setters, and only phone and channel id can be
 * read back.
 */
package com.letv.lepaysdk.model;

import java.io.Serializable;

public class PaymentRequest implements Serializable{
    private String phone;
    private String lepay_order_no;
    private String service;
    private String merchant_business_id;
    private String sign;
    private int channelid;

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    /**
     * Camel-case setters write the snake_case fields, e.g. setLepayOrderNo fills lepay_order_no.
     */
    public void setLepayOrderNo(String lepay_order_no) {
        this.lepay_order_no = lepay_order_no;
    }

    public String getPhone() {
        return phone;
    }

    public void setMerchantBusinessId(String merchant_business_id) {
        this.merchant_business_id = merchant_business_id;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

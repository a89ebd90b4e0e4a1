/*
 * Wraps the required product number for a product detail query, through a plain getter and setter.
 */
package com.le.lemall.tvsdk.entity.request;

public class RequestProductDetail extends BaseRequest {
    /**
     * 商品号，必须
     */
    private String proNo;

    public String getProNo() {
        return proNo;
    }

    public void setProNo(String proNo) {
        this.proNo = proNo;
    }
}

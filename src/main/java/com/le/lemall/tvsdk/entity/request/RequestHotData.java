/*
 * Price query request for one product, named by the same proNo and proType pair that
 * ProductDetailsEntity holds.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 价格查询请求 (getHotData)
 */
public class RequestHotData extends BaseRequest {

    private String proNo;
    private String proType;

    public String getProNo() {
        return proNo;
    }

    public void setProNo(String proNo) {
        this.proNo = proNo;
    }

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }
}

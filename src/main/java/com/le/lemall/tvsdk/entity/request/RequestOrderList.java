/*
 * Paging and status filter for listing orders, held as ints set by the constructor.
 */
package com.le.lemall.tvsdk.entity.request;

/**
 * 订单列表请求实体类
 */
public class RequestOrderList extends BaseRequest {
    /**
     * 当前页码
     */
    public int pageNum;
    /**
     * 每页显示的数量
     */
    public int pageSize;
    /**
     * 订单状态
     */
    public int orderStatus;


    /**
     * Arguments go in the order page number, page size, status; for example (1, 10, s) asks for
     * the first page of ten orders with status s.
     */
    public RequestOrderList(int pageNum,int pageSize,int orderStatus){
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.orderStatus = orderStatus;
    }


}

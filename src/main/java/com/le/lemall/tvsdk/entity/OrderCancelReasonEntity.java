/*
 * Holds the list of reasons offered for cancelling an order, each a code and a description.
 */
package com.le.lemall.tvsdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单取消原因Entity
 */
public class OrderCancelReasonEntity extends BaseEntity
{
    public List<Reason> reasonList;

    public OrderCancelReasonEntity()
    {
        super();
        // Starts as an empty list, not null, so callers can iterate immediately.
        this.reasonList = new ArrayList<Reason>();
    }

    /**
     * Non-static inner class, so creating a Reason requires an enclosing OrderCancelReasonEntity
     * instance.
     */
    public class Reason extends BaseEntity
    {
        public String reasonCode;      // string	原因码
        public String reasonDesc;      // string	原因描述
    }
}

/*
 * Holds an order's progress steps as a list of Tracking entries, each with a time, a name and a
 * sort number.
 */
package com.le.lemall.tvsdk.entity;

import java.util.List;

/**
 * 订单进度跟踪，订单一进度码，数据较少，没在提出一个Entity(~_~)
 */

public class OrderProgressTrackingEntity extends BaseEntity
{
    //状态信息列表
    public List<Tracking> trackList;

    public class Tracking extends BaseEntity
    {
        public String time;         //时间
        public String name;         //名称
        /**
         * Sort is text, so ordering needs parsing: as strings "10" comes before "2".
         */
        public String sort;         //排列序号
    }

}

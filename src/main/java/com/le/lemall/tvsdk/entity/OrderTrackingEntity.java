package com.le.lemall.tvsdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单跟踪Entity
 * @explain 只要有“物流信息” 和 “物流日志”岁物流信息
 */

public class OrderTrackingEntity extends BaseEntity
{
    /**
     * Both fields start non-null, but the base info's own fields stay null until they are filled
     * in.
     */
    public LogisticsBaseInfo logisticsBaseInfo;
    public List<LogisticsLog> logisticsLogList;


    public OrderTrackingEntity()
    {
        super();
        logisticsBaseInfo = new LogisticsBaseInfo();
        logisticsLogList = new ArrayList<LogisticsLog>();
    }

    /**
     * 物流信息
     */
    public class LogisticsBaseInfo extends BaseEntity
    {
        public String companyName;              //`string`          物流公司名
        public String companyTelephone;         //`string`          公司电话
        /**
         * The field name logicticsNum stays as written, because a rename could change the mapping
         * of data onto it by name.
         */
        public String logicticsNum;             //`string`          物流运单号
        public String companyUrl;               //`string`          公司网址
    }

    //物流日志
    public class LogisticsLog extends BaseEntity
    {
        public String operateTime;              //`string`          操作时间
        public String operateType;              //`string`          操作类型
        public String description;              //`string`          描述
    }

}

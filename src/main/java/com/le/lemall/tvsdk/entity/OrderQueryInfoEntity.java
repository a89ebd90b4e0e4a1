package com.le.lemall.tvsdk.entity;

/**
 * 订单查询说明信息
 * （关于：易订购发货到中石油卡时，随货会发两种格式的查询信息，根据查询标识判断查询哪种信息） 
 */

public class OrderQueryInfoEntity extends BaseEntity
{
    /**
     * Only "0" selects the second format; any other value selects the first.
     */
    public String queryStatus;            //`string`          查询标识，值为“0”时，查询第二种格式（queryInfo2）
    public String queryMessage;           //`json`         查询html  关于：”queryStatus”==”0”返回”{“queryInfo2”:{html}}”
}

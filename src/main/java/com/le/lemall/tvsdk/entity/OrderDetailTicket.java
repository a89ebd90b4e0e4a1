package com.le.lemall.tvsdk.entity;

/**
 * 订单详情-----在线选座
 * 
 * 当type为3（服务商品）包含该属性
 *
 */

public class OrderDetailTicket extends BaseEntity
{
    /**
     * The cinema ID is documented as an int but stored as a string.
     */
    public String id;                   //Int               电影院ID
    public String cinema;               //String            影院名称
    public String latitude;             //String            纬度
    public String longitude;            //String            经度
    public String screening;            //String            场次信息
    public String mobile;               //String            手机号
    public String seat;                 //String            座位
    public String name;                 //String            电影名
    public Pickup pickup;

    //取票信息
    public class Pickup extends BaseEntity{
        public String place;                //String            取票地点
        public Code code;

        //取票码对象
        public class Code extends BaseEntity{
            public String text;                 //String            取票码对应描述
            public String val;                  //String            取票码
        }
    }
}

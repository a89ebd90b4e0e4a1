package com.le.lemall.tvsdk.entity;

/**
 * 订单详情--商品列表
 * 
 */

public class OrderDetailProduct extends BaseEntity
{
    /**
     * Number-like fields such as type, select and tag are kept as strings; compare them to text
     * such as "3", not to ints.
     */
    public String type;                 //`int`             商品类型（0：普通商品，1：套装，2：KJ商品，3：服务商品，4：乐卡）
    public String select;               //`int`             选中标识（0：未选中，1：已选中）
    public String tag;                  //`int`             标签（0：不显示，1：赠品）
    public String finalPrice;           //`decimal`         商品总金额
    public String pic;                  //`string`          商品主图
    public String spu;                  //`string`          商品spu
    public String sku;                  //`string`          商品sku
    public String suite;                //`string`          套装索引
    public String quantity;             //`int`             商品数量
    public String name;                 //`string`          商品名称
    public String price;                //`decimal`         商品价格
    public String ct1;                  //`string`          一级类目
    public String ct2;                  //`string`          二级类目
    public String ct3;                  //`string`          三级类目

    /**
     * Left null unless set; it applies only to product types that carry these codes.
     */
    public ElecCode elecCode;           //`array`           电子码（相关属性）
    public Derivative  derivative;      //`array`           衍生品（相关属性）
    /**
     * Per the class comment of OrderDetailTicket, this is present only for service products, where
     * type is 3.
     */
    public OrderDetailTicket ticket;

    /**
     * An inner class that is not static, so creating one needs an enclosing OrderDetailProduct
     * instance.
     */
    public class ElecCode extends BaseEntity{
        public String mobile;           //`string`          手机号
        /**
         * Holds a JSON array as raw text; it must be parsed again before any code inside can be
         * read.
         */
        public String codeList;         //`json`            电子码列表，格式：[{"codeNo":12312312, "codePassword":"dsfsdgff"},{"codeNo":23134234,"codePassword":"asdfc34wf"}]
        public String exchangeUrl;       //`string`          获取电子码信息的web地址
        public String text;             //`string`          获取电子码信息的文案
    }

    //衍生品（对应商品属性）
    public class Derivative
    {
        public String mobile;           //`string`          手机号
        public String latitude;         //`string`          纬度
        public String longitude;        //`string`          经度
        public String startDate;        //`string`          开始
        public String endDate;          //`string`          结束
        public String codeList;
        public String address;
    }
}

/*
 * One row of the order center list: order id, status, amounts, images, button type, item count,
 * order type, virtual flag, source, payment timing, shipping fee, discount flags and the ordered
 * products. Apart from itemCount and isPay, every scalar is a string, including those documented
 * as int. toString prints every field, the image array through Arrays.toString.
 */
package com.le.lemall.tvsdk.entity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * “我的乐视/订单中心”Entity
 */
public class OrderListEntity extends BaseEntity 
{
    public String orderId;                   //`string`         MI订单号
    public String orderStatusId;          //`int`             状态ID
    public String orderStatusText;        //`string`          订单状态描述
    public String orderAmount;            //`string`          订单金额
    /**
     * The money fields are strings even where documented as int; parse them before summing, for
     * instance actualAmount plus leftAmount.
     */
    public String actualAmount;           //`int`             实付金额
    public String advanceAmount;          //`int`             预付金额（定金）
    public String discountAmount;         //`int`             可见值（云钻） 抵扣金额
    public String leftAmount;             //`int`             支付尾款（定金尾款）
    /**
     * Arrays.toString in toString prints null for a missing array instead of throwing.
     */
    public String[] imagesSrc;                //`array`           商品缩略图--多张
    public String imageSrc;                //`array`           商品图--多张
    public String btnType;                //`string`          按钮类型
    /**
     * Primitive int, so a missing value reads as 0, unlike the string fields, which stay null.
     */
    public int itemCount;                 //`int`             总数量
    public String orderType;              //`string`          订单类型ID
    public String orderTypeText;          //`string`          订单类型描述

    public String isVirtual;              //`string`          是否有盗版虚拟商品[0：不是,1：是]
    public String orderSource;              //`string`          订单来源
    /**
     * Time values are strings; parse them before comparing with sysCurrTime.
     */
    public String payEndTime;              //`string`          支付时间结束--预付金额支付
    public String raminTime;              //`string`          到前付尾款时间间隔
    public String sysCurrTime;              //当前时间
    public String payStartTime;          //支付尾款开始时间
    public String shipmentFee;               //运费
    /**
     * Both flags use "1" and "0" as strings, per their comments.
     */
    public String isSelectDiscount;          //是否使用优惠券【1-使用/0-不使用】
    public String isOffset;              //可见值是否可抵冲【1-是/0-否】

    //订单商品信息
    public ArrayList<OrderProductEntity> productList;

    /**
     * A client-side selection flag starting at false; no other field is given an initial value.
     */
    public boolean isPay = false;   // 选中支付状态
    public String orderTime;    //订单时间
    
    /**
     * Seconds for the countdown held as text; parse it before counting down.
     */
    public String remainPaySecond;	//点击订单列表底部立即支付时倒计时时间

    @Override
    public String toString() {
        // productList is printed through its own toString, so each OrderProductEntity appears with
        // its default object form.
        return "OrderListEntity{" +
                "orderId='" + orderId + '\'' +
                ", orderStatusId='" + orderStatusId + '\'' +
                ", orderStatusText='" + orderStatusText + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", actualAmount='" + actualAmount + '\'' +
                ", advanceAmount='" + advanceAmount + '\'' +
                ", discountAmount='" + discountAmount + '\'' +
                ", leftAmount='" + leftAmount + '\'' +
                ", imagesSrc=" + Arrays.toString(imagesSrc) +
                ", imageSrc='" + imageSrc + '\'' +
                ", btnType='" + btnType + '\'' +
                ", itemCount=" + itemCount +
                ", orderType='" + orderType + '\'' +
                ", orderTypeText='" + orderTypeText + '\'' +
                ", isVirtual='" + isVirtual + '\'' +
                ", orderSource='" + orderSource + '\'' +
                ", payEndTime='" + payEndTime + '\'' +
                ", raminTime='" + raminTime + '\'' +
                ", sysCurrTime='" + sysCurrTime + '\'' +
                ", payStartTime='" + payStartTime + '\'' +
                ", shipmentFee='" + shipmentFee + '\'' +
                ", isSelectDiscount='" + isSelectDiscount + '\'' +
                ", isOffset='" + isOffset + '\'' +
                ", productList=" + productList +
                ", isPay=" + isPay +
                ", orderTime='" + orderTime + '\'' +
                ", remainPaySecond='" + remainPaySecond + '\'' +
                '}';
    }
}

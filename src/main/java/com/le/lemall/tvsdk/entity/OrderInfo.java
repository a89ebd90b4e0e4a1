/*
 * Describes one order for the detail view: id, status, operation buttons, tracking flag, type,
 * product count, fee breakdown, receiver, invoice and extra information. Status, type, fee,
 * receiver, invoice and extra are non-static inner classes, each with an empty constructor and one
 * that fills all its fields. Amounts and counts documented as int or decimal are kept as strings,
 * so callers parse them before arithmetic. Unlike OrderDetailEntity, this class creates none of
 * its nested objects or the btn list, so each stays null until assigned.
 */
package com.le.lemall.tvsdk.entity;

import java.util.List;

/**
 * {订单信息}
 */

public class OrderInfo extends BaseEntity {

    public String orderId;                                //`string`      订单号
    public OrderStatus orderStatus;                       //`array`       订单状态
    public String remainPaySec;                           //`int`         合并支付中分订单状态，0结束，大于０继续剩余秒数
    /**
     * Null until assigned; no empty default list.
     */
    public List<String> btn;                              //`array`       操作按钮
    public String track;                                  //`int`         跟踪标识，0：不可见，1：可见
    public OrderType orderType;                           //`array`       订单类型
    public String totalProductNum;                        //`int`         当前订单的总货品数
    public Fee fee;                                       //`array`       结算金额和信息
    public Receiver receiver;                             //`array`       收货人信息/取票人
    public Invoice invoice;                               //`array`       发票信息
    public Extra extra;                                   //`array`       其他信息

    //订单状态
    public class OrderStatus extends BaseEntity {
        /**
         * Empty constructor for code that fills id and name one field at a time.
         */
        public OrderStatus() {
        }

        /**
         * Being an inner class, this must be created through an OrderInfo instance, as info.new
         * OrderStatus(id, name).
         */
        public OrderStatus(String id, String name) {
            this.id = id;
            this.name = name;
        }


        public String id;           // 状态ID
        public String name;         // 中文名称
    }

    //订单类型
    public class OrderType extends BaseEntity {
        public OrderType() {
        }

        public OrderType(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String id;               // 类型ID
        public String name;             // 中文名称
    }

    //结算金额和信息
    public class Fee extends BaseEntity {
        public Fee() {
        }

        /**
         * All ten parameters are strings taken in field order; because they share one type,
         * swapping two arguments, say coupon and product, still compiles.
         */
        public Fee(String product, String coupon, String shipment, String point, String es, String deposit, String deduction, String balance, String actual, String isSelectDiscount) {
            this.product = product;
            this.coupon = coupon;
            this.shipment = shipment;
            this.point = point;
            this.es = es;
            this.deposit = deposit;
            this.deduction = deduction;
            this.balance = balance;
            this.actual = actual;
            this.isSelectDiscount = isSelectDiscount;
        }

        /**
         * Amounts are decimal text; add or subtract them only after parsing, never by string
         * concatenation.
         */
        public String product;          //`decimal    商品总价
        public String coupon;          //`decimal      优惠金额
        public String shipment;          //`decimal      运费金额
        public String point;          //`decimal      赠分
        public String es;          //`decimal      可见值
        public String deposit;             //`decimal	定金信息
        public String deduction;      //`decimal    抵扣金额
        public String balance;             //`decimal	余额
        public String actual;             //`decimal	实际支付
        public String isSelectDiscount; //是否使用优惠券
    }
    
    //收货人信息
    public class Receiver extends BaseEntity 
    {
        public Receiver() {
        }

        /**
         * Same inner-class rule as OrderStatus: build it as info.new Receiver(...).
         */
        public Receiver(String name, String mobile, String address, String modifyAddress) {
            this.name = name;
            this.mobile = mobile;
            this.address = address;
            this.modifyAddress = modifyAddress;
        }

        public String name;			//收件人
        public String mobile;		//手机号码
        public String address;		//`string`	地址
        /**
         * Holds a text value saying which control the receiver address is appended to, not the
         * address itself.
         */
        public String modifyAddress; //`string`	追加收件人地址到哪个控件
    }
    
    //发票信息
    public class Invoice extends BaseEntity
    {
        public Invoice() {
        }

        public Invoice(String type, String title, String content, String modifyInvoice, String goodDesc) {
            this.type = type;
            this.title = title;
            this.content = content;
            this.modifyInvoice = modifyInvoice;
            this.goodDesc = goodDesc;
        }

        /**
         * Compare the code as a string, for example "1".equals(type) for an ordinary invoice.
         */
        public String type;				//[0:无 1:普通发票 2.增值税发票]
        public String title;			//抬头，优先展示于抬头
        public String content;			//所开商品内容 ,比如 商品明细
        public String modifyInvoice;	//修改发票 操作参数
        public String goodDesc;         //增值发票商品描述
    }
    
    //其他信息
    public class Extra extends BaseEntity
    {
        public Extra() {
        }

        /**
         * The five parameters map one to one onto the fields below, in the same order.
         */
        public Extra(String payment, String shipment, String orderWay, String isVirtual, String goodDesc) {
            this.payment = payment;
            this.shipment = shipment;
            this.orderWay = orderWay;
            this.isVirtual = isVirtual;
            this.goodDesc = goodDesc;
        }

        public String payment;			//支付方式
        public String shipment;			//配送方式
        public String orderWay;			//订单来源
        /**
         * Any value other than "0" means the order holds such goods, so test for inequality with
         * "0" rather than equality with "1".
         */
        public String isVirtual;			//是否包含虚拟商品0:正常，非0:订单中存在虚拟盗版商品
        public String goodDesc;			 //订单描述
    }

}

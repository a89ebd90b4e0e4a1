package com.le.lemall.tvsdk.entity;

/**
 * 订单商品列表
 */

public class OrderProductEntity extends BaseEntity
{
    /**
     * The ID is documented as an int but stored as a string.
     */
    public String productId;            //`int`             商品ID
    public String skuNo;                //`string`          商品编码
    public String productName;          //           商品名称
    public String price;                //`string`          商品价格
    public String productNum;           //`int`             商品数量
    public String productImgSrc;        //           商品图片url
    public String promotionId;          //           促销agCode
    public String suiteNo;              //           套装agCode
    public String category1;
    public String category2;
    public String category3;
    /**
     * Selection flag as text: "0" not selected, "1" selected.
     */
    public String selectNo;             //           选中标识【0-未选中/1-被选中】
    public String spuNo;				//			商品SPU编号

    //电影院
    public String movieName;            //电影名称
    public String movieId;              //电影ID
}

/*
 * Holds one best-seller list item: shelf state, purchase limit, original and current price,
 * product number, and promotion type id and text. Every value is a private string behind bean
 * getters and setters. toString prints all seven fields for logging.
 */
package com.le.lemall.tvsdk.entity;

/**
 * 热销榜实体
 */
public class HotDataEntity extends BaseEntity 
{

    /**
     * isShelfOn : 1
     * maxPurchaseNum : 0
     * originalPrice : 0
     * price : 0
     * productNo : DP000034-DP000034
     * promotionTypeId : 0
     * promotionTypeText : 
     */

    private String isShelfOn;
    /**
     * A number held as text, 0 in the sample; parse it before comparing against a quantity.
     */
    private String maxPurchaseNum;
    /**
     * Both prices are strings, so any comparison between originalPrice and price needs numeric
     * parsing; compared as text, "9" comes after "10".
     */
    private String originalPrice;
    private String price;
    private String productNo;
    private String promotionTypeId;
    /**
     * Can be an empty string, as in the sample, as well as null, so check for both before display.
     */
    private String promotionTypeText;

    public String getIsShelfOn() {
        return isShelfOn;
    }

    public String getMaxPurchaseNum() {
        return maxPurchaseNum;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getPromotionTypeId() {
        return promotionTypeId;
    }

    public String getPromotionTypeText() {
        return promotionTypeText;
    }

    public void setIsShelfOn(String isShelfOn) {
        this.isShelfOn = isShelfOn;
    }

    public void setMaxPurchaseNum(String maxPurchaseNum) {
        this.maxPurchaseNum = maxPurchaseNum;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setPromotionTypeId(String promotionTypeId) {
        this.promotionTypeId = promotionTypeId;
    }

    public void setPromotionTypeText(String promotionTypeText) {
        this.promotionTypeText = promotionTypeText;
    }

    /**
     * Null fields appear as the text null, so a partly filled item still prints without failing.
     */
    @Override
    public String toString() {
        return "HotDataEntity{" +
                "isShelfOn='" + isShelfOn + '\'' +
                ", maxPurchaseNum='" + maxPurchaseNum + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", price='" + price + '\'' +
                ", productNo='" + productNo + '\'' +
                ", promotionTypeId='" + promotionTypeId + '\'' +
                ", promotionTypeText='" + promotionTypeText + '\'' +
                '}';
    }
}

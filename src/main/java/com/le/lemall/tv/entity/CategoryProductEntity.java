/*
 * Holds one product tile's fields, each with a plain getter and setter. Every field, prices
 * included, is a string, so no number parsing or formatting happens here. Every field is null
 * until it is set.
 */
package com.le.lemall.tv.entity;

/**
 * A product tile of the category screen.
 */
public class CategoryProductEntity {

    private String productId;
    private String productName;
    private String productImg;
    /**
     * Kept as received text, e.g. "1999.00", so compare or sum it only after converting.
     */
    private String finalPrice;
    /**
     * Kept as text like the final price and set independently of it.
     */
    private String originalPrice;
    private String productTypeId;
    private String tagName;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

/*
 * Holds one entry of a selection menu as plain strings: identity (id, itemId, skuNo, spuNo),
 * display text (name, desc), state flags (status, isOptional, isSoldOut), and price and quantity.
 * Several field names match those in ProductDetailsEntity's SKU beans, but no code here copies or
 * checks them.
 */
package com.le.lemall.tvsdk.entity;

/**
 * An entry of the SKU and configuration menus.
 */
public class SelectionMenuEntity {

    /**
     * id, itemId and skuNo are separate fields, and nothing here links them or keeps them unique.
     */
    private String id;
    private String name;
    private String desc;
    private String skuNo;
    private String spuNo;
    /**
     * status, isOptional and isSoldOut are strings, so tests compare text and need to handle null.
     */
    private String status;
    private String isOptional;
    /**
     * Both are strings, so quantity "2" with price "49.00" gives 98.00 only once both are parsed.
     */
    private String price;
    private String quantity;
    private String itemId;
    private String isSoldOut;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getSpuNo() {
        return spuNo;
    }

    public void setSpuNo(String spuNo) {
        this.spuNo = spuNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsOptional() {
        return isOptional;
    }

    public void setIsOptional(String isOptional) {
        this.isOptional = isOptional;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getIsSoldOut() {
        return isSoldOut;
    }

    public void setIsSoldOut(String isSoldOut) {
        this.isSoldOut = isSoldOut;
    }
}

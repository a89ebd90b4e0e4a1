/*
 * Holds one product's details as strings; OrderInfo2.fromJson fills it through the setters from
 * the first element of the order's product array.
 */
package com.letv.lepaysdk.model;

public class ProductInfo {
    /**
     * Price and quantity are kept as text, not numbers; only name and img1X1 have getters, so the
     * other values can be written but not read back through this class.
     */
    private String category;
    private String desc;
    private String id;
    private String name;
    private String price;
    private String quantity;
    private String sku;
    private String url;
    private String img1X1;

    public String getName() {
        return name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImg1X1() {
        return img1X1;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImg1X1(String img1X1) {
        this.img1X1 = img1X1;
    }
}

/*
 * Builds an order snapshot from JSON text: fromJson copies each flat key, such as price, currency
 * and the shipping address, into string fields, then reads the "product" value as a JSON array and
 * turns its first element into a ProductInfo. The constructor is private, so fromJson is the only
 * way to get an instance, and the setters let code adjust it afterwards.
 */
package com.letv.lepaysdk.model;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo2 {
    /**
     * Every field keeps the raw string from JSON, including price, so no number or currency
     * conversion happens here.
     */
    private String price;
    private String shipToCity;
    private String shipToCountryCode;
    private String shipToEmail;
    private String shipToFirstName;
    private String shipToLastName;
    private String shipToPhoneNum;
    private String shipToStreet;
    private String shipToZip;
    private String token;
    private String username;
    private String currency;
    private String merchantOrderNo;
    private String language;
    private String disLanguage;
    private String lepayOrderNo;
    private String manageBindUrl;
    /**
     * Holds at most one product: only the first element of the JSON array is read, and it stays
     * null when the array is missing or empty.
     */
    private ProductInfo product;

    public static OrderInfo2 fromJson(String json) {
        OrderInfo2 orderInfo = null;
        // Null or empty input logs an error and returns null rather than an empty order.
        if (TextUtils.isEmpty(json)) {
            Log.e("Orderinfo", "Json is Empty!");
        } else {
            orderInfo = new OrderInfo2();
            try {
                JSONObject object = new JSONObject(json);
                // Keys are matched exactly, with the all-lower-case "shipto" spellings; a missing
                // key gives an empty string from optString.
                orderInfo.setPrice(object.optString("price"));
                orderInfo.setShipToCity(object.optString("shiptocity"));
                orderInfo.setShipToCountryCode(object.optString("shiptocountrycode"));
                orderInfo.setShipToEmail(object.optString("shiptoemail"));
                orderInfo.setShipToFirstName(object.optString("shiptofirstname"));
                orderInfo.setShipToLastName(object.optString("shiptolastname"));
                orderInfo.setShipToPhoneNum(object.optString("shiptophonenum"));
                orderInfo.setShipToStreet(object.optString("shiptostreet"));
                orderInfo.setShipToZip(object.optString("shiptozip"));
                orderInfo.setToken(object.optString("token"));
                orderInfo.setUsername(object.optString("username"));
                orderInfo.setCurrency(object.optString("currency"));
                orderInfo.setDisLanguage(object.optString("disLanguage"));
                orderInfo.setLanguage(object.optString("language"));
                orderInfo.setMerchantOrderNo(object.optString("merchantOrderNo"));
                orderInfo.setLepayOrderNo(object.optString("lepayOrderNo"));
                orderInfo.setManageBindUrl(object.optString("manageBindUrl"));

                // The product list is read as text and reparsed, so this works whether the server
                // sends a real JSON array or an array encoded inside a string.
                String products = object.optString("product");
                if (TextUtils.isEmpty(products)) {
                    Log.e("Orderinfo", "products is empty!");
                    orderInfo.setProduct(null);
                } else {
                    // Text that is not a JSON array throws here; the catch below then leaves
                    // product null while keeping the fields already set.
                    JSONArray array = new JSONArray(products);
                    if (array.length() == 0) {
                        orderInfo.setProduct(null);
                    } else {
                        // Only index 0 is used and further products are ignored; getJSONObject
                        // throws if that element is not an object.
                        JSONObject obj = array.getJSONObject(0);
                        ProductInfo product = new ProductInfo();
                        product.setId(obj.optString("id"));
                        product.setCategory(obj.optString("category"));
                        product.setPrice(obj.optString("price"));
                        product.setDesc(obj.optString("desc"));
                        product.setName(obj.optString("name"));
                        // Quantity and price stay strings, e.g. "2" and "9.99", exactly as sent.
                        product.setQuantity(obj.optString("quantity"));
                        product.setSku(obj.optString("sku"));
                        product.setUrl(obj.optString("url"));
                        product.setImg1X1(obj.optString("img1X1"));
                        orderInfo.setProduct(product);
                    }
                }

            } catch (JSONException e) {
                // On a parse failure the partly filled order is still returned, not null.
                e.printStackTrace();
            }
        }
        return orderInfo;
    }

    /**
     * Private so that instances only come from fromJson.
     */
    private OrderInfo2() {
        super();
    }

    public String getPrice() {
        return price;
    }

    /**
     * Accepts null, which callers must treat as an order without product details.
     */
    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public String getShipToCity() {
        return shipToCity;
    }

    public void setShipToCity(String shipToCity) {
        this.shipToCity = shipToCity;
    }


    public String getShipToCountryCode() {
        return shipToCountryCode;
    }

    public void setShipToCountryCode(String shipToCountryCode) {
        this.shipToCountryCode = shipToCountryCode;
    }


    public String getShipToEmail() {
        return shipToEmail;
    }

    public void setShipToEmail(String shipToEmail) {
        this.shipToEmail = shipToEmail;
    }


    public String getShipToFirstName() {
        return shipToFirstName;
    }

    public void setShipToFirstName(String shipToFirstName) {
        this.shipToFirstName = shipToFirstName;
    }


    public String getShipToLastName() {
        return shipToLastName;
    }

    public void setShipToLastName(String shipToLastName) {
        this.shipToLastName = shipToLastName;
    }


    public String getShipToPhoneNum() {
        return shipToPhoneNum;
    }

    public void setShipToPhoneNum(String shipToPhoneNum) {
        this.shipToPhoneNum = shipToPhoneNum;
    }


    public String getShipToStreet() {
        return shipToStreet;
    }

    public void setShipToStreet(String shipToStreet) {
        this.shipToStreet = shipToStreet;
    }


    public String getShipToZip() {
        return shipToZip;
    }

    public void setShipToZip(String shipToZip) {
        this.shipToZip = shipToZip;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getManageBindUrl() {
        return manageBindUrl;
    }

    public void setDisLanguage(String disLanguage) {
        this.disLanguage = disLanguage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public void setLepayOrderNo(String lepayOrderNo) {
        this.lepayOrderNo = lepayOrderNo;
    }

    public void setManageBindUrl(String manageBindUrl) {
        this.manageBindUrl = manageBindUrl;
    }
}

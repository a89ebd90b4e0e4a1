/*
 * Turns a result string of the form "prefix?key=value&key=value" into a PayResult: fromString
 * splits off the query, collects the pairs into a map, then uses reflection to copy each map value
 * into the declared field of the same name. Getters expose the code, price, trade result and
 * original price.
 */
package com.letv.lepaysdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.letv.lepaysdk.util.Logger2;

public class PayResult implements Serializable{
    /**
     * Field names must match the query keys exactly, because fromString assigns by field name;
     * renaming a field stops it from being filled. All fields must stay String, since each is
     * assigned a String or null.
     */
    private String lepay_order_no;
    private String merchant_business_id;
    private String orderStatus;
    private String out_trade_no;
    private String paytime;
    private String price;
    private String trade_result;
    private String userid;
    private String version;
    private String code;
    private String price_origin;

    public static PayResult fromString(String result){
        PayResult payResult = null;
        if (!TextUtils.isEmpty(result)) {
            String[] arr = result.split("\\?");
            // Anything other than exactly one "?" leaves the result null, e.g. "a?b?c" splits into
            // three parts.
            if (arr.length == 2) {
                String parmArr[] = arr[1].split("&");
                Map<String, String> map = new HashMap<String, String>();
                for (String str : parmArr) {
                    String[] params = str.split("=");
                    // Pairs without exactly one "=" are dropped: "x=" splits to one part and
                    // "x=a=b" to three. A repeated key keeps its last value.
                    if (params.length == 2) {
                        map.put(params[0], params[1]);
                    }
                }

                Set<String> keys = map.keySet();
                for (String key : keys) {
                    Logger2.logDebug(key+":"+map.get(key));
                }

                payResult = new PayResult();
                // each field takes the query parameter of the same name
                Class<? extends PayResult> clazz = payResult.getClass();
                Field[] fields = clazz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    field.setAccessible(true);
                    try {
                        // Fields with no matching key are set to null, and keys with no matching
                        // field are ignored.
                        field.set(payResult, map.get(field.getName()));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                Logger2.logDebug(""+payResult);
            }
        }
        return payResult;
    }

    public String getCode() {
        // Falls back to a fixed code string when the result carried no code.
        return TextUtils.isEmpty(code) ? "20006" : code;
    }

    public String getPrice() {
        return price;
    }

    public String getTradeResult() {
        return trade_result;
    }

    public String getPriceOrigin() {
        return price_origin;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "lepay_order_no='" + lepay_order_no + '\'' +
                ", merchant_business_id='" + merchant_business_id + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", paytime='" + paytime + '\'' +
                ", price='" + price + '\'' +
                ", trade_result='" + trade_result + '\'' +
                ", userid='" + userid + '\'' +
                ", version='" + version + '\'' +
                ", code='" + code + '\'' +
                ",price_origin=" + price_origin +
                '}';
    }
}

/*
 * Turns an order response JSON into a TradeInfo. fromJson copies the scalar fields, builds the
 * paylist and hb lists one element at a time, and merges a "skin" object into a color map shared
 * by the whole class. That map is static and starts with the defaults set in the static block, so
 * skin values from one parse stay in effect for every later TradeInfo until something overwrites
 * them. Setters fill locale, language, token, merchant number and user name, which fromJson does
 * not read.
 */
package com.letv.lepaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.letv.lepaysdk.util.ColorMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单TradeInfo
 *
 */
public class TradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String price;               //订单金额
    private String lepay_order_no;      //lepay 订单号
    private String merchant_business_id;//商户业务编号
    private String sign;                //签名
    /**
     * Zero when the JSON lacks orderstatus or holds a value that is not a number, since optInt
     * falls back to 0.
     */
    private int orderstatus;            //订单状态
    private String top_left_icon;       //左上角图标
    private String bindStyle;           //绑定方式
    private String merchant_no;         //商户号
    private String querySign;           //查询签名
    private String currency_symbol;     //货币符号
    private String validate_phone;      //手机号验证
    private String sign2;               //第二签名
    private String company_order_no;    //商户订单号
    private String userid;
    private String token;

    private String locale;              //语言的参数
    private String language;            //语言的参数

    /**
     * Raw strings from the JSON, empty when the key is absent; nothing here converts them to
     * numbers.
     */
    private String pollingTimer;        //轮询间隔
    private String refreshTimer;        //刷新间隔

    private String product_urls;        //商品
    private String user_name;           //用户名

    /**
     * 支付方式列表
     */
    private List<PayModes> paylist = new ArrayList<>();
    /**
     * Filled from the JSON array "hb" and exposed through getVouchers; it starts empty, so the
     * getter returns an empty list rather than null when the array is missing.
     */
    private List<SplitAccount> hb = new ArrayList<>();

    //以下就更换颜色的  Start
    private static ColorMap skinDefaults = new ColorMap();

    static {
        // The main background defaults to an empty value, while the other entries hold #AARRGGBB
        // color strings.
        skinDefaults.put("mainBackColor", "");
        skinDefaults.put("topBar", "#FF222222");
        skinDefaults.put("orderBar", "#FF262626");
        skinDefaults.put("leftDefult", "#1A000000");
        skinDefaults.put("leftSelected", "#FF049FEF");
        skinDefaults.put("textselected", "#FF049FEF");

        skinDefaults.put("quickButtonBack", "#1A000000");

        skinDefaults.put("fqDefault", "#1A000000");
        skinDefaults.put("fqDefaultLump", "#33000000");
        skinDefaults.put("fqSelected", "#FF049FEF");
        skinDefaults.put("fqSelectdLump", "#FFF27F22");
        skinDefaults.put("fqCircularBack", "#33000000");
        skinDefaults.put("fqCircularBack2", "#FFBB6B2A");
        skinDefaults.put("fqPriceBack", "#4D000000");

        skinDefaults.put("buttonBack", "#FF3C3C3C");
        skinDefaults.put("buttonSelectBack", "#FF009CEE");
        skinDefaults.put("fqReselectBack", "#FF000000");
        skinDefaults.put("textDefault", "#FFD8D8D8");
        skinDefaults.put("fqBackMIAN", "#FF049FEF");
        skinDefaults.put("buttonSelectText", "#FFFFFFFF");
        skinDefaults.put("fqSelectQI", "#FF222222");
        skinDefaults.put("fqDefaultQI", "#FF222222");
        skinDefaults.put("fqPriceText", "#FF878787");
        skinDefaults.put("orderNoColor", "#FFFFFFFF");
        skinDefaults.put("priceColor", "#FFFFFFFF");
        skinDefaults.put("quickpayColor", "#FFFFFFFF");
        skinDefaults.put("contentBackColor", "#FFFFFFFF");

        skinDefaults.put("paytypeSubColor", "#FF939393");
        skinDefaults.put("orderExpireColor", "#FF939393");
        skinDefaults.put("tipsTextColor", "#FF939393");
        skinDefaults.put("paytypeColor", "#FFD8D8D8");
        skinDefaults.put("priceNoColor", "#FFFD8608");
        skinDefaults.put("textContent", "#FFFFFFFF");
        skinDefaults.put("fqDefaultNo", "#FFBB6B2A");
        skinDefaults.put("colorTransparent", "#00000000");
        skinDefaults.put("etDefaultBgColor", "#1A000000");
    }
    //以上就更换颜色的  End

    public static TradeInfo fromJson(JSONObject json) {
        // json must be non-null; every read uses opt* methods, so absent keys give empty strings
        // or 0 instead of exceptions.
        TradeInfo info = new TradeInfo();
        info.price = json.optString("price");
        info.lepay_order_no = json.optString("lepay_order_no");
        info.merchant_business_id = json.optString("merchant_business_id");
        info.sign = json.optString("sign");
        info.orderstatus = json.optInt("orderstatus");
        info.product_urls = json.optString("product_urls");
        info.bindStyle = json.optString("bindStyle");

        JSONArray paylist = json.optJSONArray("paylist");
        // A missing or non-array paylist leaves the list empty; otherwise each element goes
        // through PayModes.fromJson and is added in array order.
        if (paylist != null) {
            for (int i = 0; i < paylist.length(); i++) {
                JSONObject payjson = paylist.optJSONObject(i);
                PayModes mode = PayModes.fromJson(payjson);
                info.paylist.add(mode);
            }
        }
        JSONArray vouchers = json.optJSONArray("hb");
        if (vouchers != null) {
            for (int i = 0; i < vouchers.length(); i++) {
                JSONObject payjson = vouchers.optJSONObject(i);
                SplitAccount mode = SplitAccount.fromJson(payjson);
                info.hb.add(mode);
            }
        }

        //更换颜色：普通键覆盖默认颜色，"ext" 中的键值对逐个合并进皮肤配置
        JSONObject skinjson = json.optJSONObject("skin");
        // Example: skin {"topBar":"#FF000000","ext":{"k":"#FF111111"}} replaces topBar and adds k,
        // both in the static map; keys not named keep their current values.
        if (skinjson != null && skinjson.length() > 0) {
            String dataskin, key;
            Iterator<String> skinkeys = skinjson.keys();
            while (skinkeys.hasNext()) {
                key = skinkeys.next();
                // For an ext entry that is a nested object, optString gives its JSON text, which
                // the branch below parses again.
                dataskin = skinjson.optString(key);
                if (key.equals("ext")) {
                    try {
                        JSONObject dataskinjson = new JSONObject(dataskin);
                        Iterator<String> temp = dataskinjson.keys();
                        String key2, dataskin2;
                        while (temp.hasNext()) {
                            key2 = temp.next();
                            dataskin2 = dataskinjson.optString(key2);
                            // getSkinConfig returns the same static map that the else branch
                            // writes, so ext keys and plain skin keys end up side by side.
                            info.getSkinConfig().put(key2, dataskin2);
                        }
                    } catch (Exception e) {
                        // A malformed ext value is printed and skipped; the outer loop goes on
                        // with the remaining skin keys.
                        e.printStackTrace();
                    }
                } else {
                    skinDefaults.put(key, dataskin);
                }
            }
        }
        // 货币符号
        info.currency_symbol = json.optString("currency_symbol");
        info.validate_phone = json.optString("validate_phone");
        info.sign2 = json.optString("sign2");
        info.top_left_icon = json.optString("top_left_icon");
        info.querySign = json.optString("querySign");
        info.company_order_no = json.optString("company_order_no");
        info.userid = json.optString("userid");

        info.pollingTimer = json.optString("pollingTimer");
        info.refreshTimer = json.optString("refreshTimer");
        return info;
    }

    public String getPrice() {
        return price;
    }

    public void setQuerySign(String querySign) {
        this.querySign = querySign;
    }

    public String getLepayOrderNo() {
        return lepay_order_no;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getMerchantBusinessId() {
        return merchant_business_id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSign() {
        return sign;
    }

    public void setMerchantNo(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public List<PayModes> getPaylist() {
        return paylist;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the list fromJson filled from "hb" itself, so changes a caller makes are seen by
     * this object.
     */
    public List<SplitAccount> getVouchers() {
        return hb;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getQuerySign() {
        return querySign;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returns the live static map, not a copy, so a caller's changes show up for every TradeInfo.
     */
    public Map<String, String> getSkinConfig() {
        return skinDefaults;
    }

    public String getLocale() {
        return locale;
    }

    public String getLanguage() {
        return language;
    }

    public String getMerchantNo() {
        return merchant_no;
    }

    public String getTopLeftIcon() {
        return top_left_icon;
    }

    public String getUserName() {
        return user_name;
    }

    public String getCurrencySymbol() {
        return currency_symbol;
    }

    public String getCompanyOrderNo() {
        return company_order_no;
    }

    public String getBindStyle() {
        return bindStyle;
    }

    public String getPollingTimer() {
        return pollingTimer;
    }

    public String getRefreshTimer() {
        return refreshTimer;
    }

    @Override
    public String toString() {
        // Leaves out many fields, among them the skin map, the vouchers, the timers, the token and
        // the user fields.
        return "TradeInfo{" +
                "tradeKey='39" +
                ", price='" + price + '\'' +
                ", lepay_order_no='" + lepay_order_no + '\'' +
                ", merchant_business_id='" + merchant_business_id + '\'' +
                ", sign='" + sign + '\'' +
                ", product_urls='" + product_urls + '\'' +
                ", orderstatus=" + orderstatus +
                ", paylist=" + paylist +
                ", merchant_no='" + merchant_no + '\'' +
                ", language='" + language + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }
}

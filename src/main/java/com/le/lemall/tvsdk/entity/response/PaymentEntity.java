/*
 * Wraps one payMentResult bean holding the fields of a payment order: protocol version and
 * service, merchant and user identity, trade number, amount and currency, expiry, product text,
 * timestamp, charset, client ip, and a signature with its key index and type. Every field is a
 * String stored exactly as received, and the class neither computes nor checks any value, the
 * signature included.
 */
package com.le.lemall.tvsdk.entity.response;

/**
 * 支付信息 (doPayment): the trade the pay SDK is started with.
 */
public class PaymentEntity {

    /**
     * The only field; it is null until set, so check it before reading the bean's fields.
     */
    private PayMentResultBean payMentResult;

    public PayMentResultBean getPayMentResult() {
        return payMentResult;
    }

    public void setPayMentResult(PayMentResultBean payMentResult) {
        this.payMentResult = payMentResult;
    }

    public static class PayMentResultBean {

        private String version;
        private String service;
        private String merchantBusinessId;
        private String userId;
        /**
         * Stored as plain text; nothing here calls it.
         */
        private String notifyUrl;
        private String merchantNo;
        /**
         * Kept as a string, so a long trade number or one with leading zeros passes through
         * unchanged.
         */
        private String outTradeNo;
        /**
         * The amount is text next to a separate currency field; no conversion or rounding is done,
         * so "10.00" stays "10.00".
         */
        private String price;
        private String currency;
        /**
         * payExpire and timestamp are strings, with no parsing or time zone handling here.
         */
        private String payExpire;
        private String productId;
        private String productName;
        private String productDesc;
        private String timestamp;
        /**
         * keyIndex, sign and signType are kept verbatim, and this class neither computes nor
         * verifies the signature.
         */
        private String keyIndex;
        /**
         * Names a character set as text; nothing here applies it.
         */
        private String inputCharset;
        /**
         * The client ip is a plain string with no format check.
         */
        private String ip;
        private String sign;
        private String signType;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getMerchantBusinessId() {
            return merchantBusinessId;
        }

        public void setMerchantBusinessId(String merchantBusinessId) {
            this.merchantBusinessId = merchantBusinessId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getPayExpire() {
            return payExpire;
        }

        public void setPayExpire(String payExpire) {
            this.payExpire = payExpire;
        }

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

        public String getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getKeyIndex() {
            return keyIndex;
        }

        public void setKeyIndex(String keyIndex) {
            this.keyIndex = keyIndex;
        }

        public String getInputCharset() {
            return inputCharset;
        }

        public void setInputCharset(String inputCharset) {
            this.inputCharset = inputCharset;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }
    }
}

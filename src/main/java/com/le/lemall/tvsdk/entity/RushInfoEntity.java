/*
 * Models a rush sale response. Its list of RushListBean entries each describe one sale: sold-out
 * flag, rush and amt start and end times, the current server time, product type, suite id, rush id
 * and a list of SkuListBean entries. Each SKU entry carries its number, price, stock and sold-out
 * and alter-price flags. Every field is a private string or list behind bean getters and setters,
 * named after the keys in the JSON sample. Both nested beans are static, so either can be created
 * without an outer instance.
 */
package com.le.lemall.tvsdk.entity;

import java.util.List;

/**
 * 抢购信息
 */
public class RushInfoEntity extends BaseEntity {

    /**
     * message : SUCCESSES
     * rushList : [{"isSoldOut":"1","rushEndTime":"1485356398000","amtStartTime":"1484667533000","sysCurrTime":"1484741421386","productType":"0","amtEndTime":"1517472000000","suiteId":"010-003-0068","rushId":"67","skuList":[{"isAlterPrice":"0","isSoldOut":"1","skuNo":"010-003-0068-001","price":"0","stock":"1000"}],"rushStartTime":"1484640000000"}]
     * status : 1
     */

    private List<RushListBean> rushList;

    /**
     * Null until set; no empty default list is created.
     */
    public List<RushListBean> getRushList() {
        return rushList;
    }

    public void setRushList(List<RushListBean> rushList) {
        this.rushList = rushList;
    }


    /**
     * Static, so a sale entry can be created without a RushInfoEntity instance.
     */
    public static class RushListBean extends BaseEntity {
        /**
         * isSoldOut : 1
         * rushEndTime : 1485356398000
         * amtStartTime : 1484667533000
         * sysCurrTime : 1484741421386
         * productType : 0
         * amtEndTime : 1517472000000
         * suiteId : 010-003-0068
         * rushId : 67
         * skuList : [{"isAlterPrice":"0","isSoldOut":"1","skuNo":"010-003-0068-001","price":"0","stock":"1000"}]
         * rushStartTime : 1484640000000
         */

        private String isSoldOut;
        /**
         * Times are digit strings in the sample, so compare them after Long.parseLong; as text
         * "999" sorts after "1000".
         */
        private String rushEndTime;
        private String amtStartTime;
        /**
         * Sent in the same record as the sale times; parse it the same way before measuring
         * against them.
         */
        private String sysCurrTime;
        private String productType;
        private String amtEndTime;
        private String suiteId;
        private String rushId;
        private String rushStartTime;
        /**
         * Each sale carries its own SKU list, which stays null if the data has none.
         */
        private List<SkuListBean> skuList;

        public String getAmtEndTime() {
            return amtEndTime;
        }

        public String getAmtStartTime() {
            return amtStartTime;
        }

        /**
         * Sale-level flag; each SkuListBean keeps its own separate isSoldOut, and nothing here
         * keeps the two in step.
         */
        public String getIsSoldOut() {
            return isSoldOut;
        }

        public String getProductType() {
            return productType;
        }

        public String getRushEndTime() {
            return rushEndTime;
        }

        public String getRushId() {
            return rushId;
        }

        public String getRushStartTime() {
            return rushStartTime;
        }

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public String getSuiteId() {
            return suiteId;
        }

        public String getSysCurrTime() {
            return sysCurrTime;
        }

        public void setAmtEndTime(String amtEndTime) {
            this.amtEndTime = amtEndTime;
        }

        public void setAmtStartTime(String amtStartTime) {
            this.amtStartTime = amtStartTime;
        }

        public void setIsSoldOut(String isSoldOut) {
            this.isSoldOut = isSoldOut;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setRushEndTime(String rushEndTime) {
            this.rushEndTime = rushEndTime;
        }

        public void setRushId(String rushId) {
            this.rushId = rushId;
        }

        public void setRushStartTime(String rushStartTime) {
            this.rushStartTime = rushStartTime;
        }

        public void setSkuList(List<SkuListBean> skuList) {
            this.skuList = skuList;
        }

        public void setSuiteId(String suiteId) {
            this.suiteId = suiteId;
        }

        public void setSysCurrTime(String sysCurrTime) {
            this.sysCurrTime = sysCurrTime;
        }
    }

    /**
     * Declared beside RushListBean rather than inside it, though in this code it is only
     * referenced through RushListBean.skuList.
     */
    public static class SkuListBean extends BaseEntity{
        /**
         * isAlterPrice : 0
         * isSoldOut : 1
         * skuNo : 010-003-0068-001
         * price : 0
         * stock : 1000
         */

        private String isAlterPrice;
        private String isSoldOut;
        private String skuNo;
        /**
         * Price and stock are text, "0" and "1000" in the sample; parse them before arithmetic or
         * comparing stock with a quantity.
         */
        private String price;
        private String stock;

        public String getIsAlterPrice() {
            return isAlterPrice;
        }

        public String getIsSoldOut() {
            return isSoldOut;
        }

        public String getPrice() {
            return price;
        }

        public String getSkuNo() {
            return skuNo;
        }

        public String getStock() {
            return stock;
        }

        public void setIsAlterPrice(String isAlterPrice) {
            this.isAlterPrice = isAlterPrice;
        }

        public void setIsSoldOut(String isSoldOut) {
            this.isSoldOut = isSoldOut;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSkuNo(String skuNo) {
            this.skuNo = skuNo;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }
    }
}

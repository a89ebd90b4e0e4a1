/*
 * Models a freight options response: a supportSpeed flag plus a list of FreightListBean entries.
 * Each entry holds a method id, name, price, description and normal flag as strings behind bean
 * getters and setters. The javadoc sample shows the JSON shape these fields mirror key for key.
 */
package com.le.lemall.tvsdk.entity;

import java.util.List;

public class FreightMoneyEntity extends BaseEntity {

    /**
     * supportSpeed : 1
     * freightList : [{"freightMethodId":"010-001-0001","freightName":"普通配送","freightPrice":"15.00","freightDesc":"","isNormal":"1"}]
     */

    private String supportSpeed;
    /**
     * Null until set; no empty list is created, so callers must check it before iterating.
     */
    private List<FreightListBean> freightList;

    public List<FreightListBean> getFreightList() {
        return freightList;
    }

    public String getSupportSpeed() {
        return supportSpeed;
    }

    public void setFreightList(List<FreightListBean> freightList) {
        this.freightList = freightList;
    }

    public void setSupportSpeed(String supportSpeed) {
        this.supportSpeed = supportSpeed;
    }

    /**
     * Static nested, so an entry can be created on its own without a FreightMoneyEntity instance.
     */
    public static class FreightListBean extends BaseEntity {
        /**
         * freightMethodId : 010-001-0001
         * freightName : 普通配送
         * freightPrice : 15.00
         * freightDesc :
         * isNormal : 1
         */

        private String freightMethodId;
        private String freightName;
        /**
         * Price is text such as "15.00"; parse it before adding or comparing, since "9.00" sorts
         * after "15.00" as a string.
         */
        private String freightPrice;
        private String freightDesc;
        /**
         * A string flag, "1" in the sample, not a boolean, so compare it with equals.
         */
        private String isNormal;

        public String getFreightDesc() {
            return freightDesc;
        }

        public String getFreightMethodId() {
            return freightMethodId;
        }

        public String getFreightName() {
            return freightName;
        }

        public String getFreightPrice() {
            return freightPrice;
        }

        public String getIsNormal() {
            return isNormal;
        }

        public void setFreightDesc(String freightDesc) {
            this.freightDesc = freightDesc;
        }

        public void setFreightMethodId(String freightMethodId) {
            this.freightMethodId = freightMethodId;
        }

        public void setFreightName(String freightName) {
            this.freightName = freightName;
        }

        public void setFreightPrice(String freightPrice) {
            this.freightPrice = freightPrice;
        }

        public void setIsNormal(String isNormal) {
            this.isNormal = isNormal;
        }
    }
}

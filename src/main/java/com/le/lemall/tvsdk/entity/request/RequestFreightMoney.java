/*
 * Builds a freight charge request: the delivery region as three ids plus a speed-up flag, and a
 * list of item lines, each with product, promotion and suite ids, a count, a price and flags. All
 * values are strings set by the caller, and the class checks none of them, so empty, missing or
 * duplicate lines are passed on exactly as given.
 */
package com.le.lemall.tvsdk.entity.request;

import java.util.List;

/**
 * 运费请求 (getFreightMoney): the delivery district and the items.
 */
public class RequestFreightMoney extends BaseRequest {

    /**
     * The region is given as three ids, province, city and district, with the same field names as
     * in RequestOrderdetailUpdateAddress.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * String flag, not a boolean, so its value is text the caller chooses.
     */
    private String needSpeedUp;
    /**
     * Null until set; the getter returns this same list, so lines added through it become part of
     * the request.
     */
    private List<ItemListBean> itemList;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getNeedSpeedUp() {
        return needSpeedUp;
    }

    public void setNeedSpeedUp(String needSpeedUp) {
        this.needSpeedUp = needSpeedUp;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * One item line; count and price are text, for example count "2" and price "49.00", and
     * nothing here multiplies or validates them.
     */
    public static class ItemListBean {

        private String productId;
        private String promotionId;
        private String suiteId;
        private String selectNo;
        /**
         * count and countInGroup are separate fields, and the class does not relate them.
         */
        private String count;
        private String price;
        /**
         * isMain and isVirtual are string flags, stored without any check.
         */
        private String isMain;
        private String isVirtual;
        private String countInGroup;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getSuiteId() {
            return suiteId;
        }

        public void setSuiteId(String suiteId) {
            this.suiteId = suiteId;
        }

        public String getSelectNo() {
            return selectNo;
        }

        public void setSelectNo(String selectNo) {
            this.selectNo = selectNo;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIsMain() {
            return isMain;
        }

        public void setIsMain(String isMain) {
            this.isMain = isMain;
        }

        public String getIsVirtual() {
            return isVirtual;
        }

        public void setIsVirtual(String isVirtual) {
            this.isVirtual = isVirtual;
        }

        public String getCountInGroup() {
            return countInGroup;
        }

        public void setCountInGroup(String countInGroup) {
            this.countInGroup = countInGroup;
        }
    }
}

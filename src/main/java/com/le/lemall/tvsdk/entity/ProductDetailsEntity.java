/*
 * Holds a product's details in four levels of nesting: product fields and description items, then
 * SKUs, each SKU's follow groups, each group's tag lists, and each tag list's follow SKUs. Every
 * value is a String, including purchase limits, prices and quantities, so callers parse before
 * doing arithmetic. There is no logic; each getter returns the stored object itself, and any list
 * stays null until set.
 */
package com.le.lemall.tvsdk.entity;

import java.util.List;

/**
 * 商品详情 (getProDetail): the product, its SKUs and their follow (suite) SKUs.
 */
public class ProductDetailsEntity extends BaseEntity {

    /**
     * proNo and proType are the same pair of fields that RequestHotData sends.
     */
    private String proNo;
    private String proType;
    private String proMainName;
    private String proSubName;
    /**
     * The purchase limits are strings, so compare them only after parsing: as text "10" sorts
     * before "9", which would make a limit of 10 look smaller than 9.
     */
    private String maxPurchaseNum;
    private String minPurchaseNum;
    /**
     * String flag stored as received; nothing here checks its value.
     */
    private String isShelfOn;
    /**
     * A single description string kept beside tvDescList; the class does not reconcile the two,
     * and either may be null.
     */
    private String tvDesc;
    private List<TvDescListBean> tvDescList;
    /**
     * The product's SKUs; the selection rule stated on SkuListBean is not checked here, so the
     * list holds whatever was set.
     */
    private List<SkuListBean> skuList;

    public String getProNo() {
        return proNo;
    }

    public void setProNo(String proNo) {
        this.proNo = proNo;
    }

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }

    public String getProMainName() {
        return proMainName;
    }

    public void setProMainName(String proMainName) {
        this.proMainName = proMainName;
    }

    public String getProSubName() {
        return proSubName;
    }

    public void setProSubName(String proSubName) {
        this.proSubName = proSubName;
    }

    public String getMaxPurchaseNum() {
        return maxPurchaseNum;
    }

    public void setMaxPurchaseNum(String maxPurchaseNum) {
        this.maxPurchaseNum = maxPurchaseNum;
    }

    public String getMinPurchaseNum() {
        return minPurchaseNum;
    }

    public void setMinPurchaseNum(String minPurchaseNum) {
        this.minPurchaseNum = minPurchaseNum;
    }

    public String getIsShelfOn() {
        return isShelfOn;
    }

    public void setIsShelfOn(String isShelfOn) {
        this.isShelfOn = isShelfOn;
    }

    public String getTvDesc() {
        return tvDesc;
    }

    public void setTvDesc(String tvDesc) {
        this.tvDesc = tvDesc;
    }

    public List<TvDescListBean> getTvDescList() {
        return tvDescList;
    }

    public void setTvDescList(List<TvDescListBean> tvDescList) {
        this.tvDescList = tvDescList;
    }

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuListBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * A description item: type "10" an image, "11" a video.
     */
    public static class TvDescListBean {

        /**
         * Compared as text, so "10" and "010" are different types.
         */
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One SKU of the product; exactly one of the list has isSelected "1".
     */
    public static class SkuListBean {

        private String skuNo;
        private String skuName;
        private String spuNo;
        /**
         * Kept as text with whatever decimals the source gave, for example "1999.00"; parse it
         * before adding or comparing prices.
         */
        private String salePrice;
        /**
         * isSelected and isOptional are string flags, so tests are text comparisons such as
         * "1".equals(isSelected), which also handles null.
         */
        private String isSelected;
        private String isOptional;
        private String deliverDesc;
        /**
         * Image entries as strings, in the order they were set.
         */
        private List<String> imgList;
        /**
         * Reaching one follow SKU's price walks every level:
         * getFollowSkuGroup().get(g).getFollowSkuTagList().get(t).getFollowSkuList().get(k).getPrice(),
         * and any of these lists may be null.
         */
        private List<FollowSkuGroupBean> followSkuGroup;

        public String getSkuNo() {
            return skuNo;
        }

        public void setSkuNo(String skuNo) {
            this.skuNo = skuNo;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSpuNo() {
            return spuNo;
        }

        public void setSpuNo(String spuNo) {
            this.spuNo = spuNo;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public String getIsOptional() {
            return isOptional;
        }

        public void setIsOptional(String isOptional) {
            this.isOptional = isOptional;
        }

        public String getDeliverDesc() {
            return deliverDesc;
        }

        public void setDeliverDesc(String deliverDesc) {
            this.deliverDesc = deliverDesc;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public List<FollowSkuGroupBean> getFollowSkuGroup() {
            return followSkuGroup;
        }

        public void setFollowSkuGroup(List<FollowSkuGroupBean> followSkuGroup) {
            this.followSkuGroup = followSkuGroup;
        }

        /**
         * A named group of follow SKUs; groupTypeId is kept as a string, like every other
         * identifier here.
         */
        public static class FollowSkuGroupBean {

            private String groupName;
            private String groupTypeId;
            private List<FollowSkuTagListBean> followSkuTagList;

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getGroupTypeId() {
                return groupTypeId;
            }

            public void setGroupTypeId(String groupTypeId) {
                this.groupTypeId = groupTypeId;
            }

            public List<FollowSkuTagListBean> getFollowSkuTagList() {
                return followSkuTagList;
            }

            public void setFollowSkuTagList(List<FollowSkuTagListBean> followSkuTagList) {
                this.followSkuTagList = followSkuTagList;
            }

            /**
             * Has no name or id of its own, only the list of follow SKUs under it.
             */
            public static class FollowSkuTagListBean {

                private List<FollowSkuListBean> followSkuList;

                public List<FollowSkuListBean> getFollowSkuList() {
                    return followSkuList;
                }

                public void setFollowSkuList(List<FollowSkuListBean> followSkuList) {
                    this.followSkuList = followSkuList;
                }

                /**
                 * One follow SKU; to get its total, parse quantity and price first, for example
                 * quantity "2" and price "49.00" give 98.00; isDefault is a string flag.
                 */
                public static class FollowSkuListBean {

                    private String skuNo;
                    private String skuName;
                    private String isDefault;
                    private String quantity;
                    private String price;
                    private String skuDesc;

                    public String getSkuNo() {
                        return skuNo;
                    }

                    public void setSkuNo(String skuNo) {
                        this.skuNo = skuNo;
                    }

                    public String getSkuName() {
                        return skuName;
                    }

                    public void setSkuName(String skuName) {
                        this.skuName = skuName;
                    }

                    public String getIsDefault() {
                        return isDefault;
                    }

                    public void setIsDefault(String isDefault) {
                        this.isDefault = isDefault;
                    }

                    public String getQuantity() {
                        return quantity;
                    }

                    public void setQuantity(String quantity) {
                        this.quantity = quantity;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public void setPrice(String price) {
                        this.price = price;
                    }

                    public String getSkuDesc() {
                        return skuDesc;
                    }

                    public void setSkuDesc(String skuDesc) {
                        this.skuDesc = skuDesc;
                    }
                }
            }
        }
    }
}

/*
 * Holds a shopping-cart response as a tree of plain mutable beans with no logic of their own. The
 * outer entity carries cart-wide counts, flags and a total, plus three lists. Each cart item may
 * carry one ProductBean, and that product may list FollowSkuListBean entries; a separate list of
 * markup products lists SkuListBean entries. Every field starts at null or zero and changes only
 * through its setter, and getters hand back the stored value itself, so lists are shared with
 * callers, not copied. Nothing here checks that counts, totals and lists agree; that is left to
 * whoever fills and reads the beans.
 */
package com.le.lemall.tvsdk.entity.response;

import java.util.List;

/**
 * Adds cart fields on top of BaseResponse. No constructor is declared, so a new instance has every
 * reference field null and every int field 0 until the setters fill it, one field at a time, in
 * any order.
 */
public class ShoppingCartEntity extends BaseResponse {

    /**
     * Kept as a String, not a boolean, so any text is accepted; callers compare the text
     * themselves and must also handle null when it was never set.
     */
    private String isAllSelected;
    /**
     * Stored exactly as set, not derived from cartItemList; it stays 0 if never set, so a cart
     * holding three items with itemCount 0 is possible and goes unnoticed here.
     */
    private int itemCount;
    /**
     * Independent of itemCount and of the items themselves; nothing keeps it at or below itemCount
     * or ties it to how many items are marked selected.
     */
    private int selectedItemCount;
    /**
     * Text here, while CartItemListBean keeps its sellerId as an int, so matching an item to this
     * seller needs a conversion, for example "12" against 12.
     */
    private String sellerId;
    private String sellerName;
    /**
     * A price as text: arithmetic needs parsing first, an empty or non-numeric value passes
     * through unchanged, and it is never recomputed from the item prices.
     */
    private String sumPrice;

    /**
     * Null until set; an empty list and null are distinct states, so code that iterates over the
     * items must check for null first.
     */
    private List<CartItemListBean> cartItemList;
    /**
     * With the wildcard type, elements can only be read as Object and null is the only value add
     * accepts; the element type is whatever list the setter was handed.
     */
    private List<?> invoiceList;
    private List<MarkupProductListBean> markupProductList;

    /**
     * Returns the stored reference, so adding to or removing from the returned list changes this
     * entity's items too.
     */
    public List<CartItemListBean> getCartItemList() {
        return cartItemList;
    }

    public List<?> getInvoiceList() {
        return invoiceList;
    }

    public String getIsAllSelected() {
        return isAllSelected;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<MarkupProductListBean> getMarkupProductList() {
        return markupProductList;
    }

    public int getSelectedItemCount() {
        return selectedItemCount;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    /**
     * Stores the given reference without copying; later edits the caller makes to the same list
     * show through getCartItemList, and passing null clears the items.
     */
    public void setCartItemList(List<CartItemListBean> cartItemList) {
        this.cartItemList = cartItemList;
    }

    /**
     * Accepts a list of any element type, since the parameter is List<?>.
     */
    public void setInvoiceList(List<?> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public void setIsAllSelected(String isAllSelected) {
        this.isAllSelected = isAllSelected;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setMarkupProductList(List<MarkupProductListBean> markupProductList) {
        this.markupProductList = markupProductList;
    }

    public void setSelectedItemCount(int selectedItemCount) {
        this.selectedItemCount = selectedItemCount;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    /**
     * Static nested, so it can be created without a ShoppingCartEntity instance. It groups a
     * product's price range, image and name with its SkuListBean variants, all held as separate
     * values.
     */
    public static class MarkupProductListBean {

        /**
         * highestPrice, lowestPrice and price are independent strings; nothing checks that lowest
         * is at most highest or that price lies between them.
         */
        private String highestPrice;
        private String imgSrc;
        private String lowestPrice;
        private String price;
        /**
         * Untyped like invoiceList: elements come back as Object and must be checked before any
         * cast.
         */
        private List<?> propertyList;
        /**
         * Null until set; holds the variants listed under this markup product.
         */
        private List<SkuListBean> skuList;
        private String spuName;
        private String spuNo;

        public String getHighestPrice() {
            return highestPrice;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public String getLowestPrice() {
            return lowestPrice;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<?> getPropertyList() {
            return propertyList;
        }

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public String getSpuName() {
            return spuName;
        }

        public String getSpuNo() {
            return spuNo;
        }

        public void setHighestPrice(String highestPrice) {
            this.highestPrice = highestPrice;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public void setLowestPrice(String lowestPrice) {
            this.lowestPrice = lowestPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPropertyList(List<?> propertyList) {
            this.propertyList = propertyList;
        }

        public void setSkuList(List<SkuListBean> skuList) {
            this.skuList = skuList;
        }

        public void setSpuName(String spuName) {
            this.spuName = spuName;
        }

        public void setSpuNo(String spuNo) {
            this.spuNo = spuNo;
        }

        /**
         * Nested inside MarkupProductListBean, so outside code names it
         * MarkupProductListBean.SkuListBean. Its prices and image are its own values and are not
         * derived from the parent's price fields.
         */
        public static class SkuListBean {

            /**
             * finalPrice and salePrice are both text; which one is shown or charged is decided by
             * callers, not by this bean.
             */
            private String finalPrice;
            private String imgSrc;
            private List<?> propertyList;
            private String salePrice;
            private String skuName;
            private String skuNo;

            public String getFinalPrice() {
                return finalPrice;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public List<?> getPropertyList() {
                return propertyList;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getSkuNo() {
                return skuNo;
            }

            public void setFinalPrice(String finalPrice) {
                this.finalPrice = finalPrice;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public void setPropertyList(List<?> propertyList) {
                this.propertyList = propertyList;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public void setSkuNo(String skuNo) {
                this.skuNo = skuNo;
            }
        }
    }

    /**
     * One cart line. It mixes String and int fields: the int fields read 0 when never set, and the
     * String fields read null, so callers test each kind differently.
     */
    public static class CartItemListBean {

        /**
         * advanceAmount, expandAmount and offsetAmount are amounts as text; isOffset is a String
         * flag, and nothing ties it to offsetAmount being present or non-zero.
         */
        private String advanceAmount;
        private String cartItemId;
        private String createAt;
        /**
         * createAt, currentTime and payEndTime are plain strings with no format imposed; comparing
         * or ordering them needs parsing in whatever format the sender used.
         */
        private String currentTime;
        private String discount;
        private String expandAmount;
        private String extendId;
        private String finalPrice;
        private String imgSrc;
        private String isOffset;
        private String itemStatus;
        private String offsetAmount;
        private String payEndTime;
        private String pid;
        /**
         * Null when the response had no product; chained calls such as getProduct().getSkuName()
         * then throw NullPointerException, so check it first.
         */
        private ProductBean product;
        private String productName;
        private String productType;
        private String promotionId;
        private String promotionName;
        /**
         * An int that defaults to 0, so a promotion type of 0 cannot be told apart from one that
         * was never set.
         */
        private int promotionType;
        /**
         * Text, unlike the int itemCount on the outer entity; any count arithmetic needs parsing
         * first.
         */
        private String purchaseCount;
        private String salePrice;
        /**
         * An int here but a String on the outer entity, so comparisons across the two need a
         * conversion.
         */
        private int sellerId;
        /**
         * Defaults to 0 like promotionType; 0 reads the same whether set or not.
         */
        private int showStatus;
        private String spuId;
        private String tagName;

        public String getAdvanceAmount() {
            return advanceAmount;
        }

        public String getCartItemId() {
            return cartItemId;
        }

        public String getCreateAt() {
            return createAt;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public String getDiscount() {
            return discount;
        }

        public String getExpandAmount() {
            return expandAmount;
        }

        public String getExtendId() {
            return extendId;
        }

        public String getFinalPrice() {
            return finalPrice;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public String getIsOffset() {
            return isOffset;
        }

        public String getItemStatus() {
            return itemStatus;
        }

        public String getOffsetAmount() {
            return offsetAmount;
        }

        public String getPayEndTime() {
            return payEndTime;
        }

        public String getPid() {
            return pid;
        }

        /**
         * Returns the shared ProductBean; changes made through it show in this cart item.
         */
        public ProductBean getProduct() {
            return product;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductType() {
            return productType;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public int getPromotionType() {
            return promotionType;
        }

        public String getPurchaseCount() {
            return purchaseCount;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public int getSellerId() {
            return sellerId;
        }

        public int getShowStatus() {
            return showStatus;
        }

        public String getSpuId() {
            return spuId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setAdvanceAmount(String advanceAmount) {
            this.advanceAmount = advanceAmount;
        }

        public void setCartItemId(String cartItemId) {
            this.cartItemId = cartItemId;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setExpandAmount(String expandAmount) {
            this.expandAmount = expandAmount;
        }

        public void setExtendId(String extendId) {
            this.extendId = extendId;
        }

        public void setFinalPrice(String finalPrice) {
            this.finalPrice = finalPrice;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public void setIsOffset(String isOffset) {
            this.isOffset = isOffset;
        }

        public void setItemStatus(String itemStatus) {
            this.itemStatus = itemStatus;
        }

        public void setOffsetAmount(String offsetAmount) {
            this.offsetAmount = offsetAmount;
        }

        public void setPayEndTime(String payEndTime) {
            this.payEndTime = payEndTime;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public void setPromotionType(int promotionType) {
            this.promotionType = promotionType;
        }

        public void setPurchaseCount(String purchaseCount) {
            this.purchaseCount = purchaseCount;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public void setShowStatus(int showStatus) {
            this.showStatus = showStatus;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        /**
         * The most detailed bean: category levels, prices, purchase limits, cinema and seat
         * fields, and its follow-on skus all sit in one class. Every field is optional and reads
         * null until set.
         */
        public static class ProductBean {
            private String buyType;
            private String categoryOne;
            private String categoryThree;
            private String categoryTwo;
            private String cinemaId;
            private String cinemaLatitude;
            /**
             * Coordinates kept as text; they need parsing before any distance or map use, and the
             * field and its accessors must be referred to exactly as spelled.
             */
            private String cinemaLongtitude;
            private String cinemaName;
            private String containInsurance;
            private String finalPrice;
            private String imgSrc;
            private String isPickupSelf;
            private String isVirtual;
            /**
             * mainSpuPurchaseNum, maxPurchaseNum and minPurchaseNum are text; nothing checks that
             * min is at most max or that a cart item's purchaseCount falls between them.
             */
            private String mainSpuPurchaseNum;
            private String marketPrice;
            private String maxPurchaseNum;
            private String minPurchaseNum;
            private String movieId;
            private String movieName;
            private String orderId;
            private String phoneNumber;
            private String property;
            private String seatInfo;
            private String seatInfoName;
            private String seqDate;
            private String seqId;
            private String seqName;
            private String skuName;
            private String skuNo;
            /**
             * Declared as Object, unlike every other spuName in this file, which is a String;
             * callers must check its runtime type, for example with instanceof String, before
             * using it as text.
             */
            private Object spuName;
            private String spuNo;
            private String suiteNo;
            /**
             * Untyped list; elements read back as Object.
             */
            private List<?> extendedWarranty;
            /**
             * Null until set; each entry is a FollowSkuListBean attached to this product.
             */
            private List<FollowSkuListBean> followSkuList;

            public String getBuyType() {
                return buyType;
            }

            public String getCategoryOne() {
                return categoryOne;
            }

            public String getCategoryThree() {
                return categoryThree;
            }

            public String getCategoryTwo() {
                return categoryTwo;
            }

            public String getCinemaId() {
                return cinemaId;
            }

            public String getCinemaLatitude() {
                return cinemaLatitude;
            }

            public String getCinemaLongtitude() {
                return cinemaLongtitude;
            }

            public String getCinemaName() {
                return cinemaName;
            }

            public String getContainInsurance() {
                return containInsurance;
            }

            public String getFinalPrice() {
                return finalPrice;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public String getIsPickupSelf() {
                return isPickupSelf;
            }

            public String getIsVirtual() {
                return isVirtual;
            }

            public String getMainSpuPurchaseNum() {
                return mainSpuPurchaseNum;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public String getMaxPurchaseNum() {
                return maxPurchaseNum;
            }

            public String getMinPurchaseNum() {
                return minPurchaseNum;
            }

            public String getMovieId() {
                return movieId;
            }

            public String getMovieName() {
                return movieName;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getProperty() {
                return property;
            }

            public String getSeatInfo() {
                return seatInfo;
            }

            public String getSeatInfoName() {
                return seatInfoName;
            }

            public String getSeqDate() {
                return seqDate;
            }

            public String getSeqId() {
                return seqId;
            }

            public String getSeqName() {
                return seqName;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getSkuNo() {
                return skuNo;
            }

            /**
             * Returns the raw Object; a direct cast to String throws ClassCastException if
             * something else was stored.
             */
            public Object getSpuName() {
                return spuName;
            }

            public String getSpuNo() {
                return spuNo;
            }

            public String getSuiteNo() {
                return suiteNo;
            }

            public List<?> getExtendedWarranty() {
                return extendedWarranty;
            }

            public List<FollowSkuListBean> getFollowSkuList() {
                return followSkuList;
            }

            public void setBuyType(String buyType) {
                this.buyType = buyType;
            }

            public void setCategoryOne(String categoryOne) {
                this.categoryOne = categoryOne;
            }

            public void setCategoryThree(String categoryThree) {
                this.categoryThree = categoryThree;
            }

            public void setCategoryTwo(String categoryTwo) {
                this.categoryTwo = categoryTwo;
            }

            public void setCinemaId(String cinemaId) {
                this.cinemaId = cinemaId;
            }

            public void setCinemaLatitude(String cinemaLatitude) {
                this.cinemaLatitude = cinemaLatitude;
            }

            public void setCinemaLongtitude(String cinemaLongtitude) {
                this.cinemaLongtitude = cinemaLongtitude;
            }

            public void setCinemaName(String cinemaName) {
                this.cinemaName = cinemaName;
            }

            public void setContainInsurance(String containInsurance) {
                this.containInsurance = containInsurance;
            }

            public void setFinalPrice(String finalPrice) {
                this.finalPrice = finalPrice;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public void setIsPickupSelf(String isPickupSelf) {
                this.isPickupSelf = isPickupSelf;
            }

            public void setIsVirtual(String isVirtual) {
                this.isVirtual = isVirtual;
            }

            public void setMainSpuPurchaseNum(String mainSpuPurchaseNum) {
                this.mainSpuPurchaseNum = mainSpuPurchaseNum;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public void setMaxPurchaseNum(String maxPurchaseNum) {
                this.maxPurchaseNum = maxPurchaseNum;
            }

            public void setMinPurchaseNum(String minPurchaseNum) {
                this.minPurchaseNum = minPurchaseNum;
            }

            public void setMovieId(String movieId) {
                this.movieId = movieId;
            }

            public void setMovieName(String movieName) {
                this.movieName = movieName;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public void setSeatInfo(String seatInfo) {
                this.seatInfo = seatInfo;
            }

            public void setSeatInfoName(String seatInfoName) {
                this.seatInfoName = seatInfoName;
            }

            public void setSeqDate(String seqDate) {
                this.seqDate = seqDate;
            }

            public void setSeqId(String seqId) {
                this.seqId = seqId;
            }

            public void setSeqName(String seqName) {
                this.seqName = seqName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public void setSkuNo(String skuNo) {
                this.skuNo = skuNo;
            }

            /**
             * Accepts any object, including null, with no type check.
             */
            public void setSpuName(Object spuName) {
                this.spuName = spuName;
            }

            public void setSpuNo(String spuNo) {
                this.spuNo = spuNo;
            }

            public void setSuiteNo(String suiteNo) {
                this.suiteNo = suiteNo;
            }

            public void setExtendedWarranty(List<?> extendedWarranty) {
                this.extendedWarranty = extendedWarranty;
            }

            public void setFollowSkuList(List<FollowSkuListBean> followSkuList) {
                this.followSkuList = followSkuList;
            }

            /**
             * A sku attached to the enclosing product, with its own buy count, price, category
             * levels and flags, all stored independently of the parent's values.
             */
            public static class FollowSkuListBean {

                private String buyNum;
                private String categoryOne;
                private String categoryThree;
                private String categoryTwo;
                private String imgSrc;
                /**
                 * isFree and isVirtual are String flags, so any text is accepted and callers
                 * interpret it.
                 */
                private String isFree;
                /**
                 * An int, unlike the String flags beside it; it defaults to 0, and 0 reads the
                 * same whether it was set or not.
                 */
                private int isMain;
                private String isVirtual;
                /**
                 * Price as text, not recomputed from or checked against the parent product's
                 * prices.
                 */
                private String price;
                private String skuName;
                /**
                 * skuNo and spuNo are plain text; nothing checks that spuNo matches the enclosing
                 * ProductBean's spuNo.
                 */
                private String skuNo;
                private String spuNo;

                public String getBuyNum() {
                    return buyNum;
                }

                public String getCategoryOne() {
                    return categoryOne;
                }

                public String getCategoryThree() {
                    return categoryThree;
                }

                public String getCategoryTwo() {
                    return categoryTwo;
                }

                public String getImgSrc() {
                    return imgSrc;
                }

                public String getIsFree() {
                    return isFree;
                }

                public int getIsMain() {
                    return isMain;
                }

                public String getIsVirtual() {
                    return isVirtual;
                }

                public String getPrice() {
                    return price;
                }

                public String getSkuName() {
                    return skuName;
                }

                public String getSkuNo() {
                    return skuNo;
                }

                public String getSpuNo() {
                    return spuNo;
                }

                /**
                 * Stores the count as given text; no numeric check is made.
                 */
                public void setBuyNum(String buyNum) {
                    this.buyNum = buyNum;
                }

                public void setCategoryOne(String categoryOne) {
                    this.categoryOne = categoryOne;
                }

                public void setCategoryThree(String categoryThree) {
                    this.categoryThree = categoryThree;
                }

                public void setCategoryTwo(String categoryTwo) {
                    this.categoryTwo = categoryTwo;
                }

                public void setImgSrc(String imgSrc) {
                    this.imgSrc = imgSrc;
                }

                public void setIsFree(String isFree) {
                    this.isFree = isFree;
                }

                /**
                 * Stores any int; no range is enforced.
                 */
                public void setIsMain(int isMain) {
                    this.isMain = isMain;
                }

                public void setIsVirtual(String isVirtual) {
                    this.isVirtual = isVirtual;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public void setSkuNo(String skuNo) {
                    this.skuNo = skuNo;
                }

                /**
                 * Stores the reference as given, null included.
                 */
                public void setSpuNo(String spuNo) {
                    this.spuNo = spuNo;
                }
            }
        }
    }
}

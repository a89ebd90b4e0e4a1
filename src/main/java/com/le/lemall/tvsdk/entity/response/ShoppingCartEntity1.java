/*
 * Holds one seller's block of a shopping-cart response as mutable fields. It has a seller header
 * with counts and a price string, the items in the cart, extra products offered alongside them,
 * and an untyped invoice list. Each cart item holds a product, and that product lists its follow
 * SKUs. Each markup product lists its SKU choices. No method computes, checks or copies anything:
 * setters store what they are given, getters return the same reference, and fields that were never
 * set read null or 0.
 */
package com.le.lemall.tvsdk.entity.response;

import java.util.List;

/**商家列表信息*/
public class ShoppingCartEntity1 {

	/**
	 * A flag kept as a String, not a boolean. Nothing here checks its value, so callers must
	 * compare the text themselves and handle null when it was never set.
	 */
	private String isAllSelected;
    /**
     * Kept apart from cartItemList, because nothing in this class recounts the list. If only one
     * of them is set, this number and the list size can disagree.
     */
    private int selectedItemCount;
    /**
     * Price as text, so any sum or comparison must parse it first, e.g. new BigDecimal("12.50").
     * That constructor throws on null or non-numeric text.
     */
    private String sumPrice;
    private String sellerName;
    /**
     * Each CartItemListBean also has a sellerId. No code here ties the two values together or
     * checks that they match.
     */
    private String sellerId;
    /**
     * Like selectedItemCount, this int reads 0 until set, so 0 cannot tell an empty cart from a
     * value that was never filled in.
     */
    private int itemCount;
    private List<CartItemListBean> cartItemList;
    private List<MarkupProductListBean> markupProductList;
    /**
     * The wildcard element type means callers can read entries only as Object and cannot add
     * anything but null through this reference.
     */
    private List<?> invoiceList;

    public String getIsAllSelected() {
		return isAllSelected;
	}

	public void setIsAllSelected(String isAllSelected) {
		this.isAllSelected = isAllSelected;
	}

	public int getSelectedItemCount() {
        return selectedItemCount;
    }

    public void setSelectedItemCount(int selectedItemCount) {
        this.selectedItemCount = selectedItemCount;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result are seen by
     * every holder of this object. It is null until setCartItemList runs.
     */
    public List<CartItemListBean> getCartItemList() {
        return cartItemList;
    }

    /**
     * Stores the given reference with no copy or null check, so later edits to the caller's list
     * show up here.
     */
    public void setCartItemList(List<CartItemListBean> cartItemList) {
        this.cartItemList = cartItemList;
    }

    public List<MarkupProductListBean> getMarkupProductList() {
        return markupProductList;
    }

    public void setMarkupProductList(List<MarkupProductListBean> markupProductList) {
        this.markupProductList = markupProductList;
    }

    /**
     * Elements come back typed as Object and need a cast once their real type is known.
     */
    public List<?> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<?> invoiceList) {
        this.invoiceList = invoiceList;
    }

    /**
     * One entry of the seller's cart. Because it is a static nested class, it can be built without
     * a ShoppingCartEntity1 instance. Every field except product is a String, including counts and
     * amounts.
     */
    public static class CartItemListBean {
		/**
		 * isOffset and showStatus are free text. The class defines no allowed values, so any
		 * string passed to the setter is kept as is.
		 */
		private String isOffset;
		private String showStatus;
        private ProductBean product;
        private String productName;
        private String promotionId;
        private String pid;
        private String spuId;
        private String promotionName;
        private String promotionType;
        private String productType;
        private String imgSrc;
        /**
         * A count held as a String. Integer.parseInt("3") gives 3, while null or "" throws
         * NumberFormatException, so parse it with that case in mind.
         */
        private String purchaseCount;
        private String itemStatus;
        private String sellerId;
        private String extendId;
        /**
         * salePrice, discount and finalPrice are independent strings. Nothing here derives
         * finalPrice from the other two, so a caller that edits one must update the others itself.
         */
        private String salePrice;
        private String discount;
        private String cartItemId;
        private String advanceAmount;
        /**
         * A time held as text with no declared format. createAt and currentTime are also unparsed,
         * so comparing them only works if the caller parses all of them the same way.
         */
        private String payEndTime;
        private String offsetAmount;
        /**
         * ProductBean has its own finalPrice, and imgSrc appears in both classes too. These are
         * separate fields that can hold different values.
         */
        private String finalPrice;
        private String expandAmount;
        private String tagName;
        private String createAt;
        private String currentTime;
        
        public String getCreateAt() {
			return createAt;
		}

		public void setCreateAt(String createAt) {
			this.createAt = createAt;
		}

		public String getCurrentTime() {
			return currentTime;
		}

		public void setCurrentTime(String currentTime) {
			this.currentTime = currentTime;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public String getIsOffset() {
			return isOffset;
		}

		public void setIsOffset(String isOffset) {
			this.isOffset = isOffset;
		}

		public String getShowStatus() {
			return showStatus;
		}

		public void setShowStatus(String showStatus) {
			this.showStatus = showStatus;
		}

		/**
		 * Returns null when no product was set, so a chained call such as getProduct().getSkuNo()
		 * needs a null check first.
		 */
		public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getPurchaseCount() {
            return purchaseCount;
        }

        public void setPurchaseCount(String purchaseCount) {
            this.purchaseCount = purchaseCount;
        }

        public String getItemStatus() {
            return itemStatus;
        }

        public void setItemStatus(String itemStatus) {
            this.itemStatus = itemStatus;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getExtendId() {
            return extendId;
        }

        public void setExtendId(String extendId) {
            this.extendId = extendId;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getCartItemId() {
            return cartItemId;
        }

        public void setCartItemId(String cartItemId) {
            this.cartItemId = cartItemId;
        }

        public String getAdvanceAmount() {
            return advanceAmount;
        }

        public void setAdvanceAmount(String advanceAmount) {
            this.advanceAmount = advanceAmount;
        }

        public String getPayEndTime() {
            return payEndTime;
        }

        public void setPayEndTime(String payEndTime) {
            this.payEndTime = payEndTime;
        }

        public String getOffsetAmount() {
            return offsetAmount;
        }

        public void setOffsetAmount(String offsetAmount) {
            this.offsetAmount = offsetAmount;
        }

        public String getFinalPrice() {
            return finalPrice;
        }

        public void setFinalPrice(String finalPrice) {
            this.finalPrice = finalPrice;
        }

        public String getExpandAmount() {
            return expandAmount;
        }

        public void setExpandAmount(String expandAmount) {
            this.expandAmount = expandAmount;
        }

        /**
         * Product details for a single cart item, reached through CartItemListBean.getProduct().
         * Purchase limits, prices, categories and yes/no properties are all stored as strings
         * here.
         */
        public static class ProductBean {
			private String isInstall;
            /**
             * minPurchaseNum and maxPurchaseNum are never compared in this class, so nothing stops
             * min from being above max. To clamp a count, a caller must parse both: with min "1"
             * and max "5", a request of 7 becomes 5.
             */
            private String minPurchaseNum;
            private String buyType;
            private String skuNo;
            private String containInsurance;
            private String skuName;
            private String mainSpuPurchaseNum;
            private String spuNo;
            private String imgSrc;
            private String property;
            private String finalPrice;
            private String maxPurchaseNum;
            private String categoryThree;
            private String suiteNo;
            private String categoryOne;
            private String isVirtual;
            private String isPickupSelf;
            private String marketPrice;
            private String categoryTwo;
            /**
             * Typed Object, unlike the String spuName in MarkupProductListBean. Results of
             * getSpuName() need an instanceof check or toString() before they can be used as text.
             */
            private Object spuName;
            /**
             * Null until set. Each entry carries its own skuNo, price and buyNum, separate from
             * this product's own values.
             */
            private List<FollowSkuListBean> followSkuList;
            /**
             * Wildcard list, so elements can only be read as Object.
             */
            private List<?> extendedWarranty;

            public String getIsInstall() {
				return isInstall;
			}

			public void setIsInstall(String isInstall) {
				this.isInstall = isInstall;
			}

			public String getMinPurchaseNum() {
                return minPurchaseNum;
            }

            public void setMinPurchaseNum(String minPurchaseNum) {
                this.minPurchaseNum = minPurchaseNum;
            }

            public String getBuyType() {
                return buyType;
            }

            public void setBuyType(String buyType) {
                this.buyType = buyType;
            }

            public String getSkuNo() {
                return skuNo;
            }

            public void setSkuNo(String skuNo) {
                this.skuNo = skuNo;
            }

            public String getContainInsurance() {
                return containInsurance;
            }

            public void setContainInsurance(String containInsurance) {
                this.containInsurance = containInsurance;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public String getMainSpuPurchaseNum() {
                return mainSpuPurchaseNum;
            }

            public void setMainSpuPurchaseNum(String mainSpuPurchaseNum) {
                this.mainSpuPurchaseNum = mainSpuPurchaseNum;
            }

            public String getSpuNo() {
                return spuNo;
            }

            public void setSpuNo(String spuNo) {
                this.spuNo = spuNo;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getFinalPrice() {
                return finalPrice;
            }

            public void setFinalPrice(String finalPrice) {
                this.finalPrice = finalPrice;
            }

            public String getMaxPurchaseNum() {
                return maxPurchaseNum;
            }

            public void setMaxPurchaseNum(String maxPurchaseNum) {
                this.maxPurchaseNum = maxPurchaseNum;
            }

            public String getCategoryThree() {
                return categoryThree;
            }

            public void setCategoryThree(String categoryThree) {
                this.categoryThree = categoryThree;
            }

            public String getSuiteNo() {
                return suiteNo;
            }

            public void setSuiteNo(String suiteNo) {
                this.suiteNo = suiteNo;
            }

            public String getCategoryOne() {
                return categoryOne;
            }

            public void setCategoryOne(String categoryOne) {
                this.categoryOne = categoryOne;
            }

            public String getIsVirtual() {
                return isVirtual;
            }

            public void setIsVirtual(String isVirtual) {
                this.isVirtual = isVirtual;
            }

            public String getIsPickupSelf() {
                return isPickupSelf;
            }

            public void setIsPickupSelf(String isPickupSelf) {
                this.isPickupSelf = isPickupSelf;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public String getCategoryTwo() {
                return categoryTwo;
            }

            public void setCategoryTwo(String categoryTwo) {
                this.categoryTwo = categoryTwo;
            }

            public Object getSpuName() {
                return spuName;
            }

            public void setSpuName(Object spuName) {
                this.spuName = spuName;
            }

            public List<FollowSkuListBean> getFollowSkuList() {
                return followSkuList;
            }

            public void setFollowSkuList(List<FollowSkuListBean> followSkuList) {
                this.followSkuList = followSkuList;
            }

            public List<?> getExtendedWarranty() {
                return extendedWarranty;
            }

            public void setExtendedWarranty(List<?> extendedWarranty) {
                this.extendedWarranty = extendedWarranty;
            }

            /**
             * A SKU attached to a product. It has its own three-level category set, price and buy
             * count, all held as strings.
             */
            public static class FollowSkuListBean {
				private String skuNo;
				private String spuNo;
				private String skuName;
				private String categoryThree;
				private String categoryTwo;
				private String categoryOne;
				private String price;
				private String isVirtual;
				/**
				 * A quantity held as text. It must be parsed before any arithmetic, the same way
				 * as purchaseCount.
				 */
				private String buyNum;
				/**
				 * A text flag, unlike isMain below, which is an int. The two must be tested
				 * differently: one by string comparison, the other numerically.
				 */
				private String isFree;
				private String imgSrc;
				/**
				 * The only int among these fields, so it reads 0 when never set rather than null.
				 */
				private int isMain;
				
				public String getIsFree() {
					return isFree;
				}
				public void setIsFree(String isFree) {
					this.isFree = isFree;
				}
				public String getSkuNo() {
					return skuNo;
				}
				public void setSkuNo(String skuNo) {
					this.skuNo = skuNo;
				}
				public String getSpuNo() {
					return spuNo;
				}
				public void setSpuNo(String spuNo) {
					this.spuNo = spuNo;
				}
				public String getSkuName() {
					return skuName;
				}
				public void setSkuName(String skuName) {
					this.skuName = skuName;
				}
				public String getCategoryThree() {
					return categoryThree;
				}
				public void setCategoryThree(String categoryThree) {
					this.categoryThree = categoryThree;
				}
				public String getCategoryTwo() {
					return categoryTwo;
				}
				public void setCategoryTwo(String categoryTwo) {
					this.categoryTwo = categoryTwo;
				}
				
				
				public String getCategoryOne() {
					return categoryOne;
				}
				public void setCategoryOne(String categoryOne) {
					this.categoryOne = categoryOne;
				}
				public String getPrice() {
					return price;
				}
				public void setPrice(String price) {
					this.price = price;
				}
				public String getIsVirtual() {
					return isVirtual;
				}
				public void setIsVirtual(String isVirtual) {
					this.isVirtual = isVirtual;
				}
				public String getBuyNum() {
					return buyNum;
				}
				public void setBuyNum(String buyNum) {
					this.buyNum = buyNum;
				}
				public String getImgSrc() {
					return imgSrc;
				}
				public void setImgSrc(String imgSrc) {
					this.imgSrc = imgSrc;
				}
				public int getIsMain() {
					return isMain;
				}
				public void setIsMain(int isMain) {
					this.isMain = isMain;
				}
            }
        }
    }

    /**
     * Extra products listed at seller level next to the cart items. Each has a price range and a
     * list of SKU options.
     */
    public static class MarkupProductListBean {
		private String spuName;
		private String spuNo;
		/**
		 * highestPrice, price and lowestPrice are three separate strings, and no code keeps price
		 * inside the range. Comparing them as text puts them in the wrong order:
		 * "9.00".compareTo("10.00") is positive. Parse them before comparing.
		 */
		private String highestPrice;
		private String price;
		private String lowestPrice;
		private String imgSrc;
		/**
		 * Null until set. Each SkuListBean holds its own salePrice and finalPrice, which may
		 * differ from this product's price fields.
		 */
		private List<SkuListBean> skuList;
		/**
		 * Separate from the propertyList inside each SkuListBean. Neither is typed, so both come
		 * back as List<?>.
		 */
		private List<?> propertyList;

		public String getSpuName() {
			return spuName;
		}

		public void setSpuName(String spuName) {
			this.spuName = spuName;
		}

		public String getSpuNo() {
			return spuNo;
		}

		public void setSpuNo(String spuNo) {
			this.spuNo = spuNo;
		}

		public String getHighestPrice() {
			return highestPrice;
		}

		public void setHighestPrice(String highestPrice) {
			this.highestPrice = highestPrice;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getLowestPrice() {
			return lowestPrice;
		}

		public void setLowestPrice(String lowestPrice) {
			this.lowestPrice = lowestPrice;
		}

		public String getImgSrc() {
			return imgSrc;
		}

		public void setImgSrc(String imgSrc) {
			this.imgSrc = imgSrc;
		}

		public List<SkuListBean> getSkuList() {
			return skuList;
		}

		public void setSkuList(List<SkuListBean> skuList) {
			this.skuList = skuList;
		}

		public List<?> getPropertyList() {
			return propertyList;
		}

		public void setPropertyList(List<?> propertyList) {
			this.propertyList = propertyList;
		}

		/**
		 * One selectable SKU of a markup product, with sale and final prices as text and an
		 * isInstall flag like the one in ProductBean.
		 */
		public static class SkuListBean {

			private String skuNo;

			private String skuName;
			private String imgSrc;
			private String salePrice;
			private String finalPrice;
			/**
			 * Wildcard list: entries read only as Object, and nothing but null can be added
			 * through this type.
			 */
			private List<?> propertyList;
			private String isInstall;
			
			public String getIsInstall() {
				return isInstall;
			}
			public void setIsInstall(String isInstall) {
				this.isInstall = isInstall;
			}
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

			public String getImgSrc() {
				return imgSrc;
			}

			public void setImgSrc(String imgSrc) {
				this.imgSrc = imgSrc;
			}

			public String getSalePrice() {
				return salePrice;
			}

			public void setSalePrice(String salePrice) {
				this.salePrice = salePrice;
			}

			public String getFinalPrice() {
				return finalPrice;
			}

			public void setFinalPrice(String finalPrice) {
				this.finalPrice = finalPrice;
			}

			public List<?> getPropertyList() {
				return propertyList;
			}

			public void setPropertyList(List<?> propertyList) {
				this.propertyList = propertyList;
			}
		}
	}
}

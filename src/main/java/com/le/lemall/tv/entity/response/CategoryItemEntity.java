/*
 * Wraps one page of category product tiles. The list is null until it is set, so check it before
 * iterating.
 */
package com.le.lemall.tv.entity.response;

import com.le.lemall.tv.entity.CategoryProductEntity;
import java.util.List;

/**
 * A page of a category's products (getItemList).
 */
public class CategoryItemEntity {

    private List<CategoryProductEntity> productList;

    public List<CategoryProductEntity> getProductList() {
        return productList;
    }

    public void setProductList(List<CategoryProductEntity> productList) {
        this.productList = productList;
    }
}

/*
 * Carries the parameters of a paged category request on top of BaseRequest's fields. Each value is
 * a plain string field with a getter and setter.
 */
package com.le.lemall.tv.entity.request;

import com.le.lemall.tvsdk.entity.request.BaseRequest;

/**
 * 分类商品分页请求 (getItemList)
 */
public class RequestCategoryItem extends BaseRequest {

    private String categoryId;
    private String categoryIdType;
    /**
     * A string, so callers pass a page such as 2 as "2".
     */
    private String pageNum;
    private String source;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryIdType() {
        return categoryIdType;
    }

    public void setCategoryIdType(String categoryIdType) {
        this.categoryIdType = categoryIdType;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

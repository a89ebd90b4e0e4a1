package com.le.lemall.tv.entity.response;

import com.le.lemall.tv.entity.CategoryEntity;
import java.util.List;

/**
 * 分类首页 (v2/getItemHome): every category with its first page.
 */
public class CategoryResponseEntity {

    /**
     * Null when the response lacks categoryList.
     */
    public List<CategoryEntity> categoryList;
}

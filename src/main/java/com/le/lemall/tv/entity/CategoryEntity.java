package com.le.lemall.tv.entity;

import java.util.List;

/**
 * 分类: a category of the category screen with its first page of products.
 */
public class CategoryEntity {

    public String categoryId;
    public String categoryName;
    public String logo;
    public Icon icon;
    /**
     * Holds only the first page; later pages come as CategoryItemEntity.
     */
    public List<CategoryProductEntity> productList;

    /**
     * The category's icon, plain and focused.
     */
    public static class Icon {
        public String default_icon;
        public String focus;
    }
}

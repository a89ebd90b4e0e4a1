/*
 * Callback fired when a category product list item is clicked, for click statistics.
 */
package com.le.lemall.tvsdk.listener;

public interface CategoryProClickCountListener {

    /**
     * 商品列表点击上报统计
     */
    void onItemClick();
}

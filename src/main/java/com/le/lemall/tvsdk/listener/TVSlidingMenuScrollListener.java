/*
 * Callback fired when the category menu scrolls to its bottom.
 */
package com.le.lemall.tvsdk.listener;

public interface TVSlidingMenuScrollListener {

    /**
     * 类目滚动到底部
     */
    void srollToBottom();
}

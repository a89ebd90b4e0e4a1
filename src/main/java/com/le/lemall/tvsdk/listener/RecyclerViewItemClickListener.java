/*
 * Generic click callback that passes the clicked view and its bound data item.
 */
package com.le.lemall.tvsdk.listener;

import android.view.View;

public interface RecyclerViewItemClickListener<T> {
    void onItemClick(View view, T data);
}

/*
 * Callback that reports which view became selected and at what position.
 */
package com.le.lemall.tvsdk.listener;

import android.view.View;

public interface RecyclerViewItemSelectedListener {
    void onItemSelected(View view, int pos);
}

package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Vertical grid for the category screen's product list; the screen pages it itself.
 */
public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

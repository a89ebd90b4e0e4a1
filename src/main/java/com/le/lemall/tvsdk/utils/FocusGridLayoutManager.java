package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the category screen.
 */
public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

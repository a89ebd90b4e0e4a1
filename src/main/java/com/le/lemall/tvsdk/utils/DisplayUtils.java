/*
 * Converts dp to whole pixels by the screen density, rounding to nearest: 3dp at density 1.5 is
 * 4.5, plus 0.5 is 5.0, so 5px.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;

/**
 * Unit conversions for the screen.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

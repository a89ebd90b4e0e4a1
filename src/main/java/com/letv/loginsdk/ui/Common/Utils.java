/*
 * Converts dp to the nearest whole pixel count, e.g. 10dp at density 1.5 gives 15.
 */
package com.letv.loginsdk.ui.Common;

import android.content.Context;

public class Utils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

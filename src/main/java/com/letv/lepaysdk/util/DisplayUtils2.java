/*
 * Converts dp to pixels using the default display's density, which is read on every call through
 * the application context's WindowManager.
 */
package com.letv.lepaysdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils2 {

    public static float getDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, which
        // truncates to 5.
        return (int) (dp * getDensity(context) + 0.5f);
    }
}

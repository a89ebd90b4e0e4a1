/*
 * Maps sizes designed for a 1920x1080 screen at density 1.5 onto the running display. initScreen
 * stores the display's long side, short side and density in static fields. toBaseUnit converts a
 * pixel value back to density 1.5, then scaleWidth multiplies it by the long-side ratio and
 * scaleHeight by the short-side ratio. scaleView rewrites a view's positive layout width and
 * height, its margins, padding and minimum sizes in place, and scaleChildren applies scaleView to
 * each direct child. scaleView, scaleChildren and the margin and padding helpers return early when
 * both ratios equal the density ratio.
 */
package com.le.lepay.libs.ui.dp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.le.lepay.libs.ui.AppContext;
import com.le.lepay.libs.ui.ReflectUtil;

public class ScaleHelper {

    private static ScaleHelper instance;

    /**
     * Display long side, short side and density start at the design baseline. Each constructor
     * overwrites them, and because they are static, every instance reads the latest values.
     */
    private static float screenLongSide = 1920f;

    private static float screenShortSide = 1080f;

    private static float density = 1.5f;

    private ScaleHelper(Context context) {
        initScreen(context);
    }

    public static ScaleHelper getInstance() {
        return instance == null ? new ScaleHelper(AppContext.getAppContext()) : instance;
    }

    /**
     * Reads TextView's own minimum width. On API 15 and below it uses reflection, and if that
     * fails it falls back to the current width, which is 0 before layout.
     */
    @SuppressLint("NewApi")
    private Integer getMinWidthCompat(TextView view) {
        Integer defaultMinWidth;

        if (isOldApi()) {
            try {
                Field mMinWidthField = TextView.class.getDeclaredField(
                                                                       "mMinWidth");
                defaultMinWidth = (Integer)ReflectUtil.getFieldValue(mMinWidthField,
                                                                     view);
            } catch (Exception e) {
                defaultMinWidth = view.getWidth();
            }
        } else {
            defaultMinWidth = view.getMinWidth();
        }

        return defaultMinWidth;
    }

    /**
     * The getters used in the else branches of the min-size readers need API 16, so older versions
     * read the fields by reflection.
     */
    private boolean isOldApi() {
        return getSdkVersion() <= 15;
    }

    public static int getSdkVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {

        }
        return version;
    }

    @SuppressLint("NewApi")
    private Integer getMinWidthOf(View view) {
        Integer defaultMinWidth;

        if (isOldApi()) {
            try {
                Field f = View.class.getDeclaredField("mMinWidth");
                defaultMinWidth = (Integer)ReflectUtil.getFieldValue(f, view);
            } catch (Exception e) {
                defaultMinWidth = view.getWidth();
            }
        } else {
            defaultMinWidth = view.getMinimumWidth();
        }

        return defaultMinWidth;
    }

    @SuppressLint("NewApi")
    private Integer getMinHeightCompat(TextView view) {
        Integer defaultMinHeight;

        if (isOldApi()) {
            try {
                Field mMinimumField = TextView.class.getDeclaredField(
                                                                      "mMinimum");
                defaultMinHeight = (Integer)ReflectUtil.getFieldValue(mMinimumField,
                                                                      view);
            } catch (Exception e) {
                defaultMinHeight = view.getHeight();
            }
        } else {
            defaultMinHeight = view.getMinHeight();
        }
        return defaultMinHeight;
    }

    @SuppressLint("NewApi")
    private Integer getMinHeightOf(View view) {
        Integer defaultMinHeight;
        if (isOldApi()) {
            try {
                Field heightField = View.class.getDeclaredField("mMinHeight");
                defaultMinHeight = (Integer)ReflectUtil.getFieldValue(heightField,
                                                                      view);
            } catch (Exception e) {
                defaultMinHeight = view.getHeight();
            }
        } else {
            defaultMinHeight = view.getMinimumHeight();
        }

        return defaultMinHeight;
    }

    /**
     * Widths from 672 to 720 inclusive are treated as 720: for example, a short side of 700
     * becomes 720 while 671 is kept. Such screens therefore get the 720/1080 height ratio.
     */
    private final int clampSmallWidth(int widthPixels) {
        /**
         * Treat any width from 672 to 720 as 720
         * 
         */
        if (widthPixels >= 672 && widthPixels <= 720) {
            return 720;
        }
        return widthPixels;
    }

    /**
     * Uses the default display's metrics. The longer side drives width scaling and the shorter,
     * clamped side drives height scaling, so a 1080x1920 portrait screen gives long 1920 and short
     * 1080, the same as landscape. When both sides are equal, the height counts as the long side.
     */
    private final void initScreen(Context context) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(
                                                                              Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        density = displayMetrics.density;


        final float widthPixels = displayMetrics.widthPixels;
        final float heightPixels = displayMetrics.heightPixels;

        /**
         * display the maximum side as LongSide 1080x1920 will treat as
         * 1920x1080
         */

        if (widthPixels <= heightPixels) {
            screenLongSide = heightPixels;
            screenShortSide = clampSmallWidth((int)widthPixels);
        } else {
            screenLongSide = widthPixels;
            screenShortSide = clampSmallWidth((int)heightPixels);
        }

    }

    /**
     * Zero margins are skipped, while nonzero margins, negative ones included, are scaled;
     * padding, by contrast, is scaled only when positive. Each axis is skipped when its ratio
     * already matches the density.
     */
    private final void scaleMargins(MarginLayoutParams layoutParams) {
        if (layoutParams != null && !isFullyUnscaled()) {
            if (!isWidthUnscaled()) {
                if (layoutParams.leftMargin != 0) {
                    layoutParams.leftMargin = scaleWidth(layoutParams.leftMargin);
                }

                if (layoutParams.rightMargin != 0) {
                    layoutParams.rightMargin = scaleWidth(layoutParams.rightMargin);
                }
            }

            if (!isHeightUnscaled()) {
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = scaleHeight(layoutParams.topMargin);
                }

                if (layoutParams.bottomMargin != 0) {
                    layoutParams.bottomMargin = scaleHeight(layoutParams.bottomMargin);
                }
            }
        }
    }

    /**
     * Reads all four paddings first and writes them back in one setPadding call, so sides on an
     * unscaled axis keep their values. The View and TextView minimum sizes are scaled separately,
     * each only when it is positive.
     */
    private final void scaleViewPadding(View view) {
        if (view != null && !isFullyUnscaled()) {
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();

            if (!isWidthUnscaled()) {
                if (left > 0) {
                    left = scaleWidth(left);
                }

                if (right > 0) {
                    right = scaleWidth(right);
                }

                int minWidth = getMinWidthOf(view);
                if (minWidth > 0) {
                    view.setMinimumWidth(scaleWidth(minWidth));
                }

                if (view instanceof TextView) {
                    minWidth = getMinWidthCompat((TextView)view);
                    if (minWidth > 0) {
                        minWidth = scaleWidth(minWidth);
                        ((TextView)view).setMinWidth(minWidth);
                    }
                }
            }

            if (!isHeightUnscaled()) {
                if (bottom > 0) {
                    bottom = scaleHeight(bottom);
                }

                if (top > 0) {
                    top = scaleHeight(top);
                }

                int minHeight = getMinHeightOf(view);
                if (minHeight > 0) {
                    view.setMinimumHeight(scaleHeight(minHeight));
                }
                if (view instanceof TextView) {
                    minHeight = getMinHeightCompat((TextView)view);
                    if (minHeight > 0) {
                        minHeight = scaleHeight(minHeight);
                        ((TextView)view).setMinHeight(minHeight);
                    }
                }

            }

            view.setPadding(left, top, right, bottom);
        }
    }

    private final boolean isFullyUnscaled() {
        return isHeightUnscaled() && isWidthUnscaled();
    }

    private final boolean isHeightUnscaled() {
        // True when the short-side ratio equals the density ratio, e.g. a 1080 short side at
        // density 1.5 gives 1.0 on both sides. The two are float divisions compared exactly. In
        // this case toBaseUnit and the ratio cancel, so scaling could only round.
        return screenShortSide / 1080f == density / 1.5f;
    }

    private final boolean isWidthUnscaled() {
        return screenLongSide / 1920f == density / 1.5f;
    }

    /**
     * Converts pixels at the current density to pixels at density 1.5, adding 0.5 before
     * truncating so positive values round to nearest. For example, 30 px at density 2.0 gives
     * (int)(0.5 + 22.5) = 23.
     */
    private final int toBaseUnit(float pixel) {
        return (int)(0.5f + pixel / density * 1.5f);
    }

    /**
     * Negative sizes give 0, and fractions are dropped, even when nothing is scaled. Otherwise the
     * method scales by the smaller of the two ratios. On 2560x1080 at density 1.5, the long ratio
     * 1.333 is at least the short ratio 1.0, so scaleHeight is used and 24 stays 24.
     */
    public final int scaleDimension(float pixel) {
        if(pixel < 0.0f){
            return 0;
        }else if (isFullyUnscaled()) {
            return (int)pixel;
        } else if (screenLongSide / 1920f >= screenShortSide / 1080.0f) {
            return scaleHeight((int)pixel);
        } else {
            return scaleWidth((int)pixel);
        }
    }

    /**
     * On 1920x1080 at density 2.0, 30 becomes toBaseUnit 23 and then round(23 * 1080 / 1080) = 23.
     */
    public final int scaleHeight(int height) {
        return Math.round(toBaseUnit(height) * screenShortSide / 1080f);
    }

    /**
     * On 1280x720 at density 1.0, 60 becomes toBaseUnit (int)90.5 = 90 and then round(90 * 1280 /
     * 1920) = 60.
     */
    public final int scaleWidth(int width) {
        return Math.round(toBaseUnit(width) * screenLongSide / 1920f);
    }

    /**
     * Width and height are scaled only when positive, so MATCH_PARENT and WRAP_CONTENT, which are
     * negative constants, pass through unchanged. Values are changed in place on the view's
     * existing LayoutParams, so a second call on the same view scales them again.
     */
    public final void scaleView(View view) {
        if (view != null && !isFullyUnscaled()) {
            LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                int height = layoutParams.height;
                int width = layoutParams.width;
                if (height > 0 && !isHeightUnscaled()) {
                    layoutParams.height = scaleHeight(height);
                }

                if (width > 0 && !isWidthUnscaled()) {
                    layoutParams.width = scaleWidth(width);
                }

                if (layoutParams instanceof MarginLayoutParams) {
                    scaleMargins((MarginLayoutParams)layoutParams);
                }
            }

            scaleViewPadding(view);
        }
    }

    /**
     * Only direct children are visited. A deeper view is scaled only if its own parent runs
     * scaleChildren. A null parent is ignored.
     */
    public final void scaleChildren(ViewGroup parent) {
        if (parent == null || isFullyUnscaled()) {
            return;
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            scaleView(parent.getChildAt(i));
        }
    }

}

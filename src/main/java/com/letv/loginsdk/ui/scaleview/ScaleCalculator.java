/*
 * Maps sizes designed for a 1920x1080 screen at density 1.5 onto the current display. Width,
 * height and density live in static fields filled from the default display by the constructor,
 * with the longer side taken as width so portrait and landscape give the same values. A size is
 * first brought to base density by adaptDensity, then multiplied by the current-to-base ratio of
 * width or height. An axis whose size ratio equals the density ratio is left unscaled. The scale
 * views and adapter use it for layout params, margins, padding, minimum sizes and text.
 */
package com.letv.loginsdk.ui.scaleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.letv.loginsdk.LoginSdk;

import java.lang.reflect.Field;

public class ScaleCalculator {
    private static ScaleCalculator mInstance;

    private static final float BASE_WIDTH = 1920;
    private static final float BASE_HEIGHT = 1080;
    private static final float BASE_DENSITY = 1.5f;

    /**
     * Static and overwritten by each constructor call; they hold the base values until one runs.
     */
    private static float mCurrentWidth = BASE_WIDTH;
    private static float mCurrentHeight = BASE_HEIGHT;
    private static float mCurrentDensity = BASE_DENSITY;

    private ScaleCalculator(Context context) {
        getScreenSize(context);
    }

    /**
     * 兼容不同像素密度的适配。
     * 
     * @param size （根据DP算出来的像素值）
     */
    private final int adaptDensity(float size) {
        // Example: on a density 3.0 device, 60 becomes 60 / 3.0 * 1.5 = 30; adding 0.5 before
        // truncating rounds positive values to nearest.
        size = size / mCurrentDensity * BASE_DENSITY;
        return (int) (0.5f + size);
    }

    // 高度在 672px 到 720px 之间时修正为 720px
    private final int correctHeight(int height) {
        // Heights from 672 to 720 become 720; for example, a 1280x672 display scales as if it were
        // 720 tall.
        if (height >= 672 && height <= 720) {
            return 720;
        }
        return height;
    }

    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
        }
        return version;
    }

    /**
     * Makes a private field readable, reads it, then restores the previous accessibility flag.
     */
    public static Object getFieldValueSafely(Field field, Object obj) throws IllegalAccessException {
        boolean isAccessible = field.isAccessible();
        field.setAccessible(true);
        Object value = field.get(obj);
        field.setAccessible(isAccessible);
        return value;
    }

    /**
     * 获取实例
     */
    public static ScaleCalculator getInstance() {
        // When mInstance is null, each call builds a new calculator, whose constructor re-reads
        // the display into the static fields through LoginSdk's context.
        return mInstance == null ? new ScaleCalculator(LoginSdk.getContext()) : mInstance;
    }

    @SuppressLint("NewApi")
    private Integer getMinHeight(TextView v) {
        Integer value = null;
        // On API 15 and below the minimum is read from the private field by reflection, falling
        // back to the current height if that fails; newer APIs use the public getter. The three
        // methods below follow the same pattern.
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field field = TextView.class.getDeclaredField("mMinimum");
                value = (Integer) getFieldValueSafely(field, v);
            } catch (Exception e) {
                value = v.getHeight();
            }
        } else {
            value = v.getMinHeight();
        }
        return value;
    }

    @SuppressLint("NewApi")
    private Integer getMinWidth(TextView v) {
        Integer value = null;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field field = TextView.class.getDeclaredField("mMinWidth");
                value = (Integer) getFieldValueSafely(field, v);
            } catch (Exception e) {
                value = v.getWidth();
            }
        } else {
            value = v.getMinWidth();
        }
        return value;
    }

    @SuppressLint("NewApi")
    private Integer getMinimumHeight(View v) {
        Integer value = null;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field field = View.class.getDeclaredField("mMinHeight");
                value = (Integer) getFieldValueSafely(field, v);
            } catch (Exception e) {
                value = v.getHeight();
            }
        } else {
            value = v.getMinimumHeight();
        }
        return value;
    }

    @SuppressLint("NewApi")
    private Integer getMinimumWidth(View v) {
        Integer value = null;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field field = View.class.getDeclaredField("mMinWidth");
                value = (Integer) getFieldValueSafely(field, v);
            } catch (Exception e) {
                value = v.getWidth();
            }
        } else {
            value = v.getMinimumWidth();
        }
        return value;
    }

    /**
     * 获取当前机器的分辨率、密度等
     * 
     * @param context
     */
    private final void getScreenSize(Context context) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                localDisplayMetrics);
        mCurrentDensity = localDisplayMetrics.density;
        // The larger dimension becomes width: a 1080x1920 portrait display gives width 1920 and
        // height 1080.
        if (localDisplayMetrics.widthPixels <= localDisplayMetrics.heightPixels) {
            mCurrentWidth = localDisplayMetrics.heightPixels;
            mCurrentHeight = correctHeight(localDisplayMetrics.widthPixels);
        } else {
            mCurrentWidth = localDisplayMetrics.widthPixels;
            mCurrentHeight = correctHeight(localDisplayMetrics.heightPixels);
        }
    }

    /**
     * 当前高度是否和基准高度一致
     */
    private final boolean isBaseHeight() {
        // Equal ratios mean adaptDensity and the axis factor cancel out; for example, 1280x720 at
        // density 1.0 gives 720/1080 = 1.0/1.5, so heights stay as they are.
        return mCurrentHeight / BASE_HEIGHT == mCurrentDensity / BASE_DENSITY;
    }

    /**
     * 当前的尺寸是否和基准尺寸一致
     */
    private final boolean isBaseSize() {
        return isBaseHeight() && isBaseWidth();
    }

    /**
     * 当前宽度是否和基准宽度一致
     */
    private final boolean isBaseWidth() {
        return mCurrentWidth / BASE_WIDTH == mCurrentDensity / BASE_DENSITY;
    }

    private boolean isIceCreamSandwichMR1OrOld() {
        return getAndroidSDKVersion() <= 15;
    }

    /**
     * 缩放layoutparams类的margin
     * 
     * @param lp
     */
    private final void scaleMargin(ViewGroup.MarginLayoutParams lp) {
        // Zero margins stay zero, and each axis is skipped when it already matches the base.
        if (lp == null || isBaseSize()) {
            return;
        }
        if (!isBaseWidth()) {
            if (lp.leftMargin != 0) {
                lp.leftMargin = scaleWidth(lp.leftMargin);
            }
            if (lp.rightMargin != 0) {
                lp.rightMargin = scaleWidth(lp.rightMargin);
            }
        }
        if (!isBaseHeight()) {
            if (lp.topMargin != 0) {
                lp.topMargin = scaleHeight(lp.topMargin);
            }
            if (lp.bottomMargin != 0) {
                lp.bottomMargin = scaleHeight(lp.bottomMargin);
            }
        }
    }

    /**
     * 缩放view类的padding
     * 
     * @param v
     */
    private final void scalePadding(View v) {
        if (v == null || isBaseSize()) {
            return;
        }
        int left = v.getPaddingLeft();
        int top = v.getPaddingTop();
        int right = v.getPaddingRight();
        int bottom = v.getPaddingBottom();

        if (!isBaseWidth()) {
            // Only positive padding is scaled; zero and negative padding are kept.
            left = (left > 0) ? scaleWidth(left) : left;
            right = (right > 0) ? scaleWidth(right) : right;

            // Minimum width is scaled on the View field and, for text views, on the separate
            // TextView minimum as well.
            int minWidth = getMinimumWidth(v);
            if (minWidth > 0) {
                v.setMinimumWidth(scaleWidth(minWidth));
            }

            if (v instanceof TextView) {
                minWidth = getMinWidth((TextView) v);
                if (minWidth > 0) {
                    minWidth = scaleWidth(minWidth);
                    ((TextView) v).setMinWidth(minWidth);
                }
            }
        }

        if (!isBaseHeight()) {
            bottom = (bottom > 0) ? scaleHeight(bottom) : bottom;
            top = (top > 0) ? scaleHeight(top) : top;

            int minHeight = getMinimumHeight(v);
            if (minHeight > 0) {
                v.setMinimumHeight(scaleHeight(minHeight));
            }

            if (v instanceof TextView) {
                minHeight = getMinHeight((TextView) v);
                if (minHeight > 0) {
                    minHeight = scaleHeight(minHeight);
                    ((TextView) v).setMinHeight(minHeight);
                }
            }
        }
        // All four sides are written back in one call, including any left unscaled.
        v.setPadding(left, top, right, bottom);

    }

    public void scaleBounds(Rect bounds) {
        if (bounds == null || isBaseSize()) {
            return;
        }
        // Every edge is scaled in place, even on an axis that already matches the base.
        bounds.left = scaleWidth(bounds.left);
        bounds.right = scaleWidth(bounds.right);
        bounds.top = scaleHeight(bounds.top);
        bounds.bottom = scaleHeight(bounds.bottom);

    }

    /**
     * 缩放的高度转换
     * 
     * @param size
     */
    public final int scaleHeight(int size) {
        // Example: 1280x720 at density 2.0 turns 90 into adaptDensity 90 / 2 * 1.5 = 67.5, rounded
        // to 68, then 68 * 720 / 1080 = 45.33, rounded to 45.
        return Math.round(adaptDensity(size) * mCurrentHeight / BASE_HEIGHT);
    }

    /**
     * 缩放字体
     * 
     * @param size
     */
    public final int scaleTextSize(float size) {
        // Negative sizes give 0; at base size the value is only truncated.
        if (size < 0) {
            return 0;
        } else if (isBaseSize()) {
            return (int) size;
        }

        // The axis with the smaller or equal ratio decides, so text fits the tighter side;
        // 2560x1080 gives a width ratio of 1.33 against a height ratio of 1.0, so scaleHeight is
        // used.
        if (mCurrentWidth / BASE_WIDTH >= mCurrentHeight / BASE_HEIGHT) {
            return scaleHeight((int) size);
        } else {
            return scaleWidth((int) size);
        }
    }

    /**
     * 按屏幕尺寸缩放layout下的view，单个view处理
     * 
     * @param view
     */
    public final void scaleView(View view) {
        if (view == null) {
            return;
        }
        if (isBaseSize()) {
            return;
        }

        ViewGroup.LayoutParams param = view.getLayoutParams();
        if (param != null) {
            int height = param.height;
            int width = param.width;
            // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay
            // untouched.
            if (height > 0 && !isBaseHeight()) {
                param.height = scaleHeight(height);
            }
            if (width > 0 && !isBaseWidth()) {
                param.width = scaleWidth(width);
            }
            if (param instanceof ViewGroup.MarginLayoutParams) {
                scaleMargin((ViewGroup.MarginLayoutParams) param);
            }
        }
        // Padding is scaled even when the view has no layout params.
        scalePadding(view);
    }

    /**
     * 按屏幕尺寸缩放layout下的view,viewgroup处理
     * 
     * @param group
     */
    public final void scaleViewGroup(ViewGroup group) {
        // Only direct children are scaled, not the group itself, and deeper levels are not walked.
        if (group != null && !isBaseSize()) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                scaleView(group.getChildAt(i));
            }
        }

    }

    /**
     * 缩放的宽度转换
     * 
     * @param size
     */
    public final int scaleWidth(int size) {
        return Math.round(adaptDensity(size) * mCurrentWidth / BASE_WIDTH);
    }
}

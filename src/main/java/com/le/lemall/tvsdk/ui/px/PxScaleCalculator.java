/*
 * Holds one process-wide calculator that compares the display with a 1920x1080 landscape design
 * and converts pixel values from that design to the real screen. The first getInstance call reads
 * the display metrics and fixes separate width and height ratios; later calls reuse them.
 * scaleView rewrites a view's fixed size, margins, padding and minimum sizes in place, and
 * scaleViewGroup applies scaleView to each direct child. scaleTextSize, scaleBounds, scaleWidth
 * and scaleHeight convert single values. On an exact 1920x1080 display the view methods change
 * nothing and the value methods return their input, except that text size is truncated to int.
 */
package com.le.lemall.tvsdk.ui.px;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.le.lemall.framework.util.LMFramework_APPUtil;
import com.le.lemall.tvsdk.ui.AppContextProvider;
import com.le.lepay.libs.ui.ReflectUtil;

import java.lang.reflect.Field;

/**
 * 按照PX布局图的规范进行缩放的计算工具类<br>
 * 使用px单位，所有的margin和padding，以及width和height，需要根据高宽分别缩放<br>
 * 这里基准宽高为1920x1080的px，当前的px为CurrentWidth
 * 使用 {@link PxScaleCalculator} 中的
 * {@link #scaleViewGroup(ViewGroup)} 和 {@link #scaleView(View)}
 * 方法去计算控件的宽高。或是使用继承好的宽高类控件
 *
 */
public class PxScaleCalculator {

    /** 基准宽度 */
    private static final int BASE_WIDTH = 1920;
    /** 基准高度 */
    private static final int BASE_HEIGHT = 1080;
    /**
     * Created lazily by init on the first getInstance call and never reset, so a later change in
     * display size is not picked up.
     */
    private static PxScaleCalculator mInstance;

    /**
     * Screen size after rotating to landscape, so the width is never smaller than the height.
     */
    private int mCurrentWidth = BASE_WIDTH;
    private int mCurrentHeight = BASE_HEIGHT;

    /** 真实分辨率尺寸是否与基准宽度相同 */
    private boolean mIsBaseWidth = true;
    /** 真实分辨率尺寸是否与基准高度相同 */
    private boolean mIsBaseHeight = true;

    /** 真实分辨率尺寸与基准宽度的比例 */
    private float mWidthScale = 1.0f;
    /** 真实分辨率尺寸与基准高度的比例 */
    private float mHeightScale = 1.0f;

    /**
     * Instances come only from init; every ratio is computed once here.
     */
    private PxScaleCalculator(Context context) {
        getScreenSize(context);
    }

    /**
     * The first call builds the instance from the application context supplied by
     * AppContextProvider, and later calls return that same instance.
     */
    public static PxScaleCalculator getInstance() {
        if (null == mInstance) {
            return init(AppContextProvider.getApplicationContext());
        } else {
            return mInstance;
        }
    }

    /**
     * At or below ICE_CREAM_SANDWICH_MR1 the public getter is not used, and the private TextView
     * field is read by reflection instead. If reflection fails, the current laid-out height is
     * used; that is 0 before layout, and callers then skip scaling.
     */
    @SuppressLint("NewApi")
    private Integer getMinHeight(TextView view) {
        Integer minHeight = 0;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field minimum = TextView.class.getDeclaredField("mMinimum");
                minHeight = (Integer) ReflectUtil.getFieldValue(minimum, view);
            } catch (Exception e) {
                minHeight = view.getHeight();
            }
        } else {
            minHeight = view.getMinHeight();
        }
        return minHeight;
    }

    /**
     * Reads the TextView minimum width the same way as getMinHeight, falling back to getWidth.
     */
    @SuppressLint("NewApi")
    private Integer getMinWidth(TextView view) {
        Integer minWidth = 0;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field tvMinWidth = TextView.class.getDeclaredField("mMinWidth");
                minWidth = (Integer) ReflectUtil.getFieldValue(tvMinWidth, view);
            } catch (Exception e) {
                minWidth = view.getWidth();
            }

        } else {
            minWidth = view.getMinWidth();
        }
        return minWidth;
    }

    /**
     * Reads the View-level minimum height, which is separate from TextView's own, using the
     * private View field on older systems.
     */
    @SuppressLint("NewApi")
    private Integer getMinimumHeight(View view) {
        Integer minHeight = 0;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field minHeightField = View.class.getDeclaredField("mMinHeight");
                minHeight = (Integer) ReflectUtil.getFieldValue(minHeightField, view);
            } catch (Exception e) {
                minHeight = view.getHeight();
            }

        } else {
            minHeight = view.getMinimumHeight();
        }
        return minHeight;
    }

    /**
     * Reads the View-level minimum width the same way, falling back to getWidth.
     */
    @SuppressLint("NewApi")
    private Integer getMinimumWidth(View view) {
        Integer minWidth = 0;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field minWidthField = View.class.getDeclaredField("mMinWidth");
                minWidth = (Integer) ReflectUtil.getFieldValue(minWidthField, view);
            } catch (Exception e) {
                minWidth = view.getWidth();
            }
        } else {
            minWidth = view.getMinimumWidth();
        }
        return minWidth;
    }

    private final void getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // A portrait display is swapped so it is always compared with the landscape base. For
        // example, 1080x1920 becomes width 1920 and height 1080, and both ratios stay 1.0.
        if (displayMetrics.widthPixels <= displayMetrics.heightPixels) {
            mCurrentWidth = displayMetrics.heightPixels;
            mCurrentHeight = displayMetrics.widthPixels;
        } else {
            mCurrentWidth = displayMetrics.widthPixels;
            mCurrentHeight = displayMetrics.heightPixels;
        }
        mIsBaseWidth = (BASE_WIDTH == mCurrentWidth);
        mIsBaseHeight = (BASE_HEIGHT == mCurrentHeight);
        // The ratio is current/base, for example 1280/1920 = 0.667; an exact match stores 1.0 so
        // scaleWidth can return its input untouched.
        if (!mIsBaseWidth) {
            mWidthScale = mCurrentWidth * 1.0f / BASE_WIDTH;
        } else {
            mWidthScale = 1.0f;
        }
        if (!mIsBaseHeight) {
            mHeightScale = mCurrentHeight * 1.0f / BASE_HEIGHT;
        } else {
            mHeightScale = 1.0f;
        }
    }

    /**
     * Creates the instance only when none exists, so the first context passed decides the screen
     * size.
     */
    private static PxScaleCalculator init(Context context) {
        if (null == mInstance) {
            mInstance = new PxScaleCalculator(context);
        }
        return mInstance;
    }

    /**
     * True only when both axes match the base, which lets the bulk methods skip all their work.
     */
    private final boolean isBaseSize() {
        return mIsBaseWidth && mIsBaseHeight;
    }

    /**
     * The OS version from the framework utility, not SDK_INT, decides between reflection and the
     * public minimum-size getters.
     */
    private boolean isIceCreamSandwichMR1OrOld() {
        return LMFramework_APPUtil.getOSVersion() <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * Computes the scaled margins first, then writes back only non-zero ones, and only on an axis
     * that differs from the base. Zero margins stay zero, and negative margins scale like positive
     * ones: -30 at a width ratio of 0.667 becomes -20.
     */
    private final void scaleMargin(MarginLayoutParams lp) {
        int leftMargin = scaleWidth(lp.leftMargin);
        int rightMargin = scaleWidth(lp.rightMargin);
        int topMargin = scaleHeight(lp.topMargin);
        int bottomMargin = scaleHeight(lp.bottomMargin);
        if (null != lp && !isBaseSize()) {
            if (!mIsBaseWidth) {
                if (lp.leftMargin != 0) {
                    lp.leftMargin = leftMargin;
                }
                if (lp.rightMargin != 0) {
                    lp.rightMargin = rightMargin;
                }
            }
            if (!mIsBaseHeight) {
                if (lp.topMargin != 0) {
                    lp.topMargin = topMargin;
                }
                if (lp.bottomMargin != 0) {
                    lp.bottomMargin = bottomMargin;
                }
            }
        }

    }

    /**
     * Scales only positive paddings and positive minimum sizes, each by its own axis ratio.
     * Minimum sizes are written to the view at once, while the four paddings are collected and
     * applied together at the end.
     */
    private final void scalePadding(View view) {
        if (null != view && !isBaseSize()) {
            int leftPadding = view.getPaddingLeft();
            int topPadding = view.getPaddingTop();
            int rightPadding = view.getPaddingRight();
            int bottomPadding = view.getPaddingBottom();

            if (!mIsBaseWidth) {
                if (leftPadding > 0) {
                    leftPadding = scaleWidth(leftPadding);
                }
                if (rightPadding > 0) {
                    rightPadding = scaleWidth(rightPadding);
                }
                Integer minimumWidth = getMinimumWidth(view);
                if (minimumWidth > 0) {
                    view.setMinimumWidth(scaleWidth(minimumWidth));
                }

                // TextView keeps its own minimum width apart from the View minimum, so both are
                // scaled.
                if (view instanceof TextView) {
                    Integer minWidth = getMinWidth((TextView) view);

                    if (minWidth > 0) {
                        minWidth = scaleWidth(minWidth);
                        ((TextView) view).setMinWidth(minWidth);
                    }
                }
            }
            if (!mIsBaseHeight) {
                if (bottomPadding > 0) {
                    bottomPadding = scaleHeight(bottomPadding);
                }
                if (topPadding > 0) {
                    topPadding = scaleHeight(topPadding);
                }

                Integer minimumHeight = getMinimumHeight(view);
                if (minimumHeight > 0) {
                    view.setMinimumHeight(scaleHeight(minimumHeight));
                }

                if (view instanceof TextView) {
                    Integer minHeight = getMinHeight((TextView) view);

                    if (minHeight > 0) {
                        minHeight = scaleHeight(minHeight);
                        ((TextView) view).setMinHeight(minHeight);
                    }
                }
            }
            // Runs even when one axis matches the base; that axis simply gets its original
            // paddings back.
            view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
    }

    /**
     * Rewrites the rectangle in place, scaling left and right by the width ratio and top and
     * bottom by the height ratio; a null rectangle is ignored.
     */
    public void scaleBounds(Rect bounds) {
        if (null != bounds && !isBaseSize()) {
            bounds.left = scaleWidth(bounds.left);
            bounds.right = scaleWidth(bounds.right);
            bounds.top = scaleHeight(bounds.top);
            bounds.bottom = scaleHeight(bounds.bottom);
        }
    }

    /**
     * Math.round gives the nearest pixel: 100 on a 720-pixel-high screen is 100 x 0.667 = 66.67,
     * returned as 67.
     */
    public final int scaleHeight(int height) {
        int newHeight = height;
        if (!mIsBaseHeight) {

            newHeight = Math.round(height * mHeightScale);
        }
        return newHeight;
    }

    /**
     * Negative sizes become 0, and fractional sizes are truncated before scaling, so 30.9 is
     * treated as 30.
     */
    public final int scaleTextSize(float size) {
        int newSize = 0;
        if (size < 0) {
            newSize = 0;
        } else if (isBaseSize()) {
            newSize = (int) size;
        } else {
            // 宽度整数倍率不小于高度整数倍率时按高度缩放，否则按宽度缩放
            boolean isWidth = ((int) (mCurrentWidth / BASE_WIDTH)) >= ((int) (mCurrentHeight / BASE_HEIGHT));
            newSize = isWidth ? scaleHeight((int) size) : scaleWidth((int) size);
        }
        return newSize;
    }

    /**
     * Only fixed sizes are scaled: MATCH_PARENT and WRAP_CONTENT are negative constants, so the >
     * 0 checks leave them alone. A view with no layout params still gets its padding scaled. The
     * same view is returned.
     */
    public final View scaleView(View view) {
        if (null != view && !isBaseSize()) {
            LayoutParams lp = view.getLayoutParams();
            if (null != lp) {
                int height = lp.height;
                int width = lp.width;
                if (height > 0 && !mIsBaseHeight) {
                    lp.height = scaleHeight(height);
                }
                if (width > 0 && !mIsBaseWidth) {
                    lp.width = scaleWidth(width);
                }
                if (lp instanceof MarginLayoutParams) {
                    scaleMargin((MarginLayoutParams) lp);
                }
            }
            scalePadding(view);
        }
        return view;
    }

    /**
     * Scales only the direct children, not the group itself or deeper descendants. Nested Scale
     * containers scale their own children in onFinishInflate. A second call on the same group
     * scales the children again.
     */
    public final void scaleViewGroup(ViewGroup vg) {
        if (null != vg && !isBaseSize()) {
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                scaleView(vg.getChildAt(i));
            }
        }
    }

    /**
     * Rounds the same way as scaleHeight, using the width ratio: 300 on a 1280-wide screen is 300
     * x 0.667 = 200.
     */
    public final int scaleWidth(int width) {
        int newWidth = width;
        if (!mIsBaseWidth) {
            newWidth = Math.round(width * mWidthScale);
        }
        return newWidth;
    }
}

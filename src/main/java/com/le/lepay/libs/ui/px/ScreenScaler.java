/*
 * Converts lengths designed for a 1920x1080 screen into pixels for the current display. A lazily
 * created singleton reads the display size once. It maps the longer side to 1920 and the shorter
 * side to 1080 whatever the orientation, and keeps one ratio per side. Widths, horizontal margins,
 * padding and minimum widths use the long-side ratio. Heights, vertical margins, padding, minimum
 * heights and line spacing use the short-side ratio. The Scale views call scaleSize for text, and
 * scaleView or scaleChildren from onFinishInflate.
 */
package com.le.lepay.libs.ui.px;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.le.lepay.libs.ui.AppContext;
import com.le.lepay.libs.ui.ReflectUtil;

public class ScreenScaler {

    private static final int SHORT_SIDE = 1080;

    private static final int LONG_SIDE = 1920;

    /**
     * True when the display's long side is exactly 1920, in which case long-side lengths pass
     * through unscaled.
     */
    private boolean longMatchesDesign = true;

    /**
     * True when the display's short side is exactly 1080, in which case short-side lengths pass
     * through unscaled.
     */
    private boolean shortMatchesDesign = true;

    /**
     * Width scale ratio.
     */
    private float scaleX = 1.0f;

    /**
     * Ratio of the display's short side to 1080, applied to vertical lengths. It is 1.0 when that
     * side matches.
     */
    private float scaleY = 1.0f;

    /**
     * Display pixel sizes. They hold the design values until initScale overwrites them.
     */
    private int longSide = LONG_SIDE;

    private int shortSide = SHORT_SIDE;

    /**
     * Created on the first getInstance call and not replaced afterwards, so the display is
     * measured once and later size changes are not picked up.
     */
    private static ScreenScaler instance;

    public static ScreenScaler getInstance() {
        // AppContext must already hold a context at the first call, because initScale reads the
        // window service from it.
        return (null == instance ? ensureInstance(AppContext.getAppContext()) : instance);
    }

    private static ScreenScaler ensureInstance(Context context) {
        if (null == instance) {
            instance = new ScreenScaler(context);
        }
        return instance;
    }

    private ScreenScaler(Context context) {
        initScale(context);
    }

    /**
     * Calculate scale ratio to scale size which point to 1920x1080 pixels screen.
     */
    private final void initScale(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Orientation is ignored: a 720x1280 portrait display gives longSide 1280 and shortSide
        // 720, the same as 1280x720 landscape.
        if(dm.widthPixels <= dm.heightPixels){
        	longSide = dm.heightPixels;
            shortSide = dm.widthPixels;		
            
        }else{
        	longSide = dm.widthPixels;
            shortSide = dm.heightPixels;
        }
		
		this.longMatchesDesign = LONG_SIDE == longSide;
        this.shortMatchesDesign = SHORT_SIDE == shortSide;

        if (!this.longMatchesDesign) {
            // Example: 1280 / 1920 gives scaleX of about 0.667, so scaleWidth(30) = round(20.0) =
            // 20.
            this.scaleX = (longSide * 1.0f / LONG_SIDE);
        } else {
            this.scaleX = 1.0f;
        }
        if (!this.shortMatchesDesign) {
            // Example: 720 / 1080 gives about 0.667. A 3840x2160 display gives 2.0 for both
            // ratios.
            this.scaleY = (shortSide * 1.0f / SHORT_SIDE);
        } else {
            this.scaleY = 1.0f;
        }
    }

    /**
     * Whether the screen already matches 1920x1080, so nothing needs scaling.
     */
    private final boolean isScalingDisabled() {
        // Only true when both sides match. A 2560x1080 display still counts as scaling, though
        // only its long side differs.
        return longMatchesDesign && shortMatchesDesign;
    }

    /**
     * Determine whether to read minimum sizes through java reflection.
     *
     * @return boolean
     */
    private boolean useReflection() {
        // Returns true, so the read helpers below try the private fields first.
        return true;
    }

    /**
     * Set the text size size to match the specific device pixel length.
     *
     * @param length pixel length of text size
     */
    public final int scaleSize(float length) {
        // Negative sizes become 0. Other sizes lose their fraction before scaling, so 13.7 becomes
        // 13 even when nothing is scaled.
        if (length < 0) {
            return 0;
        } else {
            int newSize;
            if (isScalingDisabled()) {
                newSize = (int) length;
            } else {
                // Integer division compares whole multiples of the design sides. For 1280x720 both
                // are 0, and for 3840x2160 both are 2, so text follows scaleHeight. For 2560x1080
                // both are 1, and scaleHeight returns the size unchanged because the short side
                // matches.
                if (longSide / LONG_SIDE >= shortSide / SHORT_SIDE) {
                    newSize = scaleHeight((int) length);
                } else {
                    newSize = scaleWidth((int) length);
                }
            }
            return newSize;
        }
    }

    /**
     * Scale a horizontal length to match the specific device pixel length.
     *
     * @param length pixel length on the long side
     */
    public final int scaleWidth(int length) {
        // Uses the long-side ratio even in portrait, where that side is vertical.
        if (longMatchesDesign) {
            return length;
        } else {
            return Math.round(length * scaleX);
        }
    }


    /**
     * Set the size, margins and padding of a view to match the specific device pixel length.
     *
     * @param v view to scale
     */
    public final View scaleView(View v) {
        if (null != v && !isScalingDisabled()) {

            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (null != params) {
                int height = params.height;
                int width = params.width;

                // Only positive sizes are scaled, so MATCH_PARENT, WRAP_CONTENT and 0 keep their
                // meaning.
                if (height > 0 && !shortMatchesDesign) {
                    params.height = scaleHeight(height);
                }
                if (width > 0 && !longMatchesDesign) {
                    params.width = scaleWidth(width);
                }

                if (params instanceof ViewGroup.MarginLayoutParams) {
                    scaleMargins((ViewGroup.MarginLayoutParams) params);
                }
            }
            // Padding and minimum sizes are scaled even when the view has no layout params yet.
            scalePadding(v);
        }
        return v;
    }

    private final void scaleMargins(ViewGroup.MarginLayoutParams margins) {

        // All four margins are scaled up front. Only nonzero ones are written back, and only for a
        // side whose ratio is not 1. Negative margins scale too: -20 at 0.667 gives round(-13.33)
        // = -13.
        int leftMargin = scaleWidth(margins.leftMargin);
        int rightMargin = scaleWidth(margins.rightMargin);

        int topMargin = scaleHeight(margins.topMargin);
        int bottomMargin = scaleHeight(margins.bottomMargin);

        if (null == margins || isScalingDisabled()) {
            return;
        }

        if (!longMatchesDesign) {
            if (margins.leftMargin != 0) {
                margins.leftMargin = leftMargin;
            }
            if (margins.rightMargin != 0) {
                margins.rightMargin = rightMargin;
            }
        }
        if (!shortMatchesDesign) {
            if (margins.topMargin != 0) {
                margins.topMargin = topMargin;
            }
            if (margins.bottomMargin != 0) {
                margins.bottomMargin = bottomMargin;
            }
        }
    }

    /**
     * Only positive padding is scaled, while zero or negative padding is kept. Minimum sizes are
     * read back and replaced with their scaled values, and TextView minimums are handled
     * separately from View ones.
     */
    private final void scalePadding(View v) {
        if (null != v && !isScalingDisabled()) {

            int left = v.getPaddingLeft();
            int top = v.getPaddingTop();
            int right = v.getPaddingRight();
            int bottom = v.getPaddingBottom();

            Integer minWidth;
            Integer minHeight;

            if (!longMatchesDesign) {
                left = (left > 0 ? scaleWidth(left) : left);
                right = (right > 0 ? scaleWidth(right) : right);
                // When the field cannot be read, the current width is used. During inflation that
                // is 0, so the minimum is then left alone.
                minWidth = readMinWidth(v);
                if (minWidth > 0) {
                    v.setMinimumWidth(scaleWidth(minWidth));
                }

                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    minWidth = readTextMinWidth(t);
                    if (minWidth > 0) {
                        t.setMinWidth(scaleWidth(minWidth));
                    }
                }
            }
            if (!shortMatchesDesign) {
                bottom = (bottom > 0 ? scaleHeight(bottom) : bottom);
                top = (top > 0 ? scaleHeight(top) : top);

                minHeight = readMinHeight(v);
                if (minHeight > 0) {
                    v.setMinimumHeight(scaleHeight(minHeight));
                }

                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    minHeight = readTextMinHeight(t);
                    if (minHeight > 0) {
                        t.setMinHeight(scaleHeight(minHeight));
                    }
                }
            }

            // Sides that were not scaled are passed back with their original values.
            v.setPadding(left, top, right, bottom);
        }
    }

    /**
     * traverse children to set any size related field to match the specific device pixel length.
     *
     * @param target root view to start traversal
     */
    public final void scaleChildren(final ViewGroup target) {
        // Only direct children are visited. Each call scales again, so a view handled by two
        // passes is scaled twice.
        if (null != target && !isScalingDisabled()) {
            final int count = target.getChildCount();
            for (int i = 0; i < count; i++) {
                scaleView(target.getChildAt(i));
            }
        }
    }

    /**
     * Scale a vertical length to match the specific device pixel length.
     *
     * @param length pixel length on the short side
     */
    public final int scaleHeight(int length) {
        // Uses the short-side ratio, rounded to the nearest pixel. For example, 45 at 0.667 gives
        // 30.
        if (shortMatchesDesign) {
            return length;
        } else {
            return Math.round(length * scaleY);
        }
    }

    @SuppressLint("NewApi")
    private Integer readMinWidth(final View v) {
        if (useReflection()) {
            try {
                // Any failure to find or read the private field falls back to the view's current
                // width.
                return (Integer) ReflectUtil.getFieldValue(View.class.getDeclaredField("mMinWidth"), v);
            } catch (Exception e) {
                return v.getWidth();
            }
        } else {
            return v.getMinimumWidth();
        }
    }

    @SuppressLint("NewApi")
    private Integer readMinHeight(final View v) {
        if (useReflection()) {
            try {
                // On any reflection failure, the current height is returned, which is 0 before
                // layout.
                return (Integer) ReflectUtil.getFieldValue(View.class.getDeclaredField("mMinHeight"), v);
            } catch (Exception e) {
                return v.getHeight();
            }
        } else {
            return v.getMinimumHeight();
        }
    }

    @SuppressLint("NewApi")
    private Integer readTextMinWidth(final TextView v) {
        if (useReflection()) {
            try {
                return (Integer) ReflectUtil.getFieldValue(TextView.class.getDeclaredField("mMinWidth"), v);
            } catch (Exception e) {
                return v.getWidth();
            }
        } else {
            return v.getMinWidth();
        }
    }

    @SuppressLint("NewApi")
    private Integer readTextMinHeight(final TextView v) {
        if (useReflection()) {
            try {
                // Reads the TextView field named mMinimum. On failure, the current height is used
                // instead.
                return (Integer) ReflectUtil.getFieldValue(TextView.class.getDeclaredField("mMinimum"), v);
            } catch (Exception e) {
                return v.getHeight();
            }
        } else {
            return v.getMinHeight();
        }
    }

}

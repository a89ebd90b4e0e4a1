/*
 * FrameLayout that, once its XML children are inflated, has ScreenScaler scale each direct child's
 * size, margins and padding. The XML constructors also apply FocusViews attributes.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleFrameLayout extends FrameLayout {

    public ScaleFrameLayout(Context context) {
        super(context);
    }
 
    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViews.applyAttributes(context, this, attrs);
    }
 
    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViews.applyAttributes(context, this, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are handled. Nested Scale layouts run their own pass. An exception
        // is logged and leaves the children at design size.
        try {
            ScreenScaler.getInstance().scaleChildren(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

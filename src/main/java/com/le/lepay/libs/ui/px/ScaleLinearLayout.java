/*
 * LinearLayout that applies FocusViews attributes from XML and, after inflation, scales each
 * direct child's size, margins and padding through ScreenScaler.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleLinearLayout extends LinearLayout {

    public ScaleLinearLayout(Context context) {
        super(context);
    }
 
    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViews.applyAttributes(context, this, attrs);
    }
 
    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViews.applyAttributes(context, this, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist. Only the first level is scaled, and failures are
        // logged and skipped.
        try {
            ScreenScaler.getInstance().scaleChildren(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Linear layout that applies focus attributes from XML and, after inflation, scales the layout
 * sizes, margins and padding of its direct children.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.le.lepay.libs.ui.FocusViews;

/**
 * 自动缩放的线性布局
 * 
 */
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

        // This runs once, after inflation. Children added later in code are not scaled, and deeper
        // views are left to their own Scale parents.
        try {
            com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleChildren(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * HorizontalScrollView that applies FocusViews attributes from XML and, after inflation, scales
 * its direct children's sizes, margins and padding through ScreenScaler.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleHorizontalScrollView extends HorizontalScrollView {

    public ScaleHorizontalScrollView(Context context) {
        super(context);
    }
 
    public ScaleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViews.applyAttributes(context, this, attrs);
    }
 
    public ScaleHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViews.applyAttributes(context, this, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A scroll view normally holds one direct child, so this pass scales that child's own
        // params and padding. Its descendants are scaled only by their own Scale layouts.
        try {
            ScreenScaler.getInstance().scaleChildren(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

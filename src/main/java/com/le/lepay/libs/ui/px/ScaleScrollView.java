/*
 * ScrollView that applies FocusViews attributes from XML and, after inflation, scales its direct
 * child's size, margins and padding through ScreenScaler.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleScrollView extends ScrollView {

    public ScaleScrollView(Context context) {
        super(context);
    }
 
    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViews.applyAttributes(context, this, attrs);
    }
 
    public ScaleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViews.applyAttributes(context, this, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Scales only the direct child. Deeper views need their own Scale layout. Failures are
        // logged.
        try {
            ScreenScaler.getInstance().scaleChildren(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

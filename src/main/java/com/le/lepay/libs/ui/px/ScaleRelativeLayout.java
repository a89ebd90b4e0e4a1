/*
 * RelativeLayout that applies FocusViews attributes from XML, scales its direct children through
 * ScreenScaler after inflation, and smooths bitmaps while drawing.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleRelativeLayout extends RelativeLayout {

    public ScaleRelativeLayout(Context context) {
        super(context);
    }
 
    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViews.applyAttributes(context, this, attrs);
    }
 
    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViews.applyAttributes(context, this, attrs);
    }

    // Turn on bitmap filtering for everything drawn in this layout.
    @Override
    protected void onDraw(Canvas canvas) {
        // The first argument clears no paint flags and the second adds bitmap filtering, so scaled
        // images are smoothed. The filter is set before super.onDraw, so the layout's own drawing
        // uses it. A ViewGroup reaches onDraw only when it draws itself, for example when it has a
        // background.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,  Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Scales the sizes, margins and padding of the first level of children, which are already
        // inflated at this point. Errors are logged and leave those children unscaled.
        try {
            ScreenScaler.getInstance().scaleChildren(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

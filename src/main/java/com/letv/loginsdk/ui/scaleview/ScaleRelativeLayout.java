/*
 * Builds a RelativeLayout that scales its direct children through ScaleCalculator once inflation
 * finishes, and draws with bitmap filtering turned on.
 */
package com.letv.loginsdk.ui.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {

    /**
     * Adds FILTER_BITMAP_FLAG to the paints used while this layout draws, smoothing scaled
     * bitmaps.
     */
    private DrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

    public ScaleRelativeLayout(Context context) {
        super(context);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the children exist, so they can be scaled; the layout's own params
        // belong to its parent and are not changed here. Errors are printed and inflation carries
        // on.
        try {
            ScaleCalculator.getInstance().scaleViewGroup(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

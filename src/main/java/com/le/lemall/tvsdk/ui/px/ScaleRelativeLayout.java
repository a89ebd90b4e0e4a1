/*
 * A RelativeLayout that reads the focus attributes when built with attributes, rescales its direct
 * children through PxScaleCalculator after inflation, and turns on bitmap filtering for its own
 * drawing.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleRelativeLayout extends RelativeLayout {

    public ScaleRelativeLayout(Context context) {
        super(context);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adds bitmap filtering to every paint on this canvas and clears no flags, so bitmaps the
        // layout draws are smoothed when they are scaled.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate, when all XML children are attached; children added
        // later in code are not scaled, and errors are printed without stopping inflation.
        try {
            PxScaleCalculator.getInstance().scaleViewGroup(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

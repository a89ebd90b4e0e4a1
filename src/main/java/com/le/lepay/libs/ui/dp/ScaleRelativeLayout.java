/*
 * RelativeLayout that applies focus attributes from XML and, after inflation, scales its direct
 * children's layout sizes, margins and padding. It also draws with bitmap filtering turned on.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleRelativeLayout extends RelativeLayout {

	/**
	 * Clears no paint flags and adds FILTER_BITMAP_FLAG, so bitmaps drawn through this filter are
	 * smoothed when they are resized.
	 */
	private DrawFilter drawFilter = new PaintFlagsDrawFilter(
    		0, Paint.FILTER_BITMAP_FLAG);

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

	@Override
	protected void onDraw(Canvas canvas) {
		// The filter is set before the superclass draws, so that drawing already uses it.
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		try {
			com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleChildren(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * RelativeLayout that passes XML attributes to FocusViewUtil, turns on bitmap filtering for its
 * own drawing, and scales its direct children through ScaleCalculator once inflation completes.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleRelativeLayout extends RelativeLayout{
	/**
	 * Clears no flags and sets FILTER_BITMAP_FLAG, so bitmaps drawn on this canvas are smoothed
	 * when scaled.
	 */
	private DrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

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
		canvas.setDrawFilter(mDrawFilter);
		super.onDraw(canvas);
	}
	
	@Override
	protected void onFinishInflate() {
		// Runs after super so the inflated children exist; their layout params change in place, so
		// scaling happens once per inflation.
		super.onFinishInflate();
		
		try{
			ScaleCalculator.getInstance().scaleViewGroup(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * EditText whose text size goes through ScaleCalculator, with XML attributes passed to
 * FocusViewUtil when present.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleEditText extends EditText{
	
	public ScaleEditText(Context context) {
		super(context);
		// Reapplying the pixel size sends the default size once through the scaling override.
		setTextSize(getTextSize());
	}
	
	public ScaleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
		
		setTextSize(getTextSize());
	}
	
	public ScaleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
		
		setTextSize(getTextSize());
	}
	
	@Override
	public void setTextSize(float textSize) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	
	/**
	 * Keeps the caller's unit; if scaling throws, the unscaled size is applied.
	 */
	@Override
	public void setTextSize(int unit, float size) {
		try{
			size = ScaleCalculator.getInstance().scaleTextSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.setTextSize(unit, size);
	}
}

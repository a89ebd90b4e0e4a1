/*
 * An EditText that scales its text size for the current screen through PxScaleCalculator, both
 * when it is built and on every setTextSize call, and reads the focus attributes when inflated
 * from XML.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleEditText extends EditText {

	public ScaleEditText(Context context) {
		super(context);
		// Passes the pixel size from the theme or XML back through the pixel overload so that it
		// is rescaled once.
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
	 * The scaled number is applied in the caller's unit; if scaling throws, the original size is
	 * used.
	 */
	@Override
	public void setTextSize(int unit, float size) {
		try {
			size = PxScaleCalculator.getInstance().scaleTextSize(size);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setTextSize(unit, size);
	}
}

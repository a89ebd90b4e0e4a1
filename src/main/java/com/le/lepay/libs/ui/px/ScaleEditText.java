/*
 * EditText whose text size is converted from 1920x1080 design pixels through ScreenScaler, with
 * FocusViews attributes applied when it is built from XML.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleEditText extends EditText {

	public ScaleEditText(Context context) {
		super(context);
		// Rescales the theme's default pixel size once, because the override below scales every
		// size it receives.
		setTextSize(this.getTextSize());
	}

	public ScaleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViews.applyAttributes(context, this, attrs);

		setTextSize(this.getTextSize());
	}

	public ScaleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViews.applyAttributes(context, this, attrs);
		setTextSize(this.getTextSize());
	}

	@Override
	public void setTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		// Each call scales the size again, so pass design-pixel sizes. On failure, the size is
		// used unscaled.
		try {
			size = ScreenScaler.getInstance().scaleSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setTextSize(unit, size);
	}
}

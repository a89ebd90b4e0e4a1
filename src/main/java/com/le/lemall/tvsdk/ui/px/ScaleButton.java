/*
 * A Button that scales its text size for the current screen through PxScaleCalculator, both when
 * it is built and on every later setTextSize call. It also applies an asset font if the layout XML
 * names one.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.ui.FocusViewUtil;
import com.le.lemall.tvsdk.ui.FontUtils;

public class ScaleButton extends Button {
	public ScaleButton(Context context) {
		super(context);
		// getTextSize is in pixels, so passing it back through the pixel overload rescales the
		// size set by the theme or XML.
		setTextSize(getTextSize());
		init(context, null);
	}

	public ScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(getTextSize());
		init(context, attrs);
	}

	public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTextSize(getTextSize());
		init(context, attrs);
	}

	/**
	 * Focus attributes and the font are read only when the view is inflated with attributes; the
	 * code-only constructor skips both.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (null != attrs) {
			FocusViewUtil.extractFocusAttrs(context, this, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.letvFont);
			String font = a.getString(R.styleable.letvFont_letvFontName);
			a.recycle();
			if (!TextUtils.isEmpty(font)) {
				setFont(font);
			}
		}
	}

	public void setFont(String assetsName) {
		if (!TextUtils.isEmpty(assetsName)) {
			Typeface font = FontUtils.getFont(assetsName);
			setTypeface(font);
		} else {
			setTypeface(null);
		}
	}

	@Override
	public void setTextSize(float textSize) {
		// The one-argument form is taken as pixels rather than sp, so the value from getTextSize
		// in the constructor keeps its unit.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * On a scaling error the stack trace is printed and the unscaled size is applied, in the
	 * caller's unit.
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

/*
 * TextView that scales its text size and extra line spacing from 1920x1080 design pixels through
 * ScreenScaler, and can take a font from the letvFont styleable. All three constructors route
 * through applyAttributes, which also applies FocusViews attributes and reads the font only when
 * XML attributes exist.
 */
package com.le.lepay.libs.ui.px;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.le.lepay.libs.ui.FocusViews;
import com.le.lepay.libs.ui.TypefaceCache;
import com.letv.lepaysdk.Resources2;

public class ScaleTextView extends TextView {

	public ScaleTextView(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	public ScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	@SuppressLint("NewApi")
	private void applyAttributes(Context context, AttributeSet attrs) {
		// Called even from the context-only constructor, where attrs is null.
		FocusViews.applyAttributes(context, this, attrs);
		// Pushes the inherited pixel size through the scaling override once.
		setTextSize(getTextSize());
		// getLineSpacingExtra exists only from API 16 onward. The extra is truncated to int and
		// scaled by the short-side ratio. For example, 10 on a 1280x720 display gives round(6.667)
		// = 7.
		if(Build.VERSION.SDK_INT >= 16){
			float lineSpacingExtra = getLineSpacingExtra();
			setLineSpacing(ScreenScaler.getInstance().scaleHeight((int)lineSpacingExtra), getLineSpacingMultiplier());
		}
		if(attrs != null){
			TypedArray ta = context.obtainStyledAttributes(attrs, Resources2.Styleable.letvFont);
			String fontName = ta.getString(Resources2.Styleable.letvFont_letvFontName);
			ta.recycle();
			if (!TextUtils.isEmpty(fontName)) {
				setFont(fontName);
			}			
		}
	}
	
	/**
	 * Null or empty names reset to the default typeface; other names are loaded through
	 * TypefaceCache.
	 */
	public void setFont(String fontName){	
		if (!TextUtils.isEmpty(fontName)) {
			setTypeface(TypefaceCache.loadTypeface(fontName));
		}else{
			setTypeface(null);
		}
	}

	@Override
	public void setTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		// Each call scales again, so pass design-pixel sizes. The result is a whole number, and if
		// scaling throws, the size is used unscaled.
		try {
			size = ScreenScaler.getInstance().scaleSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setTextSize(unit, size);
	}
}

/*
 * Button whose text size is rescaled through ScaleCalculator and whose XML can pick a font by
 * name. Every constructor reapplies the inflated size so it passes through the scaling override;
 * init then gives XML attributes to FocusViewUtil and reads letvFontName.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.ui.FocusViewUtil;
import com.le.lemall.tvsdk.ui.FontUtils;

public class ScaleButton extends Button{
	
	public ScaleButton(Context context) {
		super(context);
		// getTextSize is in pixels, so reapplying it through the px override scales the inflated
		// size once.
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
	
	private void init(Context context, AttributeSet attrs){
		if (attrs != null) {
			FocusViewUtil.extractFocusAttrs(context, this, attrs);
			
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.letvFont);
		    String font = ta.getString(R.styleable.letvFont_letvFontName);
		    ta.recycle();
		    if (!TextUtils.isEmpty(font)) {
		    	setFont(font);
		    }
		}
	}
	
	public void setFont(String fontName) {
		if (!TextUtils.isEmpty(fontName)) {
			setTypeface(FontUtils.getFont(fontName));
		} else {
			setTypeface(null);
		}
	}
	
	@Override
	public void setTextSize(float textSize) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	
	/**
	 * Keeps the caller's unit, so a size passed here counts as a base-layout size, and an already
	 * scaled size would be scaled again. If scaling throws, the unscaled size is used.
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

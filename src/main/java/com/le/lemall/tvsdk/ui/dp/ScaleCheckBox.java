/*
 * CheckBox that gives its XML attribute set to FocusViewUtil.extractFocusAttrs in each
 * constructor; there is no context-only constructor.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleCheckBox extends CheckBox{
	
	public ScaleCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}
	
	public ScaleCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}
}

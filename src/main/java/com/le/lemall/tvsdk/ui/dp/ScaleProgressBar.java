/*
 * ProgressBar that passes XML attributes to FocusViewUtil.extractFocusAttrs; the context-only
 * constructor has no attribute set and skips that step.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleProgressBar extends ProgressBar{
	public ScaleProgressBar(Context context) {
		super(context);
	}
	
	public ScaleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}
	
	public  ScaleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}
}

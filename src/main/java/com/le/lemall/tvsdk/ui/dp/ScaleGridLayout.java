/*
 * GridLayout that passes XML attributes to FocusViewUtil and, once inflation finishes, scales its
 * direct children through ScaleCalculator.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleGridLayout extends GridLayout{
	
	public ScaleGridLayout(Context context) {
		super(context);
	}
	
	public ScaleGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}
	
	public ScaleGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		// Children exist only after inflation completes, so scaling follows the super call; any
		// scaling exception is dropped so inflation continues.
		super.onFinishInflate();
		
		try{
			ScaleCalculator.getInstance().scaleViewGroup(this);
		} catch (Exception e) {
		}
	}
}

/*
 * A GridLayout that, once inflated from XML, rescales its direct children's sizes, margins and
 * padding through PxScaleCalculator, and reads the focus attributes when built with attributes.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleGridLayout extends GridLayout {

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
		super.onFinishInflate();
		// Any exception from scaling is dropped without logging, so inflation finishes even if
		// only some children were scaled.
		try {
			PxScaleCalculator.getInstance().scaleViewGroup(this);
		} catch (Exception e) {
		}
	}
}

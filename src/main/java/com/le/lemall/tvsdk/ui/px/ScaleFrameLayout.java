/*
 * A FrameLayout that, once inflated from XML, rescales its direct children's sizes, margins and
 * padding for the screen through PxScaleCalculator. It also reads the focus attributes when built
 * with attributes.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleFrameLayout extends FrameLayout {

	public ScaleFrameLayout(Context context) {
		super(context);
	}

	public ScaleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after super.onFinishInflate, when all XML children are attached. Children added
		// later in code are not scaled, and a scaling error is printed while inflation continues.
		try {
			PxScaleCalculator.getInstance().scaleViewGroup(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

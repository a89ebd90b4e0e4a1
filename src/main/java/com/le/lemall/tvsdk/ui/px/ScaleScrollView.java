/*
 * A ScrollView that, once inflated from XML, rescales its direct children's sizes, margins and
 * padding through PxScaleCalculator, and reads the focus attributes when built with attributes.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleScrollView extends ScrollView {

	public ScaleScrollView(Context context) {
		super(context);
	}

	public ScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	public ScaleScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the direct content child is scaled; deeper views need their own Scale container.
		// Scaling errors are printed and ignored.
		try {
			PxScaleCalculator.getInstance().scaleViewGroup(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

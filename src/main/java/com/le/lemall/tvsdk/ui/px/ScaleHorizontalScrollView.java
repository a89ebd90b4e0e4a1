/*
 * A HorizontalScrollView that, once inflated from XML, rescales its direct children's sizes,
 * margins and padding through PxScaleCalculator, and reads the focus attributes when built with
 * attributes.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleHorizontalScrollView extends HorizontalScrollView {

	public ScaleHorizontalScrollView(Context context) {
		super(context);
	}

	public ScaleHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	public ScaleHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the direct content child is scaled here; its own children need a Scale container of
		// their own. Errors are printed and inflation goes on.
		try {
			PxScaleCalculator.getInstance().scaleViewGroup(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

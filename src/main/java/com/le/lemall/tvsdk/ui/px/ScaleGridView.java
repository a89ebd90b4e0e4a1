/*
 * A GridView that reads the focus attributes when inflated and runs PxScaleCalculator over its
 * children once inflation finishes.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleGridView extends GridView {

	public ScaleGridView(Context context) {
		super(context);
	}

	public ScaleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	public ScaleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children present at inflation are scaled here; rows the adapter adds later are not
		// covered by this call.
		try {
			PxScaleCalculator.getInstance().scaleViewGroup(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

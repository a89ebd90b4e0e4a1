/*
 * GridLayout that applies FocusViews attributes from XML and, after inflation, scales each direct
 * child's size, margins and padding through ScreenScaler.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleGridLayout extends GridLayout {

	public ScaleGridLayout(Context context) {
		super(context);
	}

	public ScaleGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViews.applyAttributes(context, this, attrs);
	}

	public ScaleGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViews.applyAttributes(context, this, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Any exception is swallowed without logging, and the children then keep their
		// design-pixel sizes.
		try {
			ScreenScaler.getInstance().scaleChildren(this);
		} catch (Exception e) {

		}
	}
}

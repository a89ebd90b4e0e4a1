/*
 * FrameLayout that scales the layout sizes, margins and padding of its XML children once they are
 * inflated. The XML constructors also apply the shared focus attributes.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleFrameLayout extends FrameLayout {

	public ScaleFrameLayout(Context context) {
		super(context);
	}

	public ScaleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		FocusViews.applyAttributes(context, this, attrs);
	}

	public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		FocusViews.applyAttributes(context, this, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Only direct children are scaled. Exceptions are printed so that inflation still
		// finishes.
		try {
			com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleChildren(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

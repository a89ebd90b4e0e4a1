/*
 * GridLayout that scales the layout sizes, margins and padding of its direct children after XML
 * inflation. It also applies focus attributes from XML.
 */
package com.le.lepay.libs.ui.dp;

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

		// Any exception from scaling is swallowed without a log, and the children keep their
		// inflated sizes.
		try {
			com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleChildren(this);
		} catch (Exception e) {

		}
	}
}

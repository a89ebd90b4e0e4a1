/*
 * ScrollView that applies focus attributes from XML and, after inflation, scales the layout size,
 * margins and padding of its XML children.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleScrollView extends ScrollView {

	public ScaleScrollView(Context context) {
		super(context);
	}

	public ScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		FocusViews.applyAttributes(context, this, attrs);
	}

	public ScaleScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		FocusViews.applyAttributes(context, this, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// This scales direct children only. Exceptions are printed so that inflation still
		// finishes.
		try {
			com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleChildren(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

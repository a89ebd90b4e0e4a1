/*
 * HorizontalScrollView that applies focus attributes from XML and, after inflation, scales the
 * layout size, margins and padding of its XML children.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleHorizontalScrollView extends HorizontalScrollView {

	public ScaleHorizontalScrollView(Context context) {
		super(context);
	}

	public ScaleHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		FocusViews.applyAttributes(context, this, attrs);
	}

	public ScaleHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		FocusViews.applyAttributes(context, this, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Only direct children are visited. Exceptions are printed so that inflation can complete
		// with unscaled children.
		try {
			com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleChildren(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

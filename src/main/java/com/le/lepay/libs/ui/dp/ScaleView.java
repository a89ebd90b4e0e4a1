/*
 * Plain View that applies focus attributes from XML and, after inflation, scales its own layout
 * size, margins and padding.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleView extends View {

	public ScaleView(Context context) {
		super(context);
	}

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		FocusViews.applyAttributes(context, this, attrs);
	}

	public ScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		FocusViews.applyAttributes(context, this, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		try {
			// This scales the view itself rather than children. If its layout params are still
			// null at this point, only the padding and minimum sizes are scaled.
			com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Plain View that applies FocusViews attributes from XML and, once inflated, has ScreenScaler
 * scale its own size, margins, padding and minimum sizes.
 */
package com.le.lepay.libs.ui.px;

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
			// Scales this view itself, since a plain View has no children to traverse.
			ScreenScaler.getInstance().scaleView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

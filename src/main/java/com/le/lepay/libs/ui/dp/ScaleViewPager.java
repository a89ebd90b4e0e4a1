/*
 * ViewPager that only applies focus attributes from XML. It scales neither itself nor its pages.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleViewPager extends ViewPager {

	public ScaleViewPager(Context context) {
		super(context);
	}

	public ScaleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		FocusViews.applyAttributes(context, this, attrs);
	}

}

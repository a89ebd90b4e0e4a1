/*
 * A ViewPager that reads the shared focus attributes through FocusViewUtil when it is inflated
 * from XML; it does no size scaling.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleViewPager extends ViewPager {

	public ScaleViewPager(Context context) {
		super(context);
	}

	public ScaleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}
}

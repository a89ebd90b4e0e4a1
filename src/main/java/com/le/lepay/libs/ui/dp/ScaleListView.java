/*
 * ListView that only applies focus attributes from XML. Neither the list nor its item views are
 * scaled by this class.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.le.lepay.libs.ui.FocusViews;

/**
 * 自动缩放的{@link ListView}
 *
 */
public class ScaleListView extends ListView {

	public ScaleListView(Context context) {
		super(context);
	}

	public ScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		FocusViews.applyAttributes(context, this, attrs);
	}

	public ScaleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		FocusViews.applyAttributes(context, this, attrs);
	}
	
}

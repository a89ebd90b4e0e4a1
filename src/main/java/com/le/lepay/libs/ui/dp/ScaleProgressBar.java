/*
 * ProgressBar that only applies focus attributes from XML. Its own size is scaled only when a
 * Scale layout parent scales it.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.le.lepay.libs.ui.FocusViews;

/**
 * 自动缩放的进度条
 *
 */
public class ScaleProgressBar extends ProgressBar {

	public ScaleProgressBar(Context context) {
		super(context);
	}

	public ScaleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		FocusViews.applyAttributes(context, this, attrs);
	}

	public ScaleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		FocusViews.applyAttributes(context, this, attrs);
	}

}

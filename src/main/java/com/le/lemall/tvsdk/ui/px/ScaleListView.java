/*
 * A ListView that reads the shared focus attributes through FocusViewUtil when inflated with
 * attributes. It does no scaling of its own; rows are scaled by an adapter such as ScaleAdapter.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleListView extends ListView {

	public ScaleListView(Context context) {
		super(context);
	}

	public ScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	public ScaleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

}

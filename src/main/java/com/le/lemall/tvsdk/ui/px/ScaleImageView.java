/*
 * An ImageView that reads the shared focus attributes through FocusViewUtil when inflated with
 * attributes. It does no scaling of its own; its size changes only through a parent container or
 * an explicit scaleView call.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FocusViewUtil.extractFocusAttrs(context, this, attrs);
	}

}

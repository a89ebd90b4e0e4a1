/*
 * CheckBox that only applies the shared focus attributes from XML. It has no code-only constructor
 * and does not scale itself or its text.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleCheckBox extends CheckBox {

	public ScaleCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		FocusViews.applyAttributes(context, this, attrs);
	}

	public ScaleCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		FocusViews.applyAttributes(context, this, attrs);
	}

}

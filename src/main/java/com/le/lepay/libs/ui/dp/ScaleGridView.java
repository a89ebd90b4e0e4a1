/*
 * GridView that applies focus attributes from XML and, after inflation, scales the layout sizes,
 * margins and padding of the children present at that moment.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.le.lepay.libs.ui.FocusViews;

/**
 * 自动缩放的{@link GridView}
 *
 */
public class ScaleGridView extends GridView {

	public ScaleGridView(Context context) {
		super(context);
	}

	public ScaleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		FocusViews.applyAttributes(context, this, attrs);
	}

	public ScaleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		FocusViews.applyAttributes(context, this, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// This runs only once, after inflation, so it only sees children declared in XML. Item
		// views added later are not scaled here.
		try {
			com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleChildren(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * A TextView with no behavior of its own; its three constructors hand straight to TextView's, so
 * it works from code or XML, with or without a default style.
 */
package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tag label shown on a shopping cart row.
 */
public class TVLabelView extends TextView {

    public TVLabelView(Context context) {
        super(context);
    }

    public TVLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * ImageView that only applies FocusViews attributes when built from XML and adds no scaling of its
 * own.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.le.lepay.libs.ui.FocusViews;

public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }
 
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViews.applyAttributes(context, this, attrs);
    }
 
    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViews.applyAttributes(context, this, attrs);
    }
}

/*
 * ListView that only applies FocusViews attributes from XML. It runs no scaling pass of its own,
 * so rows it creates are not scaled by this class.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.le.lepay.libs.ui.FocusViews;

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

/*
 * ListView subclass with no behavior of its own; its three constructors only forward to ListView,
 * so nothing is scaled here.
 */
package com.letv.loginsdk.ui.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScaleListView extends ListView {

    public ScaleListView(Context context) {
        super(context);
    }

    public ScaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

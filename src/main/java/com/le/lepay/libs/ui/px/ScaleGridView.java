/*
 * GridView that applies FocusViews attributes from XML and asks ScreenScaler to scale the direct
 * children present when inflation finishes.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.le.lepay.libs.ui.FocusViews;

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
        // Only views declared in XML exist at this point. Items the adapter creates later are not
        // touched here. Failures are logged.
        try {
            ScreenScaler.getInstance().scaleChildren(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

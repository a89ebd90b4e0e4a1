package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws a foreground over its children (the home video tile's rounded frame);
 * setForeground is View's own since API 23.
 */
public class ForegroundRelativeLayout extends RelativeLayout {

    /**
     * All three constructors only delegate; the attribute ones let it be inflated from XML with
     * styles.
     */
    public ForegroundRelativeLayout(Context context) {
        super(context);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

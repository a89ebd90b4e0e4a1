package com.letv.lepaysdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The coloured plate behind a pay button; its colour follows the button's focus.
 */
public class ButtonView extends BackgroundView {

    public ButtonView(Context context) {
        // Starts as BackgroundView does: a filled rectangle with a border width of 2.
        super(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

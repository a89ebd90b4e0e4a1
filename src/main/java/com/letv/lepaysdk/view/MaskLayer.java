package com.letv.lepaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The half-dark mask laid over an expired QR code.
 */
public class MaskLayer extends View {

    public MaskLayer(Context context) {
        this(context, null);
    }

    public MaskLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set as the background, so it covers the whole view and draws nothing else.
        setBackgroundColor(0x99000000);
    }
}

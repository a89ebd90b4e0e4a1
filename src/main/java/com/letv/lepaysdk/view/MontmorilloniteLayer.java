package com.letv.lepaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The half-dark mask laid over an expired QR code.
 */
public class MontmorilloniteLayer extends View {

    public MontmorilloniteLayer(Context context) {
        this(context, null);
    }

    public MontmorilloniteLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
    }
}

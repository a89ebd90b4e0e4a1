/*
 * EditText whose text size is rescaled for the screen, because every setTextSize call is routed
 * through ScaleHelper. The XML constructors also apply the shared focus attributes.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.le.lepay.libs.ui.FocusViews;

/**
 * 
 *自动缩放的可编辑EditText
 */
public class ScaleEditText extends EditText {

    public ScaleEditText(Context context) {
        super(context);
        // Feeding the current pixel size back through the overridden setter scales the default
        // size.
        setTextSize(getTextSize());
    }

    public ScaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        FocusViews.applyAttributes(context, this, attrs);

        setTextSize(getTextSize());
    }

    public ScaleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        FocusViews.applyAttributes(context, this, attrs);

        setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Every unit is scaled as if the value were pixels, with any fraction dropped. If
        // ScaleHelper fails, the size is left unscaled.
        try {
            size = com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleDimension(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}

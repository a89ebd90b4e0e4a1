/*
 * Builds an EditText whose text size passes through ScaleCalculator. Each constructor re-applies
 * the inflated pixel size, and both setTextSize overloads scale the size before delegating, with
 * the one-argument form taken as pixels. If scaling throws, the unscaled size is used.
 */
package com.letv.loginsdk.ui.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class ScaleEditText extends EditText {

    public ScaleEditText(Context context) {
        super(context);
        setTextSize(getTextSize());
    }

    public ScaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(getTextSize());
    }

    public ScaleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        try {
            size = ScaleCalculator.getInstance().scaleTextSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }

}

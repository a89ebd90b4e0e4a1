/*
 * Builds a Button whose text size passes through ScaleCalculator and whose typeface can come from
 * the letvFontName XML attribute, loaded through FontUtils. Each constructor re-applies the
 * inflated text size so it is scaled, then reads the font attribute.
 */
package com.letv.loginsdk.ui.scaleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.letv.loginsdk.ui.R;

public class ScaleButton extends Button {

    public ScaleButton(Context context) {
        super(context);
        // getTextSize returns pixels, and the one-argument override sets pixels, so the inflated
        // size is scaled without a unit change.
        setTextSize(getTextSize());
        init(context, null);
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(getTextSize());
        init(context, attrs);
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(getTextSize());
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.letvFont);
            String letvFont = a.getString(R.styleable.letvFont_letvFontName);
            // The typed array is recycled right after the name is read; an absent or empty name
            // keeps the default typeface.
            a.recycle();
            if (!TextUtils.isEmpty(letvFont)) {
                setFont(letvFont);
            }
        }
    }

    /** 设置字体 */
    public void setFont(String typeface) {
        if (!TextUtils.isEmpty(typeface)) {
            setTypeface(FontUtils.getFont(typeface));
        } else {
            // An empty or null name resets to the default typeface.
            setTypeface(null);
        }
    }

    @Override
    public void setTextSize(float size) {
        // Plain sizes are taken as pixels here, whereas TextView's one-argument form uses scaled
        // pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        try {
            // Every size set through either overload is scaled, so a value read back with
            // getTextSize and set again is scaled twice; if scaling throws, the unscaled size is
            // used.
            size = ScaleCalculator.getInstance().scaleTextSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}

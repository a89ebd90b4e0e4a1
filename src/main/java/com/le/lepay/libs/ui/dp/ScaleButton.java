/*
 * Button whose text size is rescaled for the current screen through ScaleHelper and whose typeface
 * can be set from a custom font attribute. Each constructor sends the inflated text size back
 * through the overridden setTextSize, so the size from the theme or layout is scaled. It then
 * reads the font name from the attributes.
 */
package com.le.lepay.libs.ui.dp;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.le.lepay.libs.ui.FocusViews;
import com.le.lepay.libs.ui.TypefaceCache;
import com.letv.lepaysdk.Resources2;

/**
 * 自动缩放的button
 *
 */
public class ScaleButton extends Button {

    public ScaleButton(Context context) {
        super(context);
        // getTextSize returns pixels and setTextSize(float) treats its argument as pixels, so this
        // round trip rescales the size the superclass set.
        setTextSize(getTextSize());
        initAttributes(context, null);
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(getTextSize());
        initAttributes(context, attrs);
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(getTextSize());
        initAttributes(context, attrs);
    }

    /**
     * With null attributes nothing is read, so the code-only constructor gets no focus attributes
     * and no custom font. The TypedArray is recycled before the font is applied, and an empty or
     * absent name keeps the current typeface.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            FocusViews.applyAttributes(context, this, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, Resources2.Styleable.letvFont);
            final String fontName = a.getString(Resources2.Styleable.letvFont_letvFontName);
            a.recycle();
            if (!TextUtils.isEmpty(fontName)) {
                setFont(fontName);
            }
        }
    }

    /**
     * 字体
     */
    public void setFont(String fontName) {
        if (!TextUtils.isEmpty(fontName)) {
            setTypeface(TypefaceCache.loadTypeface(fontName));
        } else {
            setTypeface(null);
        }
    }


    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The size is scaled as a pixel count whatever the unit is. scaleDimension returns an int,
        // so 22.5 becomes 22 before scaling. If scaling throws, the unscaled size is passed on.
        try {
            size = com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleDimension(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}

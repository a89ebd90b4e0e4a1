/*
 * TextView whose text size and extra line spacing are rescaled for the current screen, and whose
 * typeface can come from a custom font attribute. initAttributes runs in every constructor: it
 * applies focus attributes, sends the inflated size back through the scaling setTextSize, scales
 * the line spacing and loads the font. It also helps with long text by left-aligning focused text
 * that overflows and centring unfocused text.
 */
package com.le.lepay.libs.ui.dp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.le.lepay.libs.ui.FocusViews;
import com.le.lepay.libs.ui.TypefaceCache;
import com.letv.lepaysdk.Resources2;

/**
 * 自动缩放文字大小的TextView
 * @class ScaleTextView
 * @Description 缩放文字长度或大小
 */
public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @SuppressLint("NewApi")
    private void initAttributes(Context context, AttributeSet attrs) {
        FocusViews.applyAttributes(context, this, attrs);

        // Feeding back the pixel size read from the view scales it through the overridden setter
        // below.
        setTextSize(getTextSize());

        // Reading the extra line spacing needs API 16. The value is truncated to int and scaled by
        // the short-side ratio, while the multiplier is kept.
        if (Build.VERSION.SDK_INT >= 16) {
            float lineSpacingExtra = getLineSpacingExtra();
            int values = com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleHeight(
                                                                                       (int)lineSpacingExtra);
            setLineSpacing(values, getLineSpacingMultiplier());
        }

        // The TypedArray is recycled before the font is applied. An empty or absent name keeps the
        // current typeface.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                                                          Resources2.Styleable.letvFont);
            final String fontName = a.getString(
                                                Resources2.Styleable.letvFont_letvFontName);
            a.recycle();

            if (!TextUtils.isEmpty(fontName)) {
                setFont(fontName);
            }
        }
    }

    /**
     * Compares the unwrapped width of the whole text with the measured width. Before measurement
     * the measured width is 0, so any text with width reports overflowing.
     */
    public boolean isTextOverflowing() {
        float result = Layout.getDesiredWidth(getText(), getPaint());
        return result > getMeasuredWidth();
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

    /**
     * 字体的对其方式
     * @param hasFocus
     */
    public void setGravityOnFocusChange(boolean hasFocus) {
        // When focused, gravity changes to LEFT only if the text overflows; otherwise it is left
        // as it was. Losing focus always centres the text.
        if (hasFocus) {
            if (isTextOverflowing()) {
                setGravity(Gravity.LEFT);
            }
        } else {
            setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Every unit is scaled as if the value were pixels, with any fraction dropped. If scaling
        // throws, the unscaled size is used.
        try {
            size = com.le.lepay.libs.ui.dp.ScaleHelper.getInstance().scaleDimension(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }

}

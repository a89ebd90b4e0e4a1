/*
 * A TextView that rescales its text size and line spacing for the current screen through
 * ScaleCalculator when it is built, and applies an asset font if the layout XML names one. Every
 * later setTextSize call also goes through ScaleCalculator.scaleTextSize, so sizes set in code are
 * rescaled as well. A focus helper left-aligns overflowing text while the view is focused and
 * centres the text when focus is lost.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.ui.FocusViewUtil;
import com.le.lemall.tvsdk.ui.FontUtils;

public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Sizes come from the base TextView constructor, so this must run after super; getTextSize is
     * in pixels and goes back through the pixel overload of setTextSize to be rescaled.
     */
    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
        FocusViewUtil.extractFocusAttrs(context, this, attrs);

        // 按屏幕比例重新设置字号和行间距
        setTextSize(getTextSize());
        // getLineSpacingExtra exists only from API 16, so on older systems the spacing stays
        // unscaled; the extra is cast to int before scaling, so 7.8 becomes 7.
        if (Build.VERSION.SDK_INT >= 16) {
            float extra = getLineSpacingExtra();
            setLineSpacing(ScaleCalculator.getInstance().scaleHeight((int) extra), getLineSpacingMultiplier());
        }

        // The font is read only when the view is inflated with attributes; a missing or empty font
        // name keeps the default typeface.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.letvFont);
            String font = a.getString(R.styleable.letvFont_letvFontName);
            a.recycle();
            if (!TextUtils.isEmpty(font)) {
                setFont(font);
            }
        }
    }

    /**
     * 判断文字是否超过预设的View大小
     */
    public boolean isOverSize() {
        // Measures the whole text as one unwrapped line with the current paint. getMeasuredWidth
        // is 0 until the view has been measured, so before that any non-empty text counts as
        // oversize.
        return Layout.getDesiredWidth(getText(), getPaint()) > getMeasuredWidth();
    }

    public void setFont(String assetsName) {
        if (!TextUtils.isEmpty(assetsName)) {
            Typeface font = FontUtils.getFont(assetsName);
            setTypeface(font);
        } else {
            setTypeface(null);
        }
    }

    /**
     * 获得焦点且文字超出View宽度时左对齐，失去焦点时居中
     */
    public void setGravityOnFocusChange(boolean hasFocus) {
        if (hasFocus) {
            boolean isOverSize = isOverSize();
            // When the text fits, the current gravity is left unchanged while the view is focused.
            if (isOverSize) {
                setGravity(Gravity.LEFT);
            }
        } else {
            setGravity(Gravity.CENTER);
        }
    }


    @Override
    public void setTextSize(float textSize) {
        // The one-argument form is treated as raw pixels, not the platform's sp, because the
        // constructor passes it getTextSize(), which is already in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // If scaling throws, the stack trace is printed and the unscaled size is applied. The
        // scaled number is applied in whatever unit the caller passed.
        try {
            size = ScaleCalculator.getInstance().scaleTextSize(size);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}

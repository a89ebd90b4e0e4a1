/*
 * Scales a text view's text size and line spacing through PxScaleCalculator, both when it is built
 * and whenever its text size is set later. Every constructor runs init, which first reads focus
 * attributes through FocusViewUtil. It then passes the inflated text size back through the
 * overridden setTextSize so that size is scaled, and scales the extra line spacing. Last, it
 * applies a font named by the letvFontName attribute.
 */
package com.le.lemall.tvsdk.ui.px;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
    	FocusViewUtil.extractFocusAttrs(context, this, attrs);

        // getTextSize returns pixels, and the one-argument override treats its value as pixels, so
        // the size from XML is run through scaleTextSize here.
        setTextSize(getTextSize());
        // getLineSpacingExtra only exists from API 16, hence the version check and the NewApi
        // suppression. The extra spacing is cut to an int before scaleHeight, so 7.6 px is scaled
        // as 7.
        if (Build.VERSION.SDK_INT >= 16) {
            float sp = getLineSpacingExtra();
            setLineSpacing(PxScaleCalculator.getInstance().scaleHeight((int)sp), getLineSpacingMultiplier());
        }

        // 字体
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.letvFont);
            String fontName = a.getString(R.styleable.letvFont_letvFontName);
        	// The font name has already been copied out, so the typed array can be recycled before
        	// the font is applied.
        	a.recycle();
            if (!TextUtils.isEmpty(fontName)) {
                setFont(fontName);
            }
        }
    };

    /**
     * A null or empty name sets the typeface to null, which goes back to the platform default.
     */
    public void setFont(String fontName) {
        if (!TextUtils.isEmpty(fontName)) {
            setTypeface(FontUtils.getFont(fontName));
        } else {
            setTypeface(null);
        }
    };

    @Override
    public void setTextSize(float size) {
        // Overridden so that a bare size means raw pixels rather than the platform's default unit,
        // sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    };

    @Override
    public void setTextSize(int unit, float size) {
        // Every size is scaled whatever its unit. If scaling throws, the error is logged and the
        // size is applied unscaled.
        try {
            size = PxScaleCalculator.getInstance().scaleTextSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }

}

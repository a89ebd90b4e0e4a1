/*
 * Button whose text size is converted from 1920x1080 design pixels to the current display through
 * ScreenScaler. It can also take a font from the letvFont styleable attribute. Each constructor
 * first passes the size it inherited through the scaling override. It then calls applyAttributes,
 * which applies the FocusViews attributes and the font only when XML attributes were given.
 */
package com.le.lepay.libs.ui.px;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.le.lepay.libs.ui.FocusViews;
import com.le.lepay.libs.ui.TypefaceCache;
import com.letv.lepaysdk.Resources2;

public class ScaleButton extends Button {

    public ScaleButton(Context context) {
        super(context);
        // getTextSize returns pixels, and the override below scales whatever it is given, so the
        // size from XML or the theme is scaled once here.
        setTextSize(this.getTextSize());
        applyAttributes(context, null);
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(this.getTextSize());
        applyAttributes(context, attrs);
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(this.getTextSize());
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            FocusViews.applyAttributes(context, this, attrs);
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    Resources2.Styleable.letvFont);
            String fontName = ta
                    .getString(Resources2.Styleable.letvFont_letvFontName);
            ta.recycle();
            // A missing or empty font name leaves the inherited typeface in place instead of
            // resetting it.
            if (!TextUtils.isEmpty(fontName)) {
                setFont(fontName);
            }
        }
    }

    public void setFont(String fontName) {
        // Null or empty names reset the view to the default typeface; other names go through
        // TypefaceCache.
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
        // Every call scales again, so callers must pass design-pixel sizes, not values read back
        // from getTextSize. The unit is passed through as given, and scaleSize returns a whole
        // number, so fractions are dropped. If scaling throws, the unscaled size is used.
        try {
            size = ScreenScaler.getInstance().scaleSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}

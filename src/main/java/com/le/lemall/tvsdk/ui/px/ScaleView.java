/*
 * Plain view whose size and padding from XML are scaled to the screen by PxScaleCalculator once
 * inflation finishes. The constructors that take attributes also read focus attributes through
 * FocusViewUtil.
 */
package com.le.lemall.tvsdk.ui.px;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.le.lemall.tvsdk.ui.FocusViewUtil;

/**
 * <pre>
 * 带自动缩放功能的View
 * 在xml配置的尺寸和padding，将按屏幕进行缩放
 *
 */
public class ScaleView extends View {

    public ScaleView(Context context) {
        super(context);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FocusViewUtil.extractFocusAttrs(context, this, attrs);
    }

    /**
     * Android calls onFinishInflate only for views inflated from XML, so a ScaleView created in
     * code is never scaled. If scaling fails, the error is logged and the view keeps its unscaled
     * values.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        try {
            PxScaleCalculator.getInstance().scaleView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

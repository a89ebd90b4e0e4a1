/*
 * A ScaleListView that flags its measure pass and can set its height through ScaleCalculator.
 * isOnMeasure becomes true on each onMeasure and false when onLayout next runs.
 */
package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.le.lemall.tvsdk.ui.dp.ScaleCalculator;
import com.le.lemall.tvsdk.ui.dp.ScaleListView;

public class LeMallTVListView extends ScaleListView {

    //标识是否在onMeasure中
    public boolean isOnMeasure = false;

    public LeMallTVListView(Context context) {
        super(context);
    }

    public LeMallTVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeMallTVListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        isOnMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the list's height from a size designed for the 1920x1080 screen.
     */
    public void setListViewHeight(int height) {
        // Requires existing layout params, so the view must already have a parent or params set.
        // The same params object is changed and then set back, which triggers a relayout.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = ScaleCalculator.getInstance().scaleHeight(height);
        setLayoutParams(params);
    }
}

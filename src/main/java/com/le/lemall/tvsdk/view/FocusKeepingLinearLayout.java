package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout for list rows: when the list hands the row the focus as a whole (its relayout after
 * a data change), the child that last had the focus takes it again, not the first focusable one.
 */
public class FocusKeepingLinearLayout extends LinearLayout {

    private View mLastFocused;

    public FocusKeepingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Runs on every focus change below this row, so it keeps the view that most recently held
        // the focus.
        mLastFocused = focused;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // If that view can no longer take the focus, the default first-focusable search runs
        // instead.
        return (mLastFocused != null && mLastFocused.requestFocus())
                || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}

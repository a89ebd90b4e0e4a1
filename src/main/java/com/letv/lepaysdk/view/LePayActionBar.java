/*
 * Inflates its layout into itself and keeps the left button, right button and title views found by
 * id name; each public method forwards to one of them. Nothing here changes the logo.
 */
package com.letv.lepaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.lepaysdk.util.ResourceUtils;

/**
 * The cashier's top bar: a back button on the left, the title, the logo and a right button.
 */
public class LePayActionBar extends RelativeLayout {
    private final View leftButton;
    private final View rightButton;
    private final TextView titleView;

    public LePayActionBar(Context context) {
        this(context, null);
    }

    public LePayActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated children directly to this RelativeLayout.
        inflate(context, ResourceUtils.getLayoutId(context, "lepay_actionbar"), this);
        leftButton = findViewById(ResourceUtils.getViewId(context, "lepay_ll_leftbutton"));
        rightButton = findViewById(ResourceUtils.getViewId(context, "lepay_action_right_icon"));
        titleView = (TextView) findViewById(ResourceUtils.getViewId(context, "lepay_actionbar_main_title"));
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setLeftButtonVisable(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}

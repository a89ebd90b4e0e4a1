/*
 * Concrete focus overlay that fills its container and draws the frame as the background of the
 * inner frame view. bindActivity places it over an Activity's content, and bindViewGroup over a
 * RelativeLayout or FrameLayout; both set the container before registering listeners. drawFocus
 * picks a background resource by focus type, then grows the target rect by the frame's own padding
 * plus a type-specific margin.
 */
package com.le.lemall.tvsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.ui.dp.ScaleCalculator;

/**
 * 可通过bindActivity关联Activity，或通过bindViewGroup添加到RelativeLayout或FrameLayout中，
 * 宽高均为match_parent
 */
public class FocusView extends AbsFocusView {
    /**
     * Extra outward margins per focus type, built once in init from dimension resources.
     */
    private Rect mPaddingForIcon;
    private Rect mPaddingForText;
    private Rect mPaddingForTabView;
    private int mNormalResId;
    private int mPosterResId;

    public FocusView(Context context) {
        super(context);
        init(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void initView(Context context)
    {
    }

    private void init(Context context) {
    	initView(context);
        Resources res = getResources();
        ScaleCalculator scaleCalculator = ScaleCalculator.getInstance();
        // Icons get the same margin on all sides; text gets a wider horizontal margin and a
        // smaller vertical one, all passed through ScaleCalculator's scaleWidth and scaleHeight.
        int leftTopPadding = res.getDimensionPixelSize(R.dimen.dimen_6_7dp);
        int iconPadding = res.getDimensionPixelSize(R.dimen.dimen_10dp);
        int textPadding = res.getDimensionPixelSize(R.dimen.dimen_12_7dp);
        mPaddingForIcon = new Rect(scaleCalculator.scaleWidth(iconPadding),
                scaleCalculator.scaleHeight(iconPadding),
                scaleCalculator.scaleWidth(iconPadding),
                scaleCalculator.scaleHeight(iconPadding));
        mPaddingForText = new Rect(scaleCalculator.scaleWidth(textPadding),
                scaleCalculator.scaleHeight(leftTopPadding),
                scaleCalculator.scaleWidth(textPadding),
                scaleCalculator.scaleHeight(leftTopPadding));
        // Tab views copy the text margin, then reduce the bottom margin, so the frame extends less
        // below the tab.
        mPaddingForTabView = new Rect(mPaddingForText);
        int tabViewPadding = res.getDimensionPixelSize(R.dimen.dimen_6_33dp);
        mPaddingForTabView.bottom -= scaleCalculator
                .scaleHeight(tabViewPadding);

    }

    @Override
    public void bindActivity(Activity activity) {
        // The platform content view becomes the container, and listeners are bound before the
        // overlay is added over it at full size.
        mContainerView = activity.findViewById(android.R.id.content);
        bindViewListener();
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bindViewGroup(ViewGroup containerView) {
        if (containerView != null
                && !(containerView instanceof RelativeLayout)
                && !(containerView instanceof FrameLayout))
            throw new RuntimeException(
                    "containerView must be RelativeLayout or FrameLayout");
        mContainerView = containerView;
        bindViewListener();
        // The tag marks where FocusViewUtil.findFocusViewOfContainer stops, so views inside
        // resolve to the last AbsFocusView added here.
        containerView
                .setTag(TAG_FOCUS_CONTAINER);
        ViewGroup.MarginLayoutParams lp = null;
        // The layout params must match the container's type for the overlay to fill it.
        if (containerView instanceof RelativeLayout)
            lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        else if (containerView instanceof FrameLayout)
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        containerView.addView(this, lp);
    }

    @Override
    protected void drawFocus(Rect rect, boolean isValid, FocusType focusType,
            int roundAngleSize, int resourceId) {
        // NONE, an invalid target or an empty rect hides only the inner frame; the overlay itself
        // stays visible.
        if (focusType == FocusType.NONE || !isValid || rect.width() <= 0
                || rect.height() <= 0) {
            mFocusView.setVisibility(View.INVISIBLE);
        } else {
        	Rect paddingFocus = null;
            // CUSTOME keeps the resourceId passed in; every other type replaces it with a field.
            switch (focusType) {
            case POSTER:
            	resourceId = mPosterResId;
                break;
            case NORMAL:
            	resourceId = mNormalResId;
                break;
            case TAB_VIEW:
            	resourceId = mNormalResId;
                paddingFocus = mPaddingForTabView;
                break;
            case TEXT:
            	resourceId = mNormalResId;
                paddingFocus = mPaddingForText;
                break;
            case ICON:
            	resourceId = mNormalResId;
                paddingFocus = mPaddingForIcon;
                break;
            case CUSTOME:
            	break;
            default:
            	resourceId = 0;
                break;
            }
            // Setting the background also applies a nine-patch's padding to the frame view, and
            // the outset below relies on that padding.
            mFocusView.setBackgroundResource(resourceId);
            if (paddingFocus == null) {
                // Grows the target by the frame's padding so the visible border surrounds the
                // view: rect (100,50,300,150) with padding 10 on all sides becomes
                // (90,40,310,160).
                setFocusLocation(rect.left - mFocusView.getPaddingLeft(),
                        rect.top - mFocusView.getPaddingTop(),
                        rect.right + mFocusView.getPaddingRight(),
                        rect.bottom + mFocusView.getPaddingBottom());
            } else {
                // Adds the type margin outside that: the same rect with a text margin of 12 across
                // and 6 down becomes (78,34,322,166).
                setFocusLocation(rect.left - mFocusView.getPaddingLeft()
                        - paddingFocus.left, rect.top
                        - mFocusView.getPaddingTop()
                        - paddingFocus.top, rect.right
                        + mFocusView.getPaddingRight() + paddingFocus.right,
                        rect.bottom + mFocusView.getPaddingBottom()
                                + paddingFocus.bottom);
            }
            mFocusView.setVisibility(View.VISIBLE);
        }
    }

}

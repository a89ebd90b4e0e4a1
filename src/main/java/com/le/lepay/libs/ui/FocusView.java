/*
 * Concrete highlight that chooses a background resource and an outward padding for each focus
 * type, then places highlightView around the target bounds. The paddings are built once from
 * dimension resources scaled by ScaleHelper. This class's private initViews runs after
 * AbsFocusView's, so highlightView already exists.
 */
package com.le.lepay.libs.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.le.lepay.libs.ui.dp.ScaleHelper;
import com.letv.lepaysdk.Resources2;

public class FocusView extends AbsFocusView {
    /**
     * Extra outward margins per type, in pixels after scaling; POSTER, NORMAL and CUSTOME use none
     * and add only highlightView's own padding.
     */
    private Rect iconPadding;
    private Rect textPadding;
    private Rect tabPadding;
    private int posterResId;
    private int normalResId;

    public FocusView(Context context) {
        super(context);
        initViews(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * ICON uses one dimension on all four sides. TAB_VIEW copies the TEXT padding, then reduces
     * its bottom by a further scaled dimension.
     */
    private void initViews(Context context) {
        prepareView(context);
        Resources resources = getResources();
        final ScaleHelper scale = ScaleHelper.getInstance();
        final int dimen_inc2 = resources.getDimensionPixelSize(Resources2.Dimen.dimen_6_7dp);
        final int dimen_icon = resources.getDimensionPixelSize(Resources2.Dimen.dimen_10dp);
        final int dimen_inc = resources.getDimensionPixelSize(Resources2.Dimen.dimen_12_7dp);
        iconPadding = new Rect(scale.scaleWidth(dimen_icon), scale.scaleHeight(dimen_icon), scale.scaleWidth(dimen_icon),
                scale.scaleHeight(dimen_icon));
        textPadding = new Rect(scale.scaleWidth(dimen_inc), scale.scaleHeight(dimen_inc2), scale.scaleWidth(dimen_inc),
                scale.scaleHeight(dimen_inc2));
        tabPadding = new Rect(textPadding);
        final int inset2_2 = resources.getDimensionPixelSize(Resources2.Dimen.dimen_6_33dp);
        tabPadding.bottom -= scale.scaleHeight(inset2_2);
    }

    private void prepareView(Context context) {
    }

    @Override
    protected void drawFocus(Rect bounds, boolean visible, FocusType type, int deltaOffset, int customResId) {
        // Hides the highlight for NONE, for targets that are not visible and for empty bounds.
        // Otherwise it expands the bounds outward by highlightView's own padding plus the type's
        // padding. For example, bounds (100, 50, 300, 150) with no highlight padding and a type
        // padding of 10 on each side give a frame of (90, 40, 310, 160).
        if (type != FocusType.NONE && visible && bounds.width() > 0 && bounds.height() > 0) {
            int resId = 0;
            Rect padding = null;
            switch (type) {
                case POSTER: {
                    resId = posterResId;
                    break;
                }
                case NORMAL: {
                    resId = normalResId;
                    break;
                }
                case TEXT: {
                    resId = normalResId;
                    padding = textPadding;
                    break;
                }
                case TAB_VIEW: {
                    resId = normalResId;
                    padding = tabPadding;
                    break;
                }
                case ICON: {
                    resId = normalResId;
                    padding = iconPadding;
                    break;
                }
                case CUSTOME: {
                    resId = customResId;
                    break;
                }
                default:
                    break;
            }
            // A resource id of 0 removes the background.
            highlightView.setBackgroundResource(resId);
            if (padding == null) {
                layoutHighlight(bounds.left - highlightView.getPaddingLeft(), bounds.top
                        - highlightView.getPaddingTop(), bounds.right
                        + highlightView.getPaddingRight(), bounds.bottom
                        + highlightView.getPaddingBottom());
            } else {
                layoutHighlight(bounds.left - highlightView.getPaddingLeft() - padding.left, bounds.top
                        - highlightView.getPaddingTop() - padding.top, bounds.right
                        + highlightView.getPaddingRight() + padding.right, bounds.bottom
                        + highlightView.getPaddingBottom() + padding.bottom);
            }
            highlightView.setVisibility(View.VISIBLE);
        } else {
            highlightView.setVisibility(View.INVISIBLE);
        }
    }
}

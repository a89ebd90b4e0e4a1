/*
 * Links ordinary views to the focus highlight. findFocusView locates the highlight layout
 * responsible for a view. applyAttributes turns a layout XML focus type attribute into the tags
 * that AbsFocusView reads.
 */
package com.le.lepay.libs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.letv.lepaysdk.Resources2;

public class FocusViews {
    public static AbsFocusView findFocusView(View view) {
        AbsFocusView focusView = null;
        if (view != null) {
            View tmpView = view;
            // walk up to the content view or the nearest view tagged as focus container
            while (tmpView != null && tmpView.getId() != android.R.id.content
                    && !"focus_container".equals(tmpView.getTag())) {
                // Stops at the view itself if it already qualifies; reaching the root without a
                // match leaves tmpView null, so the result is null.
                tmpView = tmpView.getParent() instanceof View ? (View) tmpView.getParent() : null;
            }
            if (tmpView != null && tmpView instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) tmpView;
                View child;
                // Scans children from last to first, so the AbsFocusView added last, which is
                // drawn on top, is chosen.
                for (int i = container.getChildCount() - 1; i >= 0; i--) {
                    child = container.getChildAt(i);
                    if (child instanceof AbsFocusView) {
                        focusView = (FocusView) child;
                        break;
                    }
                }
            }
        }

        return focusView;
    }

    public static void applyAttributes(Context context, View view, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, Resources2.Styleable.FocusView);
            if (typedArray.hasValue(Resources2.Styleable.FocusView_FocusType)) {
                // Values 0 to 6 follow FocusType declaration order; any other value leaves the
                // view's tags unchanged.
                int focusType = typedArray.getInt(Resources2.Styleable.FocusView_FocusType, -1);
                switch (focusType) {
                    case 0:
                        view.setTag(Resources2.Id.focus_type, AbsFocusView.posterTag);
                        break;
                    case 1:
                        view.setTag(Resources2.Id.focus_type, AbsFocusView.normalTag);
                        break;
                    case 2:
                        view.setTag(Resources2.Id.focus_type, AbsFocusView.textTag);
                        break;
                    case 3:
                        view.setTag(Resources2.Id.focus_type, AbsFocusView.iconTag);
                        break;
                    case 4:
                        view.setTag(Resources2.Id.focus_type, AbsFocusView.tabViewTag);
                        break;
                    case 5:
                        view.setTag(Resources2.Id.focus_type, AbsFocusView.noneTag);
                        break;
                    case 6:
                        view.setTag(Resources2.Id.focus_type, AbsFocusView.customTag);
                        // Only the custom type reads FocusResource, stored as an Integer tag that
                        // updateFocus reads back; the value is 0 when the attribute is absent.
                        int resId = typedArray.getResourceId(Resources2.Styleable.FocusView_FocusResource, 0);
                        view.setTag(Resources2.Id.focus_resource, resId);
                        break;
                    default:
                        break;
                }
            }
            // Recycled on every path once attrs is non-null, whether or not a focus type was
            // found.
            typedArray.recycle();
        }
    }
}

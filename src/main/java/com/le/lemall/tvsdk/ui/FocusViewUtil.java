/*
 * Static helpers that connect views to the overlay framing them. bindFocusView creates or reuses
 * an overlay and binds it to an Activity or a container. extractFocusAttrs turns the FocusType
 * layout attribute into a focus_type tag, which AbsFocusView.collectDataAndDraw reads.
 * findFocusViewOfContainer climbs to the marked container and returns its last-added overlay;
 * updateView and monitorViewAnimation use it to redraw only when the given view is the one
 * currently framed.
 */
package com.le.lemall.tvsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.le.lemall.tvsdk.R;

public class FocusViewUtil {

    /**
     * Integer values read from the FocusType attribute; extractFocusAttrs maps each one to a tag.
     */
    private static final int FOCUS_TYPE_POSTER = 0;
    private static final int FOCUS_TYPE_NORMAL = 1;
    private static final int FOCUS_TYPE_TEXT = 2;
    private static final int FOCUS_TYPE_ICON = 3;
    private static final int FOCUS_TYPE_TAB_VIEW = 4;
    private static final int FOCUS_TYPE_NONE = 5;
    private static final int FOCUS_TYPE_CUSTOM = 6;

    public static AbsFocusView bindFocusView(Activity activity) {
        return bindFocusView(activity, null);
    }

    public static AbsFocusView bindFocusView(Activity activity,
            AbsFocusView focusView) {
        // A null activity yields null and nothing is created.
        if (activity == null)
            return null;
        if (focusView == null)
            focusView = new FocusView(activity);
        focusView.bindActivity(activity);
        return focusView;
    }

    public static AbsFocusView bindFocusView(Context context,
            ViewGroup containerView) {
        return bindFocusView(context, containerView, null);
    }

    public static AbsFocusView bindFocusView(Context context,
            ViewGroup containerView, AbsFocusView focusView) {
        // A null container yields null; when no overlay is given, a new FocusView is created and
        // bound.
        if (containerView == null)
            return null;
        if (focusView == null)
            focusView = new FocusView(context);
        focusView.bindViewGroup(containerView);
        return focusView;
    }

    /**
     * 解析FocusType属性，写入view的tag
     */
    public static void extractFocusAttrs(Context context, View view,
            AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs,
                    R.styleable.FocusView);
            // Runs only when the attribute is present, so views without it keep their existing
            // tags; unknown values set nothing.
            if (arr.hasValue(R.styleable.FocusView_FocusType)) {
                int type = arr.getInt(R.styleable.FocusView_FocusType, -1);
                switch (type) {
                case FOCUS_TYPE_POSTER:
                    view.setTag(R.id.focus_type,
                            AbsFocusView.TAG_FOCUS_POSTER);
                    break;
                case FOCUS_TYPE_NORMAL:
                    view.setTag(R.id.focus_type,
                            AbsFocusView.TAG_FOCUS_NORMAL);
                    break;
                case FOCUS_TYPE_TEXT:
                    view.setTag(R.id.focus_type,
                            AbsFocusView.TAG_FOCUS_TEXT);
                    break;
                case FOCUS_TYPE_TAB_VIEW:
                    view.setTag(R.id.focus_type,
                            AbsFocusView.TAG_FOCUS_TAB_VIEW);
                    break;
                case FOCUS_TYPE_ICON:
                    view.setTag(R.id.focus_type,
                            AbsFocusView.TAG_FOCUS_ICON);
                    break;
                case FOCUS_TYPE_NONE:
                    view.setTag(R.id.focus_type,
                            AbsFocusView.TAG_FOCUS_NONE);
                    break;
                case FOCUS_TYPE_CUSTOM:
                    view.setTag(R.id.focus_type,
                            AbsFocusView.TAG_FOCUS_CUSTOM);
                    // A missing FocusResource stores 0. Because that tag is then non-null, the
                    // overlay's default custom resource is not used for this view.
                    int resourceId = arr.getResourceId(
                            R.styleable.FocusView_FocusResource, 0);
                    view.setTag(R.id.focus_resource, resourceId);
                    break;
                default:
                    break;
                }
            }
            // Releases the TypedArray after reading, as the API requires.
            arr.recycle();
        }
    }

    /**
     * 寻找当前View所在顶级容器下的FocusView
     */
    public static AbsFocusView findFocusViewOfContainer(View view) {
        if (view == null)
            return null;
        // 寻找顶级Content
        View topContentView = view;
        // Stops at the platform content view or at a view tagged as a focus container. Reaching a
        // view whose parent is not a View gives null.
        while (topContentView != null
                && topContentView.getId() != android.R.id.content
                && !AbsFocusView.TAG_FOCUS_CONTAINER
                        .equals(topContentView.getTag())) {
            if (topContentView.getParent() instanceof View) {
                topContentView = (View) topContentView.getParent();
            } else {
                topContentView = null;
            }

        }
        // 从后往前遍历容器的子View，后添加的FocusView优先
        if (topContentView != null && topContentView instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) topContentView;
            // Only direct children are checked, from last to first, so the most recently added
            // overlay wins.
            for (int i = vp.getChildCount() - 1; i >= 0; i--) {
                View child = vp.getChildAt(i);
                if (child instanceof AbsFocusView) {
                    return (AbsFocusView) child;
                }
            }
        }
        return null;
    }

    /**
     * 判断两个View之间是否有父子关系
     */
    public static boolean isParentAndChildRelation(View p, View c) {
        // True only when p is a strict ancestor of c; a view is not its own parent here, and nulls
        // give false.
        boolean relation = false;
        if (p != null && c != null) {
            ViewParent vp = c.getParent();
            while (vp != null) {
                if (vp == p) {
                    relation = true;
                    break;
                }
                vp = vp.getParent();
            }
        }
        return relation;
    }

    /**
     * 用于监听View动画过程
     */
    public static void monitorViewAnimation(View view) {
        if (view != null) {
            AbsFocusView focusView = findFocusViewOfContainer(view);
            // Acts only when the view is the one this overlay currently frames, so other views'
            // animations cost only the lookup.
            if (focusView != null && focusView.isFocusView(view)) {
                // 是自己的focusView
                focusView.monitorAnimation();
            }
        }
    }

    /**
     * 焦点View数据更改时，需要调用该方法通知布局变化
     */
    public static void updateView(View view) {
        if (view != null) {
            AbsFocusView focusView = findFocusViewOfContainer(view);
            // Same ownership check as monitorViewAnimation, followed by a full redraw from the
            // view's current bounds and tags.
            if (focusView != null && focusView.isFocusView(view)) {
                // 是自己的focusView
                focusView.updateFocus();
            }
        }
    }
}

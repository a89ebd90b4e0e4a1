/*
 * Draws one highlight view that follows the focused view in a window. While attached, it listens
 * for focus changes and layout passes on the container's view tree observer. On each event or size
 * change it picks the view to highlight. updateFocus turns that view into screen bounds, adjusted
 * by tags, scale and background padding. applyFocus converts the bounds into this layout's
 * coordinates and hands them to the subclass's drawFocus, which places highlightView through
 * layoutHighlight.
 */
package com.le.lepay.libs.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.le.lemall.tvsdk.ui.ViewUtil;
import com.letv.lepaysdk.Resources2;

import java.lang.ref.WeakReference;

public abstract class AbsFocusView extends RelativeLayout implements ViewTreeObserver.OnGlobalFocusChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Tag strings for each focus type, written onto views by FocusViews.applyAttributes and read
     * back by FocusType.fromTag.
     */
    public static final String posterTag = FocusType.POSTER.getViewTag();
    public static final String normalTag = FocusType.NORMAL.getViewTag();
    public static final String textTag = FocusType.TEXT.getViewTag();
    public static final String iconTag = FocusType.ICON.getViewTag();
    public static final String tabViewTag = FocusType.TAB_VIEW.getViewTag();
    public static final String noneTag = FocusType.NONE.getViewTag();
    public static final String customTag = FocusType.CUSTOME.getViewTag();

    public enum FocusType {

        POSTER("focus_poster"),
        NORMAL("focus_normal"),
        TEXT("focus_text"),
        ICON("focus_icon"),
        TAB_VIEW("focus_tab_view"),
        NONE("focus_none"),
        CUSTOME("focus_custom");
        String viewTag;

        FocusType(String tag) {
            this.viewTag = tag;
        }

        /**
         * Matches by prefix, so a tag such as "focus_icon_small" still selects ICON; constants are
         * checked in declaration order, and def is returned for a null or unmatched tag.
         */
        public static FocusType fromTag(Object value, FocusType def) {
            if (value != null) {
                String tmp = value.toString();
                for (FocusType type : FocusType.values()) {
                    if (tmp.startsWith(type.viewTag)) {
                        return type;
                    }
                }
            }
            return def;
        }

        public String getViewTag() {
            return viewTag;
        }
    }

    protected final String tag = "FocusView";

    /**
     * Highlight child whose measured size is forced to its layout params when both are positive,
     * so the size set by layoutHighlight survives later measure passes instead of following the
     * parent's spec.
     */
    private class FixedSizeView extends View {

        public FixedSizeView(Context context) {
            super(context);
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null || params.width <= 0 || params.height <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Listeners are registered on this view's tree observer; while it is null nothing is
     * registered.
     */
    protected View container;
    protected View highlightView;

    /**
     * bounds are in this layout's coordinates; visible is false when either the target or this
     * view has no visible area.
     */
    protected abstract void drawFocus(Rect bounds, boolean visible, FocusType type, int deltaOffset, int customResId);

    /**
     * Weak, so a highlighted view that leaves the hierarchy can still be collected.
     */
    private WeakReference<View> focusedRef;
    private RelativeLayout.LayoutParams highlightParams;

    private FocusType defaultType = FocusType.POSTER;
    private int defaultResId = 0;
    /**
     * When non-null, refresh draws this rect with pendingType instead of the focused view's
     * bounds; every handled focus change clears it.
     */
    private Rect pendingRect;
    private FocusType pendingType;
    private final Rect lastRect = new Rect();
    private boolean lastVisible;
    private FocusType lastType;
    private int lastPadding;
    /**
     * When false, focus changes and layout passes no longer move the highlight; refresh,
     * applyFocus and updateFocus still work.
     */
    private boolean autoMove = true;

    public AbsFocusView(Context context) {
        super(context);
        initViews(context);
    }

    public AbsFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AbsFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        highlightParams = new LayoutParams(0, 0);
        highlightView = new FixedSizeView(context);
        addView(highlightView, highlightParams);
    }

    /**
     * With no focused view, updateFocus receives null and the highlight is hidden.
     */
    public void refresh() {
        if (pendingRect == null) {
            updateFocus(getFocusedView());
        } else {
            applyFocus(pendingRect, true, pendingType, 0, 0);
        }
    }

    /**
     * Updates the params so a later layout pass and FixedSizeView keep this place and size. It
     * also lays the view out at once, so it moves without waiting for a layout pass.
     */
    protected void layoutHighlight(int left, int top, int right, int bottom) {
        highlightParams.width = right - left;
        highlightParams.height = bottom - top;
        highlightParams.leftMargin = left;
        highlightParams.topMargin = top;
        highlightView.layout(left, top, right, bottom);
    }

    /**
     * Converts screen bounds to local ones by subtracting this view's own global origin. For
     * example, a target at left 300 with this view at global left 100 gives left 200. If this view
     * has no visible area, visible turns false. A null bounds becomes an empty rect.
     */
    public void applyFocus(Rect bounds, boolean visible, FocusType type, int extOffset, int customResId) {
        Rect localBounds = new Rect();
        if (bounds != null) {
            localBounds.set(bounds);
        }
        if (visible) {
            Rect parentBounds = new Rect();
            visible = getGlobalVisibleRect(parentBounds);
            localBounds.left -= parentBounds.left;
            localBounds.right -= parentBounds.left;
            localBounds.top -= parentBounds.top;
            localBounds.bottom -= parentBounds.top;
        }
        lastRect.set(localBounds);
        lastVisible = visible;
        lastType = type;
        lastPadding = extOffset;
        drawFocus(localBounds, visible, type, extOffset, customResId);
    }

    public void updateFocus(View view) {
        Rect bounds = new Rect();
        if (view != null) {
            // Screen rect of the visible part; false when the view has no visible area.
            boolean isVisible = view.getGlobalVisibleRect(bounds);

            if (isVisible) {
                final int takenWidth = bounds.width();
                final int takenHeight = bounds.height();
                final int desiredWidth = (int) (view.getWidth() * view.getScaleX());
                final int desiredHeight = (int) (view.getHeight() * view.getScaleY());
                // Trims a one-pixel rounding overshoot. A 200 px wide view at scaleX 1.1 should
                // take 220 px, so if its visible rect is 221 wide, the right edge drops to 220.
                // Any other difference is left as is.
                boolean needHackX = takenWidth != desiredWidth && takenWidth - desiredWidth == 1;
                if (needHackX) {
                    bounds.right--;
                }
                boolean needHackY = takenHeight != desiredHeight && takenHeight - desiredHeight == 1;
                if (needHackY) {
                    bounds.bottom--;
                }
            }

            // A focus_type id tag wins over the view's plain tag; with neither, defaultType
            // (POSTER) applies.
            Object typeTag = view.getTag(Resources2.Id.focus_type);
            FocusType type = FocusType.fromTag(typeTag == null ? view.getTag() : typeTag, defaultType);
            int extOffset = view instanceof FocusOffsetProvider ? ((FocusOffsetProvider) view).getOffset() : 0;
            // With focus_padding_used set true, each padding tag that is present shrinks the
            // bounds on its side; sides with no tag stay as they are.
            if (view.getTag(Resources2.Id.focus_padding_used) != null
                    && (boolean) (Boolean)view.getTag(Resources2.Id.focus_padding_used)) {
                Integer offset_left = (Integer)view.getTag(Resources2.Id.focus_padding_left);
                Integer offset_top = (Integer)view.getTag(Resources2.Id.focus_padding_top);
                Integer offset_right = (Integer)view.getTag(Resources2.Id.focus_padding_right);
                Integer offset_bottom = (Integer)view.getTag(Resources2.Id.focus_padding_bottom);
                if (offset_left != null) {
                    bounds.left += offset_left;
                }
                if (offset_top != null) {
                    bounds.top += offset_top;
                }
                if (offset_right != null) {
                    bounds.right -= offset_right;
                }
                if (offset_bottom != null) {
                    bounds.bottom -= offset_bottom;
                }
            } else {
                // Otherwise, a nine-patch background (directly, or as the current state of a state
                // list) means the view's padding is content inset, so the bounds are pulled in to
                // the padded area.
                Drawable bg = view.getBackground();
                boolean isBlackground9Patch = bg instanceof NinePatchDrawable
                        || (bg instanceof StateListDrawable && bg.getCurrent() instanceof NinePatchDrawable);
                if (isBlackground9Patch) {
                    bounds.left += view.getPaddingLeft();
                    bounds.top += view.getPaddingTop();
                    bounds.right -= view.getPaddingRight();
                    bounds.bottom -= view.getPaddingBottom();
                }
            }

            // Only CUSTOME reads a resource id, from the focus_resource tag, falling back to
            // defaultResId.
            int resId = 0;
            if (type == FocusType.CUSTOME) {
                Integer val = (Integer)view.getTag(Resources2.Id.focus_resource);
                resId = val == null ? defaultResId : val;
            }
            applyFocus(bounds, isVisible, type, extOffset, resId);
        } else {
            applyFocus(bounds, false, null, 0, 0);
        }
    }

    /**
     * Detaches first so repeated calls never register this view twice.
     */
    protected void attachListeners() {
        detachListeners();
        if (container != null) {
            final ViewTreeObserver vto = container.getViewTreeObserver();
            vto.addOnGlobalFocusChangeListener(this);
            vto.addOnGlobalLayoutListener(this);
        }
    }

    protected void detachListeners() {
        if (container != null) {
            final ViewTreeObserver vto = container.getViewTreeObserver();
            vto.removeOnGlobalFocusChangeListener(this);
            ViewUtil.removeOnGlobalLayoutListener(container, this);
        }
    }

    public View getFocusedView() {
        return focusedRef != null ? focusedRef.get() : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachListeners();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (autoMove) {
            pendingRect = null;
            if (newFocus instanceof AbsListView) {
                AbsListView listView = (AbsListView) newFocus;
                View selectedView = listView.getSelectedView();
                if (selectedView != null) {
                    setFocusView(selectedView);
                    return;
                }
            } else if (newFocus instanceof AbsSpinner) {
                AbsSpinner spinner = (AbsSpinner) newFocus;
                View selectedView = spinner.getSelectedView();
                if (selectedView != null) {
                    setFocusView(selectedView);
                    return;
                }
            }
            // Tracks the view only if this instance is the focus view of its nearest container,
            // and never a scroll view or adapter view itself; anything else clears the target so
            // refresh hides the highlight.
            if (newFocus != null && FocusViews.findFocusView(newFocus) == this
                    && !(newFocus instanceof HorizontalScrollView) && !(newFocus instanceof ScrollView)
                    && !(newFocus instanceof AdapterView<?>)) {
                focusedRef = new WeakReference<View>(newFocus);
            } else {
                focusedRef = null;
            }
            refresh();
        }
    }

    @Override
    public void onGlobalLayout() {
        ViewParent parent = getParent();
        if (parent instanceof View) {
            View focusedView = ((View) parent).findFocus();
            onGlobalFocusChanged(getFocusedView(), focusedView);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    public void setFocusAutoMove(boolean autoMove) {
        this.autoMove = autoMove;
    }

    /**
     * Moves the highlight to view as if it had gained focus; does nothing while auto move is off.
     */
    public void setFocusView(View view) {
        onGlobalFocusChanged(getFocusedView(), view);
    }
}

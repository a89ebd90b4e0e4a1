/*
 * Draws a movable focus frame as an overlay over a container. It listens to the container's view
 * tree for focus and layout changes, tracks the focused view through a weak reference, and redraws
 * the frame when focus, layout, size or an explicit area changes. Each redraw goes through
 * updateFocus, which either measures the focused view or uses a fixed area. collectDataAndDraw
 * then turns screen coordinates into coordinates local to this overlay and hands them to the
 * subclass's drawFocus. Focus type, corner size, padding and custom resource come from tags on the
 * focused view, and a subclass must set mContainerView before listeners can be registered.
 */
package com.le.lemall.tvsdk.ui;

import android.app.Activity;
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

import com.le.lemall.tvsdk.R;

import java.lang.ref.WeakReference;

public abstract class AbsFocusView extends RelativeLayout implements
        ViewTreeObserver.OnGlobalFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Tag put on a container view to mark where FocusViewUtil.findFocusViewOfContainer stops
     * climbing.
     */
    public static final String TAG_FOCUS_CONTAINER = "focus_container";
    /**
     * These constants copy each type's viewTag when the class is initialised, so a later
     * setViewTag does not change them.
     */
    public static final String TAG_FOCUS_POSTER = FocusType.POSTER
            .getViewTag();
    public static final String TAG_FOCUS_NORMAL = FocusType.NORMAL
            .getViewTag();
    public static final String TAG_FOCUS_TEXT = FocusType.TEXT.getViewTag();
    public static final String TAG_FOCUS_ICON = FocusType.ICON.getViewTag();
    public static final String TAG_FOCUS_TAB_VIEW = FocusType.TAB_VIEW
            .getViewTag();

    public static final String TAG_FOCUS_NONE = FocusType.NONE.getViewTag();

    public static final String TAG_FOCUS_CUSTOM = FocusType.CUSTOME
            .getViewTag();

    /**
     * 焦点类型，View的tag以viewTag开头时匹配对应类型
     */
    public static enum FocusType {
        /**
         * Matching is by prefix in declaration order, so a tag such as "focus_text_title" selects
         * TEXT; no tag here is a prefix of another, so at most one type can match.
         */
        POSTER("focus_poster"), NORMAL("focus_normal"), TEXT("focus_text"), ICON(
                "focus_icon"), TAB_VIEW("focus_tab_view"), NONE("focus_none"), CUSTOME(
                "focus_custom");
        String viewTag;

        private FocusType(String viewTag) {
            this.viewTag = viewTag;
        }

        /**
         * Returns defaultType when viewTag is null or its string form starts with none of the
         * tags. Because it uses toString, tags that are not Strings also work.
         */
        public static FocusType getFocusTypeByViewTag(Object viewTag,
                FocusType defaultType) {
            FocusType retType = defaultType;
            if (viewTag != null) {
                String tagString = viewTag.toString();
                for (FocusType ft : FocusType.values()) {
                    if (tagString.startsWith(ft.viewTag)) {
                        retType = ft;
                        break;
                    }
                }
            }
            return retType;
        }

        public String getViewTag() {
            return viewTag;
        }

        /**
         * Changes the shared enum constant for the whole process, which affects matching for every
         * AbsFocusView but not the TAG_ constants above.
         */
        public void setViewTag(String viewTag) {
            this.viewTag = viewTag;
        }
    }

    /**
     * FocusView容器中，可以包含能获得FocusedChild但是本身不是FocusView的其他ViewGroup，
     * 比如：ListView/Spinner
     */
    public static boolean isNotAffectFocusView(View view) {
        // Returns true for list and spinner widgets, which onGlobalFocusChanged replaces with
        // their selected child instead of framing the widget itself.
        return view instanceof AbsListView || view instanceof AbsSpinner;
    }

    protected final String TAG = "FocusView";
    /**
     * Type used for mFocusArea, resolved from the tag given to setFocusArea.
     */
    private FocusType mFocusAreaType;

    /**
     * The mPre fields record the last values handed to drawFocus, after conversion to local
     * coordinates.
     */
    private boolean mPreIsValid;

    private FocusType mPreFocustype;

    private int mPreRoundAngleSize;

    /**
     * When false, focus and layout events are ignored entirely, including setFocusView calls, so
     * the frame stays where it was.
     */
    private boolean mFocusAutoMove = true;

    /**
     * Fallback type for views whose tags match no FocusType prefix.
     */
    private FocusType mDefaultFocusType = FocusType.POSTER;

    /**
     * Applied only to CUSTOME views that carry no focus_resource tag.
     */
    private int mCustomeFocusResourceId = 0; // focus_type_custom的资源ID

    /**
     * Explicit frame rectangle in screen coordinates; while it is non-null, updateFocus draws it
     * instead of the focused view. Every focus change clears it while auto-move is on.
     */
    private Rect mFocusArea;

    /**
     * Shared with mFocusView, so the width, height and margins set by setFocusLocation persist
     * across later layout passes.
     */
    private LayoutParams mFocusLayoutParams;

    protected View mFocusView;

    /**
     * Weak, so the frame never keeps a detached view alive; getFocusedView returns null once the
     * view is collected.
     */
    private WeakReference<View> mFocusViewRef;

    private final Rect mPreFocusArea = new Rect();

    protected View mContainerView;

    public AbsFocusView(Context context) {
        super(context);
        init(context);
    }

    public AbsFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public abstract void bindActivity(Activity activity);

    public abstract void bindViewGroup(ViewGroup containerView);

    /**
     * Removing first keeps a second call, such as attach after bindActivity, from registering this
     * listener twice. Nothing happens while mContainerView is null.
     */
    protected void bindViewListener() {
        // 在attachedToWindow和绑定view之后调用
        unbindListener();
        if (mContainerView != null) {
            ViewTreeObserver vto = mContainerView.getViewTreeObserver();
            vto.addOnGlobalFocusChangeListener(this);
            vto.addOnGlobalLayoutListener(this);
        }
    }

    public void collectDataAndDraw(Rect rect, boolean isValid,
            FocusType focusType, int roundAngleSize, int customeResourceId) {
        // Works on a copy so the caller's rect is never modified; a null rect becomes an empty
        // one.
        Rect tgtRect = new Rect();
        if (rect != null) {
            tgtRect.set(rect);
        }
        boolean tgtIsValid = isValid;
        if (tgtIsValid) {
            Rect containerRect = new Rect();
            // If the overlay itself has no visible area, the target is marked invalid. Example: a
            // target left edge at 300 with the overlay's visible left at 40 becomes 260.
            tgtIsValid = getGlobalVisibleRect(containerRect);
            // 计算焦点框相对于FocusView的Rect
            tgtRect.left -= containerRect.left;
            tgtRect.right -= containerRect.left;
            tgtRect.top -= containerRect.top;
            tgtRect.bottom -= containerRect.top;
        }
        mPreFocusArea.set(tgtRect);
        mPreIsValid = tgtIsValid;
        mPreFocustype = focusType;
        mPreRoundAngleSize = roundAngleSize;
        drawFocus(tgtRect, tgtIsValid, focusType, roundAngleSize,
                customeResourceId);
    }

    /**
     * 根据当前获得焦点的view的rect、tag中携带的focusType和是否圆角计算焦点框位置，调用drawFocus绘制焦点框
     */
    public void collectDataAndDraw(View view) {
        Rect rect = new Rect();
        FocusType focusType = null;
        int roundAngleSize = 0;
        int customeResourceId = 0;
        boolean isValid = false;
        if (view != null) {
            // Screen coordinates of the visible part. The call returns false when the view is
            // fully clipped or off screen, and drawFocus receives that as isValid.
            isValid = view.getGlobalVisibleRect(rect);
            if (isValid) {
                int rawWidth = rect.width();
                int rawHeight = rect.height();
                int computeWidth = (int) (view.getWidth() * view.getScaleX());
                int computeHeight = (int) (view.getHeight() * view.getScaleY());
                // Drops the one extra pixel rounding can add: a 100px view scaled by 1.1 computes
                // to 110, so a visible width of 111 is trimmed to 110. Larger differences, such as
                // from clipping, are left alone.
                if (rawWidth != computeWidth && rawWidth - computeWidth == 1) {
                    rect.right -= 1;
                }
                if (rawHeight != computeHeight
                        && rawHeight - computeHeight == 1) {
                    rect.bottom -= 1;
                }
            }

            // A focus_type id tag, as written by FocusViewUtil.extractFocusAttrs, takes priority
            // over the plain view tag.
            Object tagObj = view.getTag(R.id.focus_type);
            Object tag = tagObj == null ? view.getTag() : tagObj;
            focusType = FocusType.getFocusTypeByViewTag(tag, mDefaultFocusType);
            // Corner size comes only from views implementing RoundAngelViewInterface; all others
            // get 0.
            if (view instanceof RoundAngelViewInterface) {
                roundAngleSize = ((RoundAngelViewInterface) view)
                        .getAngleSize();
            }

            // 调整rect
            if (view.getTag(R.id.focus_padding_used) != null
                    && (Boolean) view.getTag(R.id.focus_padding_used)) { // 使用tag的padding
                // Each side is optional and a missing tag leaves that edge unchanged; positive
                // values shrink the rect inward.
                Integer paddingLeft = (Integer) view
                        .getTag(R.id.focus_padding_left);
                Integer paddingTop = (Integer) view
                        .getTag(R.id.focus_padding_top);
                Integer paddingRight = (Integer) view
                        .getTag(R.id.focus_padding_right);
                Integer paddingBottom = (Integer) view
                        .getTag(R.id.focus_padding_bottom);
                if (paddingLeft != null)
                    rect.left += paddingLeft;
                if (paddingTop != null)
                    rect.top += paddingTop;
                if (paddingRight != null)
                    rect.right -= paddingRight;
                if (paddingBottom != null)
                    rect.bottom -= paddingBottom;
            } else { // ninepatch使用view的padding
                // Nine-patch backgrounds, whether direct or the current state of a selector, are
                // inset by the view's padding so the frame follows the content area.
                Drawable vd = view.getBackground();
                if (vd instanceof NinePatchDrawable
                        || (vd instanceof StateListDrawable && vd.getCurrent() instanceof NinePatchDrawable)) {
                    rect.left += view.getPaddingLeft();
                    rect.top += view.getPaddingTop();
                    rect.right -= view.getPaddingRight();
                    rect.bottom -= view.getPaddingBottom();
                }
            }
            // A focus_resource tag wins; otherwise the default from setDefaultFocusType is used.
            // Other types keep resource 0.
            if (focusType == FocusType.CUSTOME) {
                Integer resourceId = (Integer) view
                        .getTag(R.id.focus_resource);
                if (resourceId != null) {
                    customeResourceId = resourceId;
                }else {
                	customeResourceId = mCustomeFocusResourceId;
				}
            }
        }
        // With a null view this passes an empty rect, a null type and isValid false.
        collectDataAndDraw(rect, isValid, focusType, roundAngleSize,
                customeResourceId);
    }

    protected abstract void drawFocus(Rect rect, boolean isValid,
            FocusType focusType, int roundAngleSize, int resourceId);

    public View getFocusedView() {
        View focusView = null;
        if (mFocusViewRef != null) {
            focusView = mFocusViewRef.get();
        }
        return focusView;
    }

    private void init(Context context) {
        // The inner frame view starts at 0x0 and only gets a size from setFocusLocation.
        mFocusLayoutParams = new LayoutParams(0, 0);
        mFocusView = new FocusView(context);
        addView(mFocusView, mFocusLayoutParams);
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    public boolean isFocusAutoMove() {
        return mFocusAutoMove;
    }

    public boolean isFocusView(View view) {
        // Identity check against the currently tracked view; false for null.
        return view != null && getFocusedView() == view;
    }

    /**
     * Redraws once per call, and only while the view still has an Animation attached, so following
     * an animation takes one call per frame.
     */
    public void monitorAnimation() {
        View view = getFocusedView();
        if (view != null && view.getAnimation() != null) {
            updateFocus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindViewListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal on detach pairs with the registration done on attach.
        unbindListener();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (mFocusAutoMove) {
            mFocusArea = null;

            // step 1 对于ListView特殊处理
            if (newFocus instanceof AbsListView) {
                // Lists and spinners are replaced by their selected row. setFocusView re-enters
                // this method with that row, which then goes through the checks below; a null row
                // clears the frame.
                View selectedView = ((AbsListView) newFocus).getSelectedView();
                setFocusView(selectedView);
                return;
            } else if (newFocus instanceof AbsSpinner) {
                View selectedView = ((AbsSpinner) newFocus).getSelectedView();
                setFocusView(selectedView);
                return;
            }

            // step 2
            // 如果获取焦点的view所在容器的FocusView不是自己，则把
            // focus设置为null
            if (newFocus != null
                    && FocusViewUtil.findFocusViewOfContainer(newFocus) != this) {
                // Only the last-added overlay in the view's container frames it, so any other
                // overlay listening to the same tree clears its own frame.
                newFocus = null;
            }

            // step 3 这里不能赋值的对象
            if (newFocus instanceof HorizontalScrollView
                    || newFocus instanceof ScrollView
                    || newFocus instanceof AdapterView) {
                // Scroll containers and adapter views are never framed themselves; focus on them
                // clears the frame.
                newFocus = null;
            }

            if (newFocus == null) {
                mFocusViewRef = null;
            } else {
                mFocusViewRef = new WeakReference<View>(newFocus);
            }
            // With a null reference, updateFocus passes a null view on, which gives an invalid
            // frame.
            updateFocus();
        }
    }

    @Override
    public void onGlobalLayout() {
        // 解决当FocusView下的焦点View焦点状态不变，但是View面积变大导致Focus和View区域焦点未更新的问题
        ViewParent vp = getParent();
        if (vp instanceof View) {
            // Re-runs the focus logic with whatever holds focus under the parent, so the frame is
            // re-measured on every layout pass. onGlobalFocusChanged does not read the first
            // argument.
            View one = ((View) vp).findFocus();
            onGlobalFocusChanged(getFocusedView(), one);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Local coordinates depend on this overlay's position and size, so a size change needs a
        // redraw.
        updateFocus();
    }

    public void setDefaultFocusType(FocusType focusType, int customResourceId) {
        mDefaultFocusType = focusType;
        mCustomeFocusResourceId = customResourceId;
    }

    public void setFocusArea(Rect rect, Object tag) {
        // The rect is in screen coordinates, like getGlobalVisibleRect output, and stays in use
        // until the next auto-move focus change clears it.
        mFocusArea = rect;
        mFocusAreaType = FocusType.getFocusTypeByViewTag(tag,
                mDefaultFocusType);
        // Dropping the view reference stops updateView and monitorViewAnimation from treating any
        // view as framed.
        mFocusViewRef = null;
        updateFocus();
    }

    /**
     * 焦点框自动跟随焦点开关
     */
    public void setFocusAutoMove(boolean autoMove) {
        mFocusAutoMove = autoMove;
    }

    protected void setFocusLocation(int left, int top, int right, int bottom) {
        // Stores the params for later layout passes and lays the frame out at once, so it moves
        // without waiting for a new pass.
        mFocusLayoutParams.width = right - left;
        mFocusLayoutParams.height = bottom - top;
        mFocusLayoutParams.leftMargin = left;
        mFocusLayoutParams.topMargin = top;
        mFocusView.layout(left, top, right, bottom);
    }

    public void setFocusView(View view) {
        // Takes the same path as a real focus change, so it is ignored when auto-move is off and
        // goes through the ownership and type checks.
        onGlobalFocusChanged(getFocusedView(), view);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    protected void unbindListener() {
        // 在detachedFromWindow和unBindView时释放listener
        if (mContainerView != null) {
            ViewTreeObserver vto = mContainerView.getViewTreeObserver();
            vto.removeOnGlobalFocusChangeListener(this);
            ViewUtil.removeOnGlobalLayoutListener(mContainerView, this);
        }
    }

    public void updateFocus() {
        if (mFocusArea == null) {
            collectDataAndDraw(getFocusedView());
        } else {
            // Fixed areas are drawn with no rounded corners and resource 0.
            collectDataAndDraw(mFocusArea, true, mFocusAreaType, 0, 0);
        }
    }

    /**
     * Frame view whose size comes from the layout params set by setFocusLocation.
     */
    private class FocusView extends View {
        public FocusView(Context context) {
            super(context);
        }

        public FocusView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FocusView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Positive params give an exact size; zero, as set in init, falls back to normal
            // measuring.
            if (lp != null && lp.width > 0 && lp.height > 0) {
                int width = MeasureSpec.makeMeasureSpec(lp.width,
                        MeasureSpec.EXACTLY);
                int height = MeasureSpec.makeMeasureSpec(lp.height,
                        MeasureSpec.EXACTLY);
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}

package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.le.lemall.tvsdk.R;

/**
 * Frame that shows one of four states: its own content (the children from XML), or the error,
 * empty or loading view named by the msv_* attributes. Only the current state's views are visible.
 */
public class MultiStateView extends FrameLayout {

    /**
     * These are the integers msv_viewState is read as, so changing them changes what existing
     * layouts mean.
     */
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        // State views are added here, before the XML children, so they come first in child order
        // and stay visible until onFinishInflate.
        mLoadingView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0));
        mEmptyView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0));
        mErrorView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0));
        // Only remembered here; it is applied in onFinishInflate, once the XML children exist.
        mViewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    private View inflateState(LayoutInflater inflater, int layout) {
        // 0 means the attribute is absent: that state has no view, and showing it hides every
        // child.
        if (layout == 0) {
            return null;
        }
        View view = inflater.inflate(layout, this, false);
        // Inflated against this frame for its layout params, then added by hand so the state's own
        // root is returned.
        addView(view);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setViewState(mViewState);
    }

    public int getViewState() {
        return mViewState;
    }

    /**
     * Shows the views of the given state (one of the VIEW_STATE_* values) and hides the others.
     */
    public void setViewState(int state) {
        mViewState = state;
        View shown = getView(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content state shows every non-state child, not just the first; other states show
            // their one view only.
            boolean visible = state == VIEW_STATE_CONTENT ? !isStateView(child) : child == shown;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The view of a state; for the content state, the first child that is not a state view.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_ERROR:
                return mErrorView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_LOADING:
                return mLoadingView;
            default:
                // Also reached for unknown values, so setViewState with one shows only the first
                // content child.
                for (int i = 0; i < getChildCount(); i++) {
                    if (!isStateView(getChildAt(i))) {
                        return getChildAt(i);
                    }
                }
                return null;
        }
    }

    private boolean isStateView(View child) {
        return (child == mErrorView || child == mEmptyView || child == mLoadingView);
    }
}

/*
 * A vertical scroll container with two pages: the first child of its LinearLayout, and below it a
 * DetailWebView. ispageOne records the current page; touch release, openMenu, closeMenu and
 * toggleMenu move between pages with smoothScrollTo. While no finger is down, onScrollChanged
 * clamps scrolling so a fling cannot cross the page boundary. Layout heights cached in onMeasure
 * drive every snap position. The listener hears when page two reaches its bottom, and the tip
 * label is updated when a pull changes the page.
 */
package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.lemall.tvsdk.listener.TVSlidingMenuScrollListener;
import com.le.lepay.libs.ui.dp.ScaleScrollView;

public class SlidingMenu extends ScaleScrollView {
    private View wrapperMenu;
    private DetailWebView wrapperContent;
    private boolean ispageOne = true;
    private int mChildOneHeight;
    private int mHeight;
    private int mScreenHeight;
    private TextView mTipView;
    private String mDownTip;
    private String mUpTip;
    private String mUrl;

    private boolean mIntouch;
    private TVSlidingMenuScrollListener mListener;

    public void closeMenu() {
        smoothScrollTo(0, 0);
        ispageOne = true;
    }

    public void loadURL(String url) {
        mUrl = url;
        if (!TextUtils.isEmpty(mUrl)) {
            // wrapperContent is only set in onFinishInflate, so calls made before inflation would
            // find it null.
            wrapperContent.loadUrl(mUrl);
        }
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The screen height sets the pull distance, one fifth of it, that is needed to change
        // page.
        mScreenHeight = wm.getDefaultDisplay().getHeight();
    }

    /***
     * 打开菜单
     */
    public void openMenu() {
    	smoothScrollTo(0, mChildOneHeight);
        ispageOne = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Assumes the layout holds a LinearLayout whose child 0 is the menu and whose child 1 is a
        // DetailWebView; any other structure fails the casts or leaves the fields wrong.
        LinearLayout layout = (LinearLayout) getChildAt(0);
        wrapperMenu = layout.getChildAt(0);
        wrapperContent = ((DetailWebView) layout.getChildAt(1));
        wrapperContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this web view.
                wrapperContent.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Any change to the layout bounds jumps back to the top.
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure so the measured sizes are current for the snapping maths.
        mChildOneHeight = wrapperMenu.getMeasuredHeight();
        mHeight = this.getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	// The clamping is skipped during a drag, so the finger can pull past the boundary far
    	// enough to reach the threshold.
    	if (!mIntouch) {
	        if (t - oldt > 0 && ispageOne) {
	            // On page one, a downward scroll is pinned at mChildOneHeight - mHeight, where the
	            // first child's bottom meets the view's bottom.
	            if (t >= mChildOneHeight - mHeight)
	                scrollTo(0, mChildOneHeight - mHeight);
	        } else if (!ispageOne) {
	            // On page two, any upward scroll above the web view's top is forced back to
	            // mChildOneHeight.
	            if (t - oldt < 0 && mChildOneHeight - t > 0) {
	                scrollTo(0, mChildOneHeight);
	            }
	        }
    	}
        super.onScrollChanged(l, t, oldl, oldt);
        // Moving down onto the end of the web page tells the listener there is no more below.
        if (mListener != null && !ispageOne && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getHeight()) {
            mListener.srollToBottom();
        }
    }

    /***
     * 切换菜单
     */
    public void toggleMenu() {
        if (ispageOne) {
            openMenu();
        } else {
            closeMenu();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int aciton = ev.getAction();
        int scrollY = getScrollY();
        switch (aciton) {
        case MotionEvent.ACTION_UP:
            // Example: screen 1080 gives a threshold of 216; with mChildOneHeight 1500 and mHeight
            // 900, a release at 830 overshoots 600 by 230 and opens page two, while a release at
            // 700 snaps back to 600.
            int threshold = mScreenHeight / 5;
            mIntouch = false;
            if (ispageOne) {
                if (scrollY - (mChildOneHeight - mHeight) >= threshold) {
                    smoothScrollTo(0, mChildOneHeight);
                    if (mTipView != null) {
                        mTipView.setText(mDownTip);
                    }
                    ispageOne = false;
                    // Returning true skips ScrollView's own release handling, so no fling competes
                    // with the snap.
                    return true;
                } else if (scrollY - (mChildOneHeight - mHeight) >= 0) {
                    smoothScrollTo(0, mChildOneHeight - mHeight);
                    return true;
                }
            } else {
                // On page two, pulling the web view's top down by at least the threshold returns
                // to page one; a smaller pull snaps back to mChildOneHeight.
                if (mChildOneHeight - scrollY >= threshold) {
                    smoothScrollTo(0, mChildOneHeight - mHeight);
                    if (mTipView != null) {
                        mTipView.setText(mUpTip);
                    }
                    ispageOne = true;
                    return true;
                } else if (mChildOneHeight - scrollY > 0) {
                    smoothScrollTo(0, mChildOneHeight);
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
        	// Marks a drag in progress so onScrollChanged does not clamp it.
        	mIntouch = true;
            break;
        case MotionEvent.ACTION_DOWN:
        	mIntouch = true;
            break;
        case MotionEvent.ACTION_CANCEL:
        	mIntouch = false;
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    public void setTip(String msg) {
        if (mTipView != null) {
            mTipView.setText(msg);
        }
    }

    public void setTipView(TextView label) {
        mTipView = label;
    }

    public void setDownPullTip(String tip) {
        mDownTip = tip;
    }

    public void setUpPullTip(String tip) {
        mUpTip = tip;
    }

    public void setListener(TVSlidingMenuScrollListener listener) {
        mListener = listener;
    }

    public int getChildOneHeight() {
        return mChildOneHeight;
    }

    public boolean getIsPageOne() {
        return ispageOne;
    }
}

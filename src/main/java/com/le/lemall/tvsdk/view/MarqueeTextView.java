/*
 * Shows one line of text that, when wider than the view, scrolls left in a loop; otherwise it is
 * drawn still, either left-aligned or centred. setText measures the text and its leading padding,
 * and startMarquee then checks the width and posts message 0. Each message moves mCoordinateX by
 * mSpeed, redraws, and posts the next one mRrefreshTime ms later until mStopMarquee is set. onDraw
 * paints mDrawText shifted left by mCoordinateX. setText must run before startMarquee, because
 * startMarquee does nothing while mDrawText is empty.
 */
package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.le.lemall.tvsdk.ui.dp.ScaleTextView;

public class MarqueeTextView extends ScaleTextView {
    private float mCoordinateX;
    private float boderWidth;
    private float mSpaceWidth;
    private float mSpaceTextWidth;
    private boolean mDrawChangeFlag;
    /**
     * Padding placed before each copy of the text; its width, mSpaceWidth, is both the starting
     * offset and the gap between copies.
     */
    private final String SPACE = "        ";
    private String mDrawText;
    private String mText;
    private float mTextWidth;
    private boolean mStopMarquee;
    private int mSpeed = 3;
    private int mRrefreshTime = 150;
    private boolean isMoving = false;// 是否在跑马灯
    private boolean leftAlign = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // While the offset is at least the padding width, a second copy is appended so
                    // the text's tail is followed by its next start; at 3 px per 150 ms tick the
                    // text moves about 20 px per second.
                    if (mCoordinateX >= mSpaceWidth && mCoordinateX < boderWidth) {
                        if (!mDrawChangeFlag) {
                            mDrawText += SPACE + mText;
                            mDrawChangeFlag = true;
                        }
                        mCoordinateX += mSpeed;
                    } else if (mCoordinateX >= boderWidth && mCoordinateX < mSpaceTextWidth + 20) {
                        if (!mDrawChangeFlag) {
                            mDrawText += SPACE + mText;
                            mDrawChangeFlag = true;
                        }
                        mCoordinateX += mSpeed;
                    } else if (mCoordinateX >= mSpaceTextWidth) {
                        // Dropping back to a single copy while subtracting one copy's width leaves
                        // the same pixels on screen, because the second copy begins exactly
                        // mSpaceTextWidth into the doubled string.
                        mCoordinateX = mCoordinateX - mSpaceTextWidth;
                        if (mDrawChangeFlag) {
                            mDrawText = SPACE + mText;
                            mDrawChangeFlag = false;
                        }
                    } else {
                        mCoordinateX += mSpeed;
                        if (mDrawChangeFlag) {
                            mDrawText = SPACE + mText;
                            mDrawChangeFlag = false;
                        }
                    }
                    setHorizontalFadingEdgeEnabled(true);
                    setFadingEdgeLength(20);
                    invalidate();

                    // The loop re-posts itself, so removing the pending message or setting
                    // mStopMarquee is what ends it.
                    if (!mStopMarquee) {
                        this.sendEmptyMessageDelayed(0, mRrefreshTime);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so the loop stops redrawing a view that has left the window.
        mStopMarquee = true;
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(mText)) {
            Paint.FontMetricsInt fontMetrics = getPaint().getFontMetricsInt();
            // Centres the baseline vertically; for example height 60, top -20 and bottom 5 give
            // (60 - 25) / 2 - (-20) = 37, using integer division.
            int deltaY = (this.getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            if (isMoving) {

                canvas.drawText(mDrawText, -mCoordinateX, deltaY, getPaint());
            } else {
                if (leftAlign) {
                    canvas.drawText(mText, 0, deltaY, getPaint());
                } else {                    
                    Rect bounds = new Rect();
                    getPaint().getTextBounds(mText, 0, mText.length(), bounds);
                    // The offset is half the view width minus half the measured text bounds, so
                    // the text sits in the middle.
                    canvas.drawText(mText, this.getMeasuredWidth() / 2 - bounds.width() / 2, deltaY, getPaint());
                }
            }
        }
    }

    public void setLeftAlign(boolean leftAlign) {
        this.leftAlign = leftAlign;
    }

    public void setText(String text) {
        mText = text;
        mTextWidth = getPaint().measureText(mText);
        if (!TextUtils.isEmpty(mText)) {
            mDrawText = SPACE + mText;
        }
        mSpaceWidth = getPaint().measureText(SPACE);
        mSpaceTextWidth = mSpaceWidth + mTextWidth;
        mCoordinateX = mSpaceWidth;
        // getWidth() is 0 before layout, which makes this equal to mSpaceTextWidth until setText
        // is called again.
        boderWidth = mSpaceWidth + mTextWidth - getWidth();
    }

    @Override
    public void startMarquee() {
        if (!TextUtils.isEmpty(mDrawText)) {
            int viewWidth = getWidth();
            // Before layout there is no width to compare against, so the check is retried once
            // after 300 ms.
            if (viewWidth == 0) {
                // can not draw marquee in this state. wait for a while.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The measured width includes the leading padding, so text slightly
                        // narrower than the view can still scroll; stopFlag lets an earlier
                        // stopMarquee cancel this delayed start.
                        if (stopFlag || getPaint().measureText(mDrawText) < getWidth()) {
                            isMoving = false;
                        } else {
                            isMoving = true;
                            mStopMarquee = false;
                            if (!TextUtils.isEmpty(mText)) {
                                mHandler.sendEmptyMessageDelayed(0, 1000);
                            }
                        }
                    }
                }, 300);
            } else if (getPaint().measureText(mDrawText) < viewWidth) {
                isMoving = false;
            } else {
                mStopMarquee = false;
                isMoving = true;
                if (!TextUtils.isEmpty(mText)) {
                    // The first tick comes after one second, so the text is readable before it
                    // moves.
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }

    @Override
    public void stopMarquee() {
        if (!TextUtils.isEmpty(mDrawText)) {
            // Resetting to the padding width draws mDrawText at -mSpaceWidth, which puts the text
            // back at the left edge, ready for the next start.
            mCoordinateX = mSpaceWidth;
            invalidate();
            mStopMarquee = true;
            if (mHandler != null && mHandler.hasMessages(0)) {
                mHandler.removeMessages(0);
            } else {
                // With no tick pending, this also blocks the delayed start scheduled for a
                // zero-width view.
                this.isMoving = false;
                stopFlag = true;
            }
        }
    }

    boolean stopFlag = false;
}

/*
 * Builds the buy dialog body for a timed sale from a numeric state code passed in at construction.
 * State 26 shows a running countdown that notifies OnDownCountBuyDialogListener when it ends.
 * Every other state shows a tip layout whose text depends on the state. Each getView call inflates
 * a fresh view, and in state 26 it also starts a new countdown.
 */
package com.le.lemall.tvsdk.view;

import android.app.Activity;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.ui.dp.ScaleTextView;
import com.le.lemall.tvsdk.utils.TimeUtil;

public class BuyDialogDownCountModel implements IBuyDialogModel {

    private OnDownCountBuyDialogListener mListener;
    private Activity mContext;
    private Long mStartTime;
    private Long mRestTime;
    private int mState;

    public BuyDialogDownCountModel(Activity context, int state, Long startTime, Long rest, OnDownCountBuyDialogListener listener) {
        mContext = context;
        mStartTime = startTime;
        mRestTime = rest;
        mListener = listener;
        mState = state;
    }

    @Override
    public View getView() {
        View rootView = null;
        switch (mState) {
            case 26: //倒计时
                rootView = View.inflate(mContext, R.layout.lemalltvsdk_productdetail_buydialog_dowcountlayout, null);
                CountdownView countdownView = (CountdownView) rootView.findViewById(R.id.countdownview);
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {

                        if(mListener != null) {
                            mListener.onDownCountOver();
                        }
                    }
                });
                // mRestTime is unboxed when passed, so it must be non-null in state 26. The end
                // listener is set first, so the callback is in place before counting begins.
                countdownView.start(mRestTime);
                break;

            default:
                rootView = View.inflate(mContext, R.layout.lemalltvsdk_productdetail_buydialog_tiplayout, null);
                ScaleTextView tipView = (ScaleTextView) rootView.findViewById(R.id.tv_tip);
                // Only states 25, 28 and 29 set text here; any other non-26 state keeps the tip
                // layout's own text.
                switch (mState) {
                    case 25: //未开始
                        tipView.setText(TimeUtil.getFormatTime(mStartTime) + "开始抢购");
                        break;
                    case 28: //已结束
                        tipView.setText("活动已结束");
                        break;
                    case 29: //已售罄
                        tipView.setText("商品已售罄");
                        break;
                }
                break;
        }

        return rootView;
    }
}

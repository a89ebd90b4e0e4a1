/*
 * Holds the purchase quantity for the buy dialog and mirrors it in a number view. getView must run
 * before add, remove or setFocus, because only getView assigns tv_selectnum. The count starts at
 * 1. In flash-sale mode, add and remove only show a toast.
 */
package com.le.lemall.tvsdk.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.letv.lepaysdk.util.ToastUtils2;

public class BuyDialogSelectNumModel {
    private Activity mActivity;
    private TextView tv_selectnum;
    private int mMaxNum; //最大的购买数量
    private int mMinNum; //最小的购买数量
    /**
     * Changed only through setFocus; isFocus simply reports it.
     */
    private boolean mIsFocus = false;
    private int mNum = 1;
    private boolean mIsActivity; //是否是活动
    
    public BuyDialogSelectNumModel(Activity context, int maxNum, int minNum, boolean isactivity) {
        mActivity = context;
        mMaxNum = maxNum;
        mMinNum = minNum;
        mIsActivity = isactivity;
    }
    
    public void add() {

        if(mIsActivity) {
            ToastUtils2.showToast(mActivity, "抢购商品不能选择数量");
        } else {

            // With mMaxNum 3 and mNum 3, 4 > 3, so a toast names the limit and the count stays at
            // 3.
            if(mNum + 1 > mMaxNum) {
                ToastUtils2.showToast(mActivity, "购买不能超过" + mMaxNum + "件");
            } else {
                mNum++;
                tv_selectnum.setText(mNum + "");
            }
        }

    }

    public int getNum() {
        return mNum;
    }

    public View getView() {
        View rootView = View.inflate(mActivity, R.layout.lemalltvsdk_productdetail_buydialog_numselectlayout1, null);
        tv_selectnum = (TextView) rootView.findViewById(R.id.tv_selectnum);
        tv_selectnum.setText(mNum + "");
        return rootView;
    }

    public boolean isFocus() {
        return mIsFocus;
    }

    public void remove() {

        if(mIsActivity) {
            ToastUtils2.showToast(mActivity, "抢购商品不能选择数量");
        } else {

            int nextNum = mNum - 1;
            // The lower bound is the larger of mMinNum and 1; with mMinNum 0, remove stops at 1.
            // At the bound it returns silently, with no toast, unlike add.
            if(nextNum >= mMinNum && nextNum > 0) {
                mNum--;
                tv_selectnum.setText(mNum + "");
            }
        }
      
    }

    public void setFocus(boolean isFocus) {
        mIsFocus = isFocus;
        if(isFocus) {
            tv_selectnum.setBackgroundResource(R.drawable.lemalltvsdk_buydialog_numselected);
        } else {
            tv_selectnum.setBackgroundResource(R.drawable.lemalltvsdk_buydialog_numnotselected);
        }
    }
}

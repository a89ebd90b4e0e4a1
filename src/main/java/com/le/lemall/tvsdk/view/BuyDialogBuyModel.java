/*
 * Builds the body of a product buy dialog and forwards button clicks to an
 * OnClickBuyDialogListener. getView picks between a purchase layout and a plain tip layout. The
 * purchase layout has buy, add-to-cart and edit-config buttons, and each button's click is wired
 * to this object. onClick then maps the pressed button id to a listener callback. The constructor
 * flags are read on every getView and onClick call, so they decide both the layout and the
 * routing.
 */
package com.le.lemall.tvsdk.view;

import android.app.Activity;
import android.view.View;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.ProductDetailsEntity;
import com.le.lemall.tvsdk.ui.dp.ScaleButton;
import com.le.lepay.libs.ui.dp.ScaleLinearLayout;
import com.le.lemall.tvsdk.ui.dp.ScaleTextView;

public class BuyDialogBuyModel implements View.OnClickListener,IBuyDialogModel{

    Activity mContext;
    OnClickBuyDialogListener mListener;
    ProductDetailsEntity mProductDetailEntity;
    /**
     * When true, the purchase layout is shown without checking the product, add-to-cart is hidden,
     * and the buy button calls onAddCartclick.
     */
    boolean mIsActivity;
    boolean mIsSpu;

    public BuyDialogBuyModel(Activity context, OnClickBuyDialogListener listener) {
        mContext = context;
        mListener = listener;
    }

    public BuyDialogBuyModel(Activity context, OnClickBuyDialogListener listener,boolean isActivity, boolean isSpu, ProductDetailsEntity productDetailEntity) {
        mContext = context;
        mListener = listener;
        mIsActivity = isActivity;
        mIsSpu = isSpu;
        mProductDetailEntity = productDetailEntity;
    }

    @Override
    public View getView() {
        View rootView;
        // Flash-sale mode always gets the purchase layout. Otherwise the product entity must be
        // set, and only a shelf value of exactly "0" falls through to the tip layout; null or any
        // other string shows the purchase buttons.
        if(mIsActivity || !"0".equals(mProductDetailEntity.getIsShelfOn())) {

            //购买布局
            rootView = View.inflate(mContext, R.layout.lemalltvsdk_productdetail_buydialog_buylayout, null);
            ScaleButton btn_buy = (ScaleButton) rootView.findViewById(R.id.btn_buynow); //立即购买
            ScaleButton btn_addcart = (ScaleButton) rootView.findViewById(R.id.btn_addcart); //加入购物车
            ScaleButton btn_editConfig = (ScaleButton) rootView.findViewById(R.id.btn_editconfig); //修改配置
            ScaleLinearLayout ll_addcart = (ScaleLinearLayout) rootView.findViewById(R.id.ll_addcart); //加入购物车layout
            final ScaleTextView tv_addcarttip = (ScaleTextView) rootView.findViewById(R.id.tv_addcarttip); //加入购物车提示
            final ScaleTextView tv_editconfig = (ScaleTextView) rootView.findViewById(R.id.tv_editconfig); //修改配置提示

            // The tip under each secondary button is visible only while that button has focus.
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift as
            // focus moves.
            btn_addcart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        tv_addcarttip.setVisibility(View.VISIBLE);
                    } else {
                        tv_addcarttip.setVisibility(View.INVISIBLE);
                    }
                }
            });

            btn_editConfig.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        tv_editconfig.setVisibility(View.VISIBLE);
                    } else {
                        tv_editconfig.setVisibility(View.INVISIBLE);
                    }
                }
            });
            
            // In flash-sale mode the whole add-cart row is GONE, leaving only the buy and
            // edit-config buttons visible.
            if(mIsActivity) {
                btn_buy.setText("立即抢购");
                ll_addcart.setVisibility(View.GONE);
            } else {
                btn_buy.setText("立即购买");
                ll_addcart.setVisibility(View.VISIBLE);
            }
            

            btn_buy.setOnClickListener(this);
            btn_addcart.setOnClickListener(this);
            btn_editConfig.setOnClickListener(this);

            // Gives the buy button the initial focus each time the purchase layout is built.
            btn_buy.requestFocus();
            

        } else {

            //提示布局
            rootView = View.inflate(mContext, R.layout.lemalltvsdk_productdetail_buydialog_tiplayout, null);
            ScaleTextView tv_tip = (ScaleTextView) rootView.findViewById(R.id.tv_tip);
            tv_tip.setText("敬请期待");
        }

        return rootView;
    }

    /**
     * Does nothing without a listener, and ignores ids that match none of the three buttons.
     */
    @Override
    public void onClick(View v) {
        if(mListener != null) {
            if(v.getId() == R.id.btn_buynow) {
                // In flash-sale mode the buy button shows the sale label but fires onAddCartclick,
                // the same callback as the hidden add-cart button.
                if(mIsActivity){
                    mListener.onAddCartclick();
                } else {
                    mListener.onBuyNowClick();
                }

            } else if(v.getId() == R.id.btn_addcart) {
                mListener.onAddCartclick();
            } else if(v.getId() == R.id.btn_editconfig) {
                mListener.onEditConfigClick();
            }
        }
    }
}

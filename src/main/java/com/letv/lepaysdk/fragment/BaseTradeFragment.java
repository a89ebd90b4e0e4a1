/*
 * Base fragment for the cashier screens, holding the shared trade state: a context key and the
 * TradeInfo it names. On recreation onCreate restores both from the saved bundle.
 * onActivityCreated then reads the screen size and reloads them from the lepay_context argument
 * through TradeManager, so a live trade replaces the restored copy. onViewCreated stores the root
 * view before calling createLoadingDialog, which subclasses override to bind their views with
 * findView.
 */
package com.letv.lepaysdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.letv.lepaysdk.TradeManager;
import com.letv.lepaysdk.view.LoadingDialog;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.util.Logger2;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 所有收银台页面，子Fragment的基类
 */
public class BaseTradeFragment extends Fragment {
    protected String contextKey;               // 交易上下文Key
    protected TradeInfo tradeInfo = new TradeInfo(); // 交易单数据
    protected LoadingDialog loadingDialog;     // 加载对话框
    /** 屏幕宽度 */
    protected int screenWidth;

    /** 屏幕高度 */
    protected int screenHeight;

    private View rootView;
    
    
    // 载入交易数据
    private void loadContext() {
        // The key is overwritten only when the argument value is non-null, so a key restored in
        // onCreate survives a null argument; tradeInfo keeps its old value when TradeManager
        // returns null.
        Bundle args = getArguments();
        if (args != null && args.containsKey("lepay_context")) {
            if (args.getString("lepay_context") != null) {
                contextKey = args.getString("lepay_context");
            }
            if (TradeManager.getInstance().getTrade(contextKey) != null) {
                tradeInfo = TradeManager.getInstance().getTrade(contextKey);
            }
        }
    }

    /**
     * 使用系统的findViewById
     */
    protected View findView(int resId) {
        // Works only after onViewCreated has stored rootView; an earlier call throws
        // NullPointerException.
        return rootView.findViewById(resId);
    }


    /**
     * 格式化 显示金额
     */
	public String formatPrice(double taxPrice_f) {
	    // Always two decimals, e.g. 12.5 gives "12.50" and 0 gives "0.00"; the separator follows
	    // the default locale.
	    DecimalFormat df = new DecimalFormat("0.00");
	    String d = df.format(taxPrice_f);
	    Logger2.debug("d: " + d + "taxPrice_f: " + taxPrice_f);
	    return d;
	}
    
    
    /**
     * 所有交易参数
     */
    protected Map<String, String> getTradeParams() {
        // Replaces a null tradeInfo with an empty one so the skin config call has a receiver.
        if (tradeInfo == null) {
            tradeInfo = new TradeInfo();
        }
        return tradeInfo.getSkinConfig();
    }

    /**
     * 创建加载对话框
     */
    protected void createLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }
    
    void initScreenSize(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger2.info("screenWidth:" + screenWidth + " screenHeight:"
                + screenHeight);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Screen size first, then the trade; both need the attached activity.
        initScreenSize();
        loadContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 恢复交易单数据
            if (savedInstanceState.containsKey("tradeInfo")
            // 检查Bundle是否包含指定的key
                    && savedInstanceState.getSerializable("tradeInfo") != null) {
                tradeInfo = (TradeInfo) savedInstanceState.getSerializable("tradeInfo");
            }

            // 恢复交易上下文ID
            if (savedInstanceState.containsKey("contextKey")
                    && savedInstanceState.getString("contextKey") != null) {
                contextKey = savedInstanceState.getString("contextKey");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 记录交易单数据、交易上下文ID
        outState.putSerializable("tradeInfo", tradeInfo);
        outState.putString("contextKey", contextKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        createLoadingDialog();
    }

}

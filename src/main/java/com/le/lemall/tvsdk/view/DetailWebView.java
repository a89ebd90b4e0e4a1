/*
 * A WebView whose constructors all install a client that, after each page load, sets the view's
 * own height to the full rendered content height.
 */
package com.le.lemall.tvsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 *  描述：商品详情WebView
 */
public class DetailWebView extends WebView{

    public DetailWebView(Context context) {
        super(context);
        init();
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // getContentHeight is scaled by screen density and rounded up, so 1000 at density
                // 1.5 gives 1500 pixels. The new LinearLayout params replace the old ones,
                // dropping any margins set earlier.
                DetailWebView.this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Math.ceil(DetailWebView.this.getContentHeight() * getResources().getDisplayMetrics().density)));
            }
        });
    }
}

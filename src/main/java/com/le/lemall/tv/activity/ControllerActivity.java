/*
 * Opens an SDK page chosen by extras of the launching intent, then finishes. For the expected
 * action, type 1, 2 or 3 opens the product detail, shopping cart or order list page. An empty
 * action, from or value shows an error toast instead.
 */
package com.le.lemall.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.activity.BaseActivity;

/**
 * 根据外部Intent参数打开对应的SDK页面
 */
public class ControllerActivity extends BaseActivity {
    private static final String DEFAULT_ACTION = "com.le.lemall.tv";
    private int type;
    private String action;
    private String from;
    private String value;

    public void handleActivity(Intent intent) {
        type = intent.getIntExtra("type", 0);
        action = intent.getStringExtra("action");
        from = intent.getStringExtra("from");
        value = intent.getStringExtra("value");
        // The intent's own action replaces the "action" extra read above, so only the intent
        // action is checked.
        action = intent.getAction();
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(from)|| TextUtils.isEmpty(value)) {
            showToast("参数错误...");
            finish();
            return;
        } else {
            if (action.equals(DEFAULT_ACTION)) {
            switch (type) {
                // 商品详情页面
                case 1:
                    // For type 1 the value extra is parsed as a JSON object carrying productId and
                    // cpsId.
                    JSONObject jsonObj = JSON.parseObject(value);
                    String productId = jsonObj.getString("productId");
                    String cpsId = jsonObj.getString("cpsId");
                        LeMallTVSDKPlatform.getInstance().openSdkPage("PAGE_FLAG_PRODUCTDETAIL",productId ,cpsId,null);
                    break;
                // 购物车页面
                case 2:
                        LeMallTVSDKPlatform.getInstance().openSdkPage("PAGE_FLAG_SHOPPINGCART",null,null,null);
                    break;
                // 订单页面
                case 3:
                        LeMallTVSDKPlatform.getInstance().openSdkPage("PAGE_FLAG_ORDERLIST",null,null,null);
                    break;
                default:
                        break;
                }
            }
            // Finishes whether or not a page was opened, including for unknown types or a
            // different action.
            ControllerActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleActivity(getIntent());
    }
}

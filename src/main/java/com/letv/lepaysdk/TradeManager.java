/*
 * Stores TradeInfo objects by string key in a static map, so every TradeManager instance,
 * including the per-key ones LePayManager creates, shares the same trades.
 */
package com.letv.lepaysdk;

import com.letv.lepaysdk.model.TradeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付交易管理类，单例
 */
public class TradeManager {

    private static TradeManager instance;
    private static Map<String, TradeInfo> trades = new HashMap<String, TradeInfo>();

    public static TradeManager getInstance() {
        if (instance == null) {
            instance = new TradeManager();
        }
        return instance;
    }

    public TradeInfo getTrade(String k) {
        return trades.get(k);
    }

    public void putTrade(String k, TradeInfo trade) {
        // A repeated key replaces the earlier trade.
        trades.put(k, trade);
    }
}

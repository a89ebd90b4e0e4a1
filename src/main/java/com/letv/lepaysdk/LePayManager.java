/*
 * Keeps one BitmapLoader and one TradeManager per key in static maps: init creates them the first
 * time a key is seen and reuses them afterwards, the getters look them up, and destroy drops them.
 */
package com.letv.lepaysdk;

import android.content.Context;
import android.util.Log;

import com.letv.lepaysdk.api.BitmapLoader;

import java.util.HashMap;
import java.util.Map;

 /**
 * Manager管理类
 */
public class LePayManager {

	private static LePayManager instance;
	private static final Map<String, BitmapLoader> networkManagers = new HashMap<String, BitmapLoader>();
	private static final Map<String, TradeManager> tradeManagers = new HashMap<String, TradeManager>();
	/**
	 * Set by init to the last key's objects and used only in log text; the getters return map
	 * entries for the requested key instead.
	 */
	private BitmapLoader networkManager;
	private TradeManager tradeManager;

	public static LePayManager getInstance() {
		if (instance == null) {
			instance = new LePayManager();
		}
		return instance;
	}

	/**
	 * Returns null for a key that init has not seen or that destroy removed.
	 */
	public BitmapLoader getNetworkManager(String key) {
		Log.e("LePayManager", "getmNetworkManager:" + networkManager + "  key:"
				+ key);
		return networkManagers.get(key);
	}

	/**
	 * 初始化
	 *
	 * @param context
	 * @param key
	 */
	public void init(Context context, String key) {
		// HashMap accepts a null key, so a query without a merchant number still gets its own
		// entries.
		if (networkManagers.containsKey(key)) {
			networkManager = networkManagers.get(key);
		} else {
			networkManager = new BitmapLoader(context);
			networkManagers.put(key, networkManager);
		}
		if (tradeManagers.containsKey(key)) {
			tradeManager = tradeManagers.get(key);
		} else {
			tradeManager = new TradeManager();
			tradeManagers.put(key, tradeManager);
		}
		Log.e("LePayManager", "NetworkManager:" + networkManager + "  key:"
				+ key);
		Log.e("LePayManager", "TradeManager:" + tradeManager + "  key:" + key);
	}

	public TradeManager getTradeManager(String key) {
		Log.e("LePayManager", "getmTradeManager:" + tradeManager + "  key:"
				+ key);
		return tradeManagers.get(key);
	}

	public void destroy(String key) {
		Log.e("Ta", "destroy key : " + key);
		if (networkManagers.containsKey(key)) {
			networkManagers.remove(key);
		}
		if (tradeManagers.containsKey(key)) {
			tradeManagers.remove(key);
		}
	}
}

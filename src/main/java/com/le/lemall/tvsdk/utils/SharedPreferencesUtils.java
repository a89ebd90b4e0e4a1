/*
 * Wraps one private SharedPreferences file, looked up from the application context on each call.
 * The typed get and put pick the accessor from the runtime type of the value passed in. Every
 * write goes through commit, so it is saved before the method returns.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.le.lemall.tvsdk.ui.AppContextProvider;

import java.util.Map;

/**
 * SharedPreferences保存数据工具类
 */
public class SharedPreferencesUtils {
	
	/**
	 * Every method reads and writes only this file, so clear removes each key stored through this
	 * class.
	 */
	public final String FILE_NAME = "lemalltvsdk_data";
    private Context mContext;

    public SharedPreferencesUtils() {
        // The application context is used here, so the helper holds no Activity.
        mContext = AppContextProvider.getApplicationContext();
    }

	/**
	 * 清除
	 */
	public void clear() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}
	
	/**
	 * 查看key是否存在
	 */
	public boolean contains(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.contains(key);
	}
	
	/**
	 * 获取key对应的值
	 * @param key
	 * @param defValue
	 * @return
	 */
	public Object get(String key, Object defValue) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// The default's type picks the getter, e.g. get("k", 0) reads an int and get("k", 0L)
		// reads a long. A null default or any other type returns null without reading.
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		}
		if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		}
		if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		if (defValue instanceof String) {
			return sp.getString(key, (String) defValue);
		}
		return null;
	}
	
	/**
	 * 获取数据集合
	 * @return
	 */
	public Map<String, ?> getAll() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getAll();
	}
	
	/**
	 * 加入key和对应的值
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			edit.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			edit.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			edit.putLong(key, (Long) value);
		} else {
			// Anything not Boolean, Float, Integer or Long is cast to String, so a Double or
			// another object throws ClassCastException here and nothing is saved.
			edit.putString(key, (String) value);
		}
		edit.commit();
	}

	/**
	 * 移除key对应的值
	 * @param key
	 */
	public void remove(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(key);
		edit.commit();
	}
	


}

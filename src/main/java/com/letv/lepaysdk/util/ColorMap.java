/*
 * Maps keys to color strings, and its lookups fall back to white instead of returning null.
 */
package com.letv.lepaysdk.util;

import java.util.HashMap;

public class ColorMap extends HashMap {
	/**
	 * 未找到对应颜色时返回白色
	 */
	public String getColor(Object key) {
		String color = "";
		if (key == null) {
			color = "#FFFFFF";
		} else {
			color = (String) super.get(key);
			if (color == null) {
				color = "#FFFFFF";
			}
		}
		return color;
	}

	@Override
	public Object get(Object key) {
		return getColor(key);
	}
}

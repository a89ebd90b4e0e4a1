/*
 * Key/value pair with an optional unit; setters store strings as given, including null, and unit
 * can be set but not read back.
 */
package com.letv.tracker.model;

import java.util.HashMap;
import java.util.Map;

public class Attribute {
	private String key;
	private String value;
	private String unit;
	private Map<String, String> tags = new HashMap<String, String>();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}

/*
 * Plain string key/value pair; both fields start null.
 */
package com.letv.tracker.model;

public class Extra {
	private String key;
	private String value;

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
}

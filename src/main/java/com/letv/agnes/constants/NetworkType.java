/*
 * Network kinds with the lowercase id reported for each; names begin with an underscore where the
 * id starts with a digit.
 */
package com.letv.agnes.constants;

/**
 * Client network model define
 */
public enum NetworkType {
	_2G("2g"),
	_3G("3g"),
	_4G("4g"),
	Lte("lte"),
	Auto("auto"),
	Wifi("wifi"),
	Wired("wired");

	private String id;

	NetworkType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

}

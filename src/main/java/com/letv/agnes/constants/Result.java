/*
 * Action outcomes, reported through getId as the strings "0", "1" and "2".
 */
package com.letv.agnes.constants;

/**
 * Action result value define
 */
public enum Result {
	Success("0"),
	Failed("1"),
	Cancel("2")
	;
	
	private String id;
	public String getId() {
		return id;
	}
	
	Result(String id) {
		this.id = id;
	}
}

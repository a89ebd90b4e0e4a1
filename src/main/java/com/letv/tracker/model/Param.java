/*
 * Name/value pair exposed through getters only; nothing in this class assigns the fields.
 */
package com.letv.tracker.model;

public class Param {
	private String name;
	private String value;
	
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
}

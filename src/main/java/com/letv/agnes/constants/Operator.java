/*
 * Operator kinds, each holding an id string from getOprId; lookupOpr reads a static EnumMap keyed
 * by constant.
 */
package com.letv.agnes.constants;

import java.util.EnumMap;

/**
 * 
 * Operator define
 */
public enum Operator {
	GuoGuang("GuoGuang"),
	YiDao("yidao"),

	;
	private static EnumMap<Operator, String> oprMap;

	public static String lookupOpr(Operator k) {
		return oprMap.get(k);
	}

	Operator(String id) {
		this.oprId = id;
	}

	private String oprId;

	public String getOprId() {
		return oprId;
	}

}

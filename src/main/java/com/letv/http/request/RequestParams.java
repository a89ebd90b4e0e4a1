/*
 * A map from String keys to arbitrary values; concrete parameter sets subclass it.
 */
package com.letv.http.request;

import java.util.HashMap;

/**
 * 公共Params抽象类
 */
public abstract class RequestParams extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

}

/*
 * Process-wide static switches; debug gates all HttpLog output and error-body logging.
 */
package com.letv.http;

/**
 * http 相关配置(和对应用全局设置)
 * 
 */
public class HttpConfig {
	/** debug模式，会输出调试日志,默认为true */
	public static boolean debug = true;
	
	public static boolean disabled = false;
}

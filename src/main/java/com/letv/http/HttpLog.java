/*
 * Writes to the Android log under the tag "LetvHttp" only while HttpConfig.debug is true,
 * substituting "null" for a null message.
 */
package com.letv.http;

import android.util.Log;

/**
 * http 调试log 
 * 
 */
public final class HttpLog {
	public static void debug(String msg){
		if(HttpConfig.debug){
			Log.d("LetvHttp", msg!=null?msg:"null");
		}
	}
	
	public static void info(String msg){
		if(HttpConfig.debug){
			Log.i("LetvHttp", msg!=null?msg:"null");
		}
	}
	
	public static void error(String msg){
		if(HttpConfig.debug){
			Log.e("LetvHttp", msg!=null?msg:"null");
		}
	}
	
}

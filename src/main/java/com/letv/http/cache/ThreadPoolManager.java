/*
 * Lazily builds one shared executor with double-checked locking: 3 core threads, a maximum of 5,
 * and a 3-second keep-alive. Because the queue is unbounded, extra tasks wait in the queue instead
 * of starting threads beyond the core three.
 */
package com.letv.http.cache;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 异步过程中使用的为线程池进行管理
 * 
 */
public class ThreadPoolManager {
	private static ThreadPoolExecutor executor;
	
	
	public static ThreadPoolExecutor getExecutor(){
		if(executor==null){
			synchronized (ThreadPoolManager.class) {
				if(executor==null){
					 executor = new ThreadPoolExecutor(3, 5,3, 
								TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
				}
			}
		}
		return executor;
	}
}

/*
 * Pairs a callback that receives each typed Result with one that signals the work has finished.
 */
package com.letv.lepaysdk.callback;

public interface Listener<T> {
	void onResult(Result<T> infoResult);
	void onFinish();
}

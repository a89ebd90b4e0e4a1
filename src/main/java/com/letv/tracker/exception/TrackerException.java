package com.letv.tracker.exception;

/**
 * Generic exception type for Agnes
 */
public class TrackerException extends RuntimeException {

	/**
	 * Unchecked, so callers are not forced to catch tracker failures.
	 */
	public TrackerException(String msg) {
		super(msg);
	}
	
	public TrackerException(String msg, Throwable t) {
		super(msg, t);
	}
}

package com.letv.tracker.exception;

/**
 * Exception indicating initialization failure
 */
public class InitException extends TrackerException{
	/**
	 * Marks a failure during initialization; a TrackerException subclass, so catching
	 * TrackerException also catches it.
	 */
	public InitException(String msg){
		super(msg);
	}
}

/*
 * Holds an operation's outcome: typed data, a message, and an int status that counts as success
 * only when it equals SUCCESS.
 */
package com.letv.lepaysdk.callback;

public class Result<T> {
	public static int SUCCESS = -1;
	public static int FAILURE = -2;

	private T data;
	private String message;
	/**
	 * Starts as FAILURE, so a result whose status is never set reports isSuccess as false.
	 */
	private int status = FAILURE;

	public String getMessage() {
		return message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setData(T result) {
		this.data = result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		setStatus(success ? SUCCESS : FAILURE);
	}

	public T getData() {
		return data;
	}

	public boolean isSuccess() {
		return status == SUCCESS;
	}
}

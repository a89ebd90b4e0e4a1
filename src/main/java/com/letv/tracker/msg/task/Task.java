package com.letv.tracker.msg.task;

/**
 * A task that is either sent or saved to local storage.
 *
 */
public abstract class Task{
	/**
	 * Returns true once the message is handed on; false when there is nothing to send.
	 */
	public abstract boolean send(int taskId);

	public abstract void save(int taskId);	
	
}

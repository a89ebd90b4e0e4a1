package com.letv.tracker.model;

/**
 * This class holds the current session information, 
 * including session id and the active state.
 */
public class Session {
	/**
	 * Starts at -1 so callers can tell that no status has been set yet; any other value came from
	 * setStatus.
	 */
	private volatile int status = -1;
	private volatile String sessionId;
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Volatile like the other fields, so a flag written on one thread is seen by readers on
	 * another without locking.
	 */
	private volatile boolean active;
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	/**
	 * Returns the active state of current session.
	 * 
	 * @return the active flag of current session
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Returns the session id of current session.
	 * 
	 * @return 
	 * The session id of current session, or null if none was set.
	 */
	public String getSessionId() {
		return sessionId;
	}
	
	/**
	 * Returns the current session status, -1 if none was set.
	 * 
	 * @return current session status
	 */
	public int getStatus() {
		return status;
	}
}

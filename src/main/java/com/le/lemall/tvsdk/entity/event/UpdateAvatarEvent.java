/*
 * Holds one integer code passed to the constructor; the field is public and getCode also returns
 * it.
 */
package com.le.lemall.tvsdk.entity.event;

public class UpdateAvatarEvent {
	public int code;
	public UpdateAvatarEvent(int code){
		this.code=code;
	}
	public int getCode() {
		return code;
	}
	
}

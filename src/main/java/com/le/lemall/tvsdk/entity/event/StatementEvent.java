/*
 * Wraps one integer code given at construction, readable through getCode or the public field.
 */
package com.le.lemall.tvsdk.entity.event;

public class StatementEvent{
	public int code;
	public StatementEvent(int code){
		this.code=code;
	}
	public int getCode(){
		return this.code;
	}
}

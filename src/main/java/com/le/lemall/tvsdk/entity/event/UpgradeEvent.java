/*
 * Pairs an integer code with a flag for whether update information exists, both fixed by the
 * constructor.
 */
package com.le.lemall.tvsdk.entity.event;

public class UpgradeEvent{
	public int code;
	/**
	 * 是否有更新信息
	 */
	private boolean isHasNew;
	public UpgradeEvent(int code , boolean isHasNew){
		this.code = code;
		this.isHasNew = isHasNew;
	}
	
	public int getCode() {
		return code;
	}
	/**
	 * Returns the boolean has-new flag, not text.
	 */
	public boolean getMessage(){
		return isHasNew;
	}
}

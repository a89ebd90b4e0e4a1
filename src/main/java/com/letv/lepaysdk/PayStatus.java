package com.letv.lepaysdk;

/**
 * LePay reports FAILT for failures and NONETWORK when the loader message has arg1 -1.
 */
public enum PayStatus {
	NONE,OK,FAILT,WAITTING,CANCEL,NONETWORK;
}

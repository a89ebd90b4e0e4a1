/*
 * Exposes Observable's protected setChanged, so one call both marks a change and notifies
 * observers.
 */
package com.le.lemall.tvsdk.player.widget;

import java.util.Observable;

public class ObservablePlus extends Observable {
	public void notifyObserverPlus(Object data){
		setChangeFlag();
		notifyObservers(data);
	}

	public void setChangeFlag() {
		setChanged();
	}
}

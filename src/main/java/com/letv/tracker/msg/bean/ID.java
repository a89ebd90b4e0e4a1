/*
 * Wraps a single string identifier so it can be passed between Android components as a Parcelable
 * or be Java-serialized; the parcel carries just that one string.
 */
package com.letv.tracker.msg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ID implements Parcelable, Serializable{
	private static final long serialVersionUID = 1L;
	private String id;

	public static final Creator<ID> CREATOR = new Creator<ID>() {
		public ID createFromParcel(Parcel in) {
			return new ID(in.readString());
		}
		public ID[] newArray(int size) {
			return new ID[size];
		}
	};
	
	ID(){}
	
	public ID(String id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
	}
}

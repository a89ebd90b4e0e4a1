/*
 * Named event with a count and a label; count starts at 0, and the params list starts empty.
 */
package com.letv.tracker.model;

import java.util.ArrayList;
import java.util.List;

public class Event{
	private String name;
	private int count;
	private String label;
	private List<Object> params = new ArrayList<Object>();
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * No range check, so zero or negative counts are stored as given.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
}

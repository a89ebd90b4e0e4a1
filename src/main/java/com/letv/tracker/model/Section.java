/*
 * Titled list of items whose list is guarded by the instance lock, while the text fields are
 * volatile and read without locking. Readers get cloned items, so changing a returned item does
 * not touch the section.
 */
package com.letv.tracker.model;

import java.util.ArrayList;
import java.util.List;

public class Section {
	private List<Item> items = new ArrayList<Item>();
	/**
	 * Title starts null; subtitle and footer start as empty strings.
	 */
	private volatile String title, subtitle = "", footer = "";
	private volatile String url;
	
	/**
	 * Runs under the caller's lock; a clone failure propagates as CloneNotSupportedException.
	 */
	private List<Item> copyItems() throws CloneNotSupportedException {
		List<Item> list = new ArrayList<Item>();
		for(Item item : items) {
			list.add((Item)item.clone());
		}
		return list;
	}
	
	public synchronized List<Item> getItems() throws CloneNotSupportedException {
		return copyItems();
	}

	/**
	 * Removes then inserts at the same index; a null item just deletes the entry, and an index
	 * outside 0..size-1 throws IndexOutOfBoundsException before the list changes.
	 */
	public synchronized void replaceItem(int index, Item item) {
		items.remove(index);

		if(item != null) {
			items.add(index, item);
		}
	}

	public synchronized void addItem(Item item) {
		items.add(item);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getFooter() {
		return footer;
	}
}

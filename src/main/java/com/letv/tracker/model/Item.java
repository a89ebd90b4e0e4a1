/*
 * Catalog entry with label, category, sku and two URLs; cloneable so Section can hand out copies
 * of its items.
 */
package com.letv.tracker.model;

public class Item implements Cloneable{

	private String label = "";
	private String category;
	private String sku;
	private String url;
	private String imageUrl;
	
	/**
	 * Label, category and sku getters turn null into an empty string, while the url and imageUrl
	 * getters return null as is.
	 */
	public String getLabel() {
		return label != null ? label : "";
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getCategory() {
		return category != null ? category : "";
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	public String getSku() {
		return sku != null ? sku : "";
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}

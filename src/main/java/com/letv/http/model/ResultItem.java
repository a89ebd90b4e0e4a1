/*
 * Mutable holder of one result entry, with a status object.
 */
package com.letv.http.model;

public class ResultItem {
	public int count;
	public int total; //服务器 返回总数
	public BaseResult status; //返回状态信息
	public String url;
	public String imageUrl;
	public String title;
}

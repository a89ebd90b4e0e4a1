/*
 * Bundles an activity with two flags for how a loading hint is displayed; the two factories build
 * the common flag combinations.
 */
package com.le.lemall.tvsdk.entity;

import android.app.Activity;

/**
 * 加载提示显示参数
 */
public class LoadingParam extends BaseEntity 
{
	
	public Activity activity;
	public boolean isShowBackground;
	public boolean isShowLoading;
	
	/**
	 * Parameter order is isShowLoading then isShowBackground; both are booleans, so swapped
	 * arguments compile and silently flip the behaviour.
	 */
	public LoadingParam(Activity activity, boolean isShowLoading, boolean isShowBackground) 
	{
		this.activity = activity;
		this.isShowBackground = isShowBackground;
		this.isShowLoading = isShowLoading;
	}
	
	
	/**
	 * 显示加载提示，不显示背景
	 */
	public static LoadingParam getNoBackgroundParam(Activity activity)
	{
		// Loading shown, background hidden.
		return new LoadingParam(activity, true, false);
	}
	
	/**
	 * 加载提示和背景都不显示
	 */
	public static LoadingParam getNotShowParam(Activity activity)
	{
		// Both flags false: nothing is shown.
		return new LoadingParam(activity, false, false);
	}
	

}

/*
 * Adapter base where subclasses build rows in getScaleView and each newly created row is scaled to
 * the screen.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ScaleAdapter extends BaseAdapter {
	
	public abstract View getScaleView(int position, View convertView, ViewGroup parent);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final boolean isNewView = convertView == null;
		View subview = getScaleView(position, convertView, parent);
		
		// Only fresh views are scaled; a recycled convertView already had its layout params scaled
		// in place, and scaling again would compound.
		if(isNewView){
			try {
				ScaleCalculator.getInstance().scaleView(subview);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return subview;
	}
}

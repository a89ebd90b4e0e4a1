/*
 * A BaseAdapter base class whose subclasses build rows in getScaleView; getView then scales each
 * newly created row once through PxScaleCalculator.
 */
package com.le.lemall.tvsdk.ui.px;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ScaleAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the subclass builds a fresh row. Recycled rows came from
        // earlier getView calls and are already scaled, and scaling them again would apply the
        // ratio twice.
        boolean isGeneralView = (convertView == null);
        convertView = getScaleView(position, convertView, parent);
        if (isGeneralView) {
            try {
                PxScaleCalculator.getInstance().scaleView(convertView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public abstract View getScaleView(int position, View convertView, ViewGroup parent);

}

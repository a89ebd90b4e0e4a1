/*
 * Base adapter whose rows are scaled to the screen by ScaleCalculator. Subclasses implement
 * getScaleView, and getView scales only rows created fresh, since a recycled convertView was
 * scaled when first made and scaling again would compound the factor.
 */
package com.letv.loginsdk.ui.scaleview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ScaleAdapter extends BaseAdapter {

    public ScaleAdapter() {
        super();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isNewView = convertView == null;
        convertView = getScaleView(position, convertView, parent);
        if (isNewView) {
            try {
                ScaleCalculator.getInstance().scaleView(convertView);
            } catch (Exception e) {
                // A scaling error is printed and the row is still returned unscaled.
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * 自适应分辨率的view。可以方便得将原始分辨率的view缩放到和当前手机相匹配的view。
     * 分辨为：1080p <--> [1920, 1080] <--> [BASE_WIDTH,BASE_HEIGHT]
     */
    public abstract View getScaleView(int position, View convertView, ViewGroup parent);
}

/*
 * Reuses list-row views for an adapter: get either inflates a new row and stores a fresh holder in
 * the view's tag, or returns the holder already stored in a recycled view's tag. getView finds
 * each child view by id once, then serves it from a SparseArray.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder
{
    private final SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
            int position)
    {
        mViews = new SparseArray<View>();
        // Passing false inflates with the parent's layout params but does not attach the row; the
        // list adds it itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // The tag is how get finds this holder again from a recycled convertView; without it get
        // would return null.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
            ViewGroup parent, int layoutId, int position)
    {
        if (convertView == null)
        {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // layoutId is ignored on this path, so a recycled view keeps the layout it was first
        // inflated with; a view tagged with another type throws ClassCastException.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            // A missing id is stored as null, so the lookup is repeated on each call for that id.
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails at the caller's assignment, not
        // here.
        return (T) view;
    }
}

/*
 * Presents a list as an effectively endless ViewPager: getCount reports Integer.MAX_VALUE and
 * getPosition folds every pager position back onto the list by modulo. instantiateItem maps the
 * position and first looks for an attached child whose tag equals that index. It reuses that
 * child, and only otherwise asks the subclass's newView for a page and attaches it. destroyItem
 * keeps every page attached while the list has three or fewer entries.
 */
package com.le.lemall.tvsdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager Adapter
 *
 * @param <T> 数据泛型
 */
public abstract class AbstractViewPagerAdapter<T> extends PagerAdapter {
    protected List<T> mData;

    public ViewGroup mViewGroup;

    public abstract View newView(int position);

    public AbstractViewPagerAdapter(List<T> data) {
        this.mData = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Remembered before the lookup, because getView reads children through mViewGroup rather
        // than through its own container argument.
        mViewGroup = container;
        View view = getView(container, getPosition(position));
        if (view == null) {
            view = newView(getPosition(position));
            container.addView(view);
        }
        return view;
    }

    /**
     * 从ViewGroup中查找View
     */
    private View getView(ViewGroup container, int position) {
        View view = null;
        final int childCount = container.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // Each child must carry an Integer tag equal to its data index, which only the
            // subclass's newView can set; a child without one fails this cast.
            int childPosition = (Integer) mViewGroup.getChildAt(i).getTag();
            if (position == childPosition) {
                view = container.getChildAt(i);
                break;
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mData == null || mData.size() <= 3) return;

        container.removeView((View) object);
        Log.d("sss", "destroyItem---->" + position);
    }

    /**
     * 取得position
     * 用来处理数据循环使用
     */
    public int getPosition(int position) {
        // Example: with 5 items, pager position 12 maps to 12 % 5 = 2; a null or empty list, or a
        // negative position, gives 0.
        int ret = 0;
        if (mData != null && !mData.isEmpty() && position >= 0) {
            ret = position % mData.size();
        }
        return ret;
    }
}

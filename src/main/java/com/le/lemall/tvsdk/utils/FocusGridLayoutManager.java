package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The grid of the category screen. It keeps the focus in the grid: DOWN onto a row that is not
 * laid out yet scrolls that row in and focuses it, rather than letting the focus leave the grid.
 */
public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View item = findContainingItemView(focused);
        if (direction != View.FOCUS_DOWN || item == null) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        int position = getPosition(item);
        // The item straight below, clamped to the last item so a short last row is still a target:
        // 10 items, 4 spans, from 7 gives 9.
        int next = Math.min(position + getSpanCount(), getItemCount() - 1);
        // Same row means no row below; an already laid-out target needs no help. Both keep the
        // default search.
        if (next / getSpanCount() == position / getSpanCount() || findViewByPosition(next) != null) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        ((RecyclerView) item.getParent()).scrollBy(0, item.getHeight());
        return findViewByPosition(next);
    }
}

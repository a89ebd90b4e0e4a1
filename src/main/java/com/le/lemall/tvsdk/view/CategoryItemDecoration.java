/*
 * Gives every RecyclerView item the same bottom gap of space pixels, whatever its column. column
 * must still be non-zero, because the position is taken modulo it.
 */
package com.le.lemall.tvsdk.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CategoryItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int column;

    public CategoryItemDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if((parent.getChildPosition(view) % column + 1) != column) {
        }

        outRect.bottom = space;
    }
}

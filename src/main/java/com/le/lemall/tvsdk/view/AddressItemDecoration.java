/*
 * Spaces grid items apart by giving each item outside the last column a right and bottom gap of
 * space pixels.
 */
package com.le.lemall.tvsdk.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AddressItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int column;

    public AddressItemDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // With column 3, positions 0 and 1 get the gap, but position 2 gives 2 % 3 + 1 = 3 and
        // stays unpadded. A zero column throws on the modulo.
        if((parent.getChildPosition(view) % column + 1) != column) {
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}

package com.letv.lepaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The US cashier's list of cards.
 */
public class MyListView extends ListView {

    /**
     * Only the layout constructor exists, so it is inflated from XML.
     */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
